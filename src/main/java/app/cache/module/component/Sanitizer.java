/*
 * Callers query isActive, and isLimited per slot. What refresh does is left to the implementation.
 */
package app.cache.module.component;

/** Per-slot show limiting. */
public interface Sanitizer {
    boolean isActive();

    boolean isLimited(String slot);

    void refresh();
}
