/*
 * Callback that an overlay notifies when it is released with type 1.
 */
package app.ad.view;

public interface CloseListener {
    void onClose();
}
