// Stand-in for the host's pay bridge (the game host's native payment side, not in this project): it takes the
// calls and makes no payment, so nothing comes back paid; each call is written to the log.
package com.paybridge;

import android.util.Log;

public final class PayBridge {
    private static final String TAG = "PayBridge";

    private PayBridge() {
    }

    public static void startPay(String payJson) {
        Log.i(TAG, "startPay " + payJson);
    }

    public static void reportFeeInfo(int payType, String feeInfo) {
        Log.i(TAG, "reportFeeInfo " + payType + " " + feeInfo);
    }

    public static void onOrderFinish(String orderInfo) {
        Log.i(TAG, "onOrderFinish " + orderInfo);
    }
}
