/*
 * A single-method contract; what reset clears is left to each implementation.
 */
package app.cache.module.component;

public interface AdLimiter {
    void reset();
}
