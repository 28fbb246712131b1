/*
 * Routes each Message sent to one shared main-thread Handler out to registered listeners.
 * getInstance returns a single instance created when InstanceHolder is first loaded. Listeners are
 * added through the public listeners vector, and handleMessage notifies them or logs an error when
 * there are none.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>(); //message listeners

    /**
     * Class initialization creates INSTANCE once, on first access, and the JVM makes that
     * thread-safe.
     */
    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public MessageDispatcher() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
        // the message.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder2.decodeString(new byte[]{}, 94));
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            notifyListeners(msg);
        } else {
            Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 122));
        }
    }

    // Delivers the message to every listener, newest first.
    public final void notifyListeners(Message msg) {
        Object[] listenerCopy;
        // The array snapshot lets listeners add or remove listeners while being called without
        // disturbing this loop.
        listenerCopy = listeners.toArray();
        for (int i = listenerCopy.length - 1; i >= 0; --i) {
            ((MessageListener) listenerCopy[i]).handleMsg(msg);
        }
    }

    public interface MessageListener {
        void handleMsg(Message msg);
    }
}
