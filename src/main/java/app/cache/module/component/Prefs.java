/*
 * A single-method contract; what flush writes out is left to each implementation.
 */
package app.cache.module.component;

public interface Prefs {
    void flush();
}
