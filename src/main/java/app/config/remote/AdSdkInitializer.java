/*
 * Starts ad SDK setup when a stored flag allows it. start runs initNative, which either starts
 * ConfigManager or, when the flag is off, tells the AdSdkHolder callback it is ready with an empty
 * listener and then stopped.
 */
package app.config.remote;

import app.asset.codec.AppLogger;
import app.asset.codec.MmkvStore;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.callback.ActivityCallback;
import app.callback.listener.AdSdkListener;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdSdkInitializer {
    public static AdSdkInitializer sInstance;

    public static AdSdkInitializer getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdkInitializer();
        }
        return sInstance;
    }

    public void start() {
        initNative();
        AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 166));
    }

    public final boolean isEnabled() {
        // Reads a boolean from MmkvStore under a decoded key, defaulting to false, so an unset
        // flag counts as disabled.
        return MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 133), false);
    }

    public final void initNative() {
        if (!isEnabled()) {
            ActivityCallback callback = AdSdkHolder.callback;
            if (callback != null) {
                // onReady is called before onStop; if no callback is set, the disabled path just
                // returns.
                callback.onReady(new AdSdkListener() {
                });
                AdSdkHolder.callback.onStop();
            }
            return;
        }

        AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 174));
        ConfigManager.getInstance().start();
    }
}
