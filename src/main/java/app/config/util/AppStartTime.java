/*
 * Keeps one shared AppStartTime object with a list of PayResultListener callbacks, and turns an
 * ErrorInfo into a success or failure callback for each registered listener.
 */
package app.config.util;

import app.config.messaging.loading.ads.adconfig.callback.PayResultListener;
import model.ErrorInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStartTime {
    /**
     * Created on first use by getInstance; the null check is repeated inside the class lock so two
     * threads racing past the first check still create only one object.
     */
    public static AppStartTime instance;
    public CopyOnWriteArrayList<PayResultListener> listeners = new CopyOnWriteArrayList<>();

    public static AppStartTime getInstance() {
        if (instance == null) {
            synchronized (AppStartTime.class) {
                if (instance == null) {
                    instance = new AppStartTime();
                }
            }
        }
        return instance;
    }

    public void onStart(ErrorInfo errorInfo) {
    }

    /**
     * Does nothing for a null errorInfo. Otherwise errorCode 0 or 2 calls onSuccess, and any other
     * code calls onFailure with a fixed -1 and the error's message. For example, errorCode 5 gives
     * onFailure(-1, message). Null entries in the list are skipped. The copy-on-write iterator
     * walks a snapshot, so a listener added or removed during the loop does not change this pass.
     */
    public void notifyListeners(ErrorInfo errorInfo) {
        if (errorInfo != null) {
            Iterator<PayResultListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                PayResultListener next = it.next();
                if (next != null) {
                    int i = errorInfo.errorCode;
                    if (i == 0 || i == 2) {
                        next.onSuccess();
                    } else {
                        next.onFailure(-1, errorInfo.message);
                    }
                }
            }
        }
    }
}
