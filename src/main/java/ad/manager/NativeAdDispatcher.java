/*
 * A lazily created single facade that forwards native and embedded ad calls to one delegate built
 * in its constructor. Every method copies the delegate into a local, skips the call when it is
 * null, and catches any Throwable so no failure from the delegate reaches the caller. After a
 * failure, boolean methods return false and getNativeDataById returns null. Some methods log or
 * print the failure, and others drop it silently.
 */
package ad.manager;

import ad.nativeview.manager.NativeAdManager;
import app.asset.codec.AppLogger;
import ads.nativevideo.views.NativeAdView;
import app.crypto.strings.StringDecoder2;

public class NativeAdDispatcher {
    /**
     * Set by getInstance on first use and reused afterwards.
     */
    public static NativeAdDispatcher sInstance;
    public static String TAG = "NativeDispachProxy";
    /**
     * Stays null if creation in the constructor throws, and then every method is a no-op or
     * returns false or null.
     */
    public NativeAdManager nativeDelegate = null;

    public NativeAdDispatcher() {
        try {
            nativeDelegate = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdDispatcher();
        }
        return sInstance;
    }

    /**
     * Passes the event code with a fixed second argument of 1 and no payload; their meaning is up
     * to the delegate.
     */
    public void reportNativeEvent(int event) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                e_delegate.eventCallBack(event, 1, null);
            } catch (Throwable tr) {
                // ignore
            }
        }
    }

    /**
     * Returns the delegate's answer, or false when there is no delegate or it throws; a throw is
     * logged under TAG with its message, and its stack trace is printed.
     */
    public boolean dispatchNativeAd(AdInfo info, ActivityHost adCallback) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                return e_delegate.dispatchNativeAd(info, adCallback);
            } catch (Throwable tr) {
                AppLogger.debugTagged(TAG, StringDecoder2.decodeString(new byte[]{}, 118) + tr.getMessage());
                tr.printStackTrace();
            }
        }

        return false;
    }

    public void closeNativeAd(String adKey) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                e_delegate.closeNativeAD(adKey);
            } catch (Throwable tr) {
                // ignore
            }
        }
    }

    public void closeNativeAdById(int id) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                e_delegate.closeNativeAdById(id);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Logs under TAG before touching the delegate, so the log line appears even when no delegate
     * exists.
     */
    public void removeNativeData(int key) {
        AppLogger.debugTagged(TAG, StringDecoder2.decodeString(new byte[]{}, 59));
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                e_delegate.removeNativeData(key);
            } catch (Throwable tr) {
                // ignore
            }
        }
    }

    public boolean closeEmbeddedAd(AdInfo info) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                return e_delegate.closeEmbeddedAd(info);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        return false;
    }

    /**
     * A null result can mean there is no delegate, a thrown error, or that the delegate itself
     * returned null.
     */
    public Object getNativeDataById(int id) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                return e_delegate.getNativeDataById(id);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return null;
    }

    public void putNativeData(int key, Object data) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                e_delegate.putNativeData(key, data);
            } catch (Throwable tr) {
                // ignore
            }
        }
    }

    /**
     * False covers both a missing delegate and a thrown error, which is dropped without logging.
     */
    public boolean openEmbeddedAd(NativeAdView canvas, ActivityHost adCallback) {
        NativeAdManager e_delegate = nativeDelegate;
        if (e_delegate != null) {
            try {
                return e_delegate.openEmbeddedAd(canvas, adCallback);
            } catch (Throwable tr) {
                // ignore
            }
        }

        return false;
    }
}
