/*
 * Base of the handler classes; handleCode ignores its argument and always throws
 * NullPointerException.
 */
package app.lifecycle.base;

public class HandlerBase {
    public void handleCode(int code) {
        throw new NullPointerException();
    }
}
