// Stand-in for the Xiaomi HY payment SDK's pay fragment base: the host of a pay channel fragment. It keeps the
// pay dialog and the error code of the order; an order it queries is never found paid.
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public abstract class BaseFragment extends Fragment {
    public ProgressDialog dialog;
    public int errorCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
    }

    public abstract void onPay(String payType, String payInfo, String extra);

    public abstract void onQuery(String orderId);

    // 查询订单：替身里没有付过款的订单
    public void queryResult(String payType, int delayMillis, int intervalMillis) {
        callbackErrorcode(StatusCode.ORDER_WAIT_PAY);
    }

    public void callbackErrorcode(int code) {
        errorCode = code;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
