/*
 * Callback that release invokes after it has removed the overlay's views.
 */
package app.banner.view;

public interface CloseListener {
    void onClose();
}
