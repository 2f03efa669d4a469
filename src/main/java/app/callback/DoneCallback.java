/*
 * A completion callback with no arguments and no result; callers decide when onDone fires.
 */
package app.callback;

public interface DoneCallback {
    void onDone();
}
