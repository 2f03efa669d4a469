/*
 * Callback with one boolean result, passed as backgrounded.
 */
package ad.loader;

public interface StateCallback {
    void onResult(boolean backgrounded);
}
