/*
 * Lazily created singleton that forwards key reports and result notifications to the static error
 * callback held by AdSdkHolder. When no callback is registered, a key report only logs a debug
 * message and a result notification does nothing.
 */
package app.launch;

import android.content.Context;

import app.asset.codec.AppLogger;
import app.callback.ErrorCallback;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.sdk.listener.CallbackMessage;

public class ConfigHolder {
    public static ConfigHolder instance;
    public ConfigHolder() {
        StringDecoder.decodeString(new byte[]{},255);
        maxRetries = 100;
        lastKey = null;
    }

    // Getters
    public String getLastKey() { return lastKey; }
    public int maxRetries;
    public String lastKey;
    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }
    
    public interface DialogRef {}
    
    public void reportCdKey(Context context, String cdKey) {
        ErrorCallback errorCallback = AdSdkHolder.errorCallback;
        if (errorCallback != null) {
            errorCallback.report(context, cdKey);
            // After the report, asks the callback to retry with maxRetries, which the constructor
            // sets to 100, and an empty message object.
            AdSdkHolder.errorCallback.retry(maxRetries, new CallbackMessage() {});
        } else {
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{},209),StringDecoder.decodeString(new byte[]{},37));
        }
    }
    public void bindDialog(DialogRef dialog) {
    }
    
    public void notifyResult(boolean success, String message) {
        ErrorCallback errorCallback = AdSdkHolder.errorCallback;
        if (errorCallback != null) {
            errorCallback.notifyResult(success, message);
        }
    }
}
