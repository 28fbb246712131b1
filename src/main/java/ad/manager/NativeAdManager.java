/*
 * Routes native and embedded ad events to listeners kept in three maps: native listeners by ad id
 * or ad key, and embedded listeners by ad key. Each notify method looks up a listener for the
 * AdInfo and calls the matching callback, doing nothing when none is found. findListener prefers
 * the id map, and notifyAdShown drops the id entry after calling back, so later events for that ad
 * fall through to the key map. A shared instance comes from SingletonBase, while the public
 * constructor still allows separate instances.
 */
package ad.manager;

import android.text.TextUtils;

import java.util.HashMap;

import ads.nativevideo.views.NativeAdView;
import app.asset.codec.AppLogger;
import app.instance.SingletonBase;
import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecoder;

public class NativeAdManager extends SingletonBase {
    /**
     * Native listeners keyed by AdInfo.getAdId(); an entry is removed once its ad is shown.
     */
    public final HashMap<Integer, NativeAdListener> listenersById;
    public final HashMap<String, EmbeddedAdListener> embeddedListeners;
    /**
     * Native listeners keyed by AdInfo.getAdKey(), consulted only when the id map has no match.
     */
    public final HashMap<String, NativeAdListener> nativeListeners;

    public NativeAdManager() {
        embeddedListeners = new HashMap<>();
        nativeListeners = new HashMap<>();
        listenersById = new HashMap<>();
    }

    public static NativeAdManager sharedInstance() {
        return (NativeAdManager) SingletonBase.getInstance(NativeAdManager.class);
    }

    public void notifyAdRendered(AdInfo info, AdData adData) {
        NativeAdListener listener = findListener(info);
        if (listener != null) {
            listener.onAdRendered(info, adData);
        }
    }

    public void notifyEmbeddedAdShown(AdInfo info, AdData adData) {
        EmbeddedAdListener listener = findEmbeddedListener(info);
        if (listener != null) {
            listener.onShown(info, adData);
        }
    }

    public void notifyAdClosed(AdInfo adInfo) {
        NativeAdManager.NativeAdListener listener = findListener(adInfo);
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 98), StringDecoder.decodeString(new byte[]{}, 176));
        if (listener != null) {
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 95));
            listener.onAdClosed(adInfo);
        }
    }

    /**
     * Does not touch the listener maps; it asks the AdManager2 instance for a view by key.
     */
    public NativeAdView findAdSource(String adKey) {
        AdManager2 man = AdManager2.getInstance();
        return man.requestNativeAd(adKey);
    }

    public void notifyAdClicked(AdInfo adInfo) {
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onClicked(adInfo);
        }
    }

    // Looks up by ad id first, then by ad key.
    public final NativeAdListener findListener(AdInfo adInfo) {
        NativeAdListener listener = null;
        // Example: if id 7 is in listenersById, that entry wins even if the key also maps. If the
        // id is absent and the key is "a", nativeListeners.get("a") is used. A null AdInfo or an
        // empty key gives null.
        if (adInfo != null && listenersById.size() > 0 && listenersById.containsKey(adInfo.getAdId())) {
            listener = listenersById.get(adInfo.getAdId());
        } else if (adInfo != null && nativeListeners.size() > 0 && !TextUtils.isEmpty(adInfo.getAdKey())) {
            listener = nativeListeners.get(adInfo.getAdKey());
        }

        return listener;
    }

    public void notifyAdRemoved(AdInfo adInfo) {
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onAdRemoved(adInfo);
        }
    }

    /**
     * Only the id map is touched, so a listener registered by key keeps receiving events.
     */
    public final void removeListenerById(AdInfo adInfo) {
        if (adInfo != null && listenersById.size() > 0) {
            listenersById.remove(adInfo.getAdId());
        }
    }

    public void notifyEmbeddedAdRemoved(AdInfo info) {
        EmbeddedAdListener listener = findEmbeddedListener(info);
        if (listener != null) {
            listener.onRemoved(info);
        }
    }

    public final EmbeddedAdListener findEmbeddedListener(AdInfo info) {
        EmbeddedAdListener listener = null;
        // Embedded listeners are found by key only; a null AdInfo or an empty key gives null.
        if (info != null && !TextUtils.isEmpty(info.getAdKey())) {
            listener = embeddedListeners.get(info.getAdKey());
        }

        return listener;
    }

    public void notifyEmbeddedAdClosed(String adKey) {
        // Uses the raw key without the empty check that findEmbeddedListener applies.
        EmbeddedAdListener listener = embeddedListeners.get(adKey);
        if (listener != null) {
            listener.onClosed();
        }
    }

    public void notifyAdShown(AdInfo adInfo) {
        String count = StringDecoder2.decodeString(new byte[]{}, 31) + nativeListeners.size();
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 151), count);
        NativeAdListener listener = findListener(adInfo);
        if (listener != null) {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 74));
            listener.onAdShown(adInfo);
            // Removed only after onAdShown returns, so if that callback throws, the id entry
            // stays.
            removeListenerById(adInfo);
        }
    }

    public interface NativeAdListener {
        void onAdClosed(AdInfo info);

        void onAdRendered(AdInfo info, AdData data);

        void onAdRemoved(AdInfo info);

        void onAdShown(AdInfo info);

        void onClicked(AdInfo info);
    }

    public interface EmbeddedAdListener {
        void onClosed();

        void onRemoved(AdInfo info);

        void onShown(AdInfo info, AdData data);
    }
}
