/*
 * Keeps one lazily created shared notifier that forwards a success flag to a single listener;
 * setListener must run before notifyResponse, and a later setListener replaces the earlier
 * listener.
 */
package app.launch;

import app.crypto.strings.StringDecoder;

public class ResponseNotifier {

    public static ResponseNotifier instance;
    public ResponseListener listener;

    public ResponseNotifier() {
        // Decodes an obfuscated string; the result is not used.
        StringDecoder.decode(new byte[]{73, 60, 78, 56, 93, 36, 105, 8, 102, 7, 96, 5,
                119}, 26);
        listener = null;
    }

    public static ResponseNotifier getInstance() {
        if (instance == null) {
            instance = new ResponseNotifier();
        }
        return instance;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void notifyResponse(boolean isSuccess) {
        // The constructor leaves listener null, so calling this before setListener throws
        // NullPointerException.
        listener.onResponse(isSuccess);
    }

    public interface ResponseListener {
        void onResponse(boolean isSuccess);
    }
}
