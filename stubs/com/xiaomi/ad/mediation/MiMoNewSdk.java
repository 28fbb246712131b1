// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): SDK start.
// There is no ad service here: init answers through the listener once the main thread runs it.
package com.xiaomi.ad.mediation;

import android.content.Context;

public class MiMoNewSdk {

    public static void init(Context context, String appId, final IMediationConfigInitListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public interface IMediationConfigInitListener {
        void onSuccess();

        void onFailed(int code);
    }
}
