/*
 * Runs a payment through an SDK class loaded by reflection and turns its result string into
 * callbacks. onPay calls the SDK on a new thread, parses the result with PayResult, then moves to
 * the UI thread to start an order query or report an error code; onQuery reacts to a single order
 * id.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HyAlipayFragment extends BaseFragment {

	public static final String TAG = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPay(final String payType, final String payInfo, final String extra) {
		Logger.e(Logger.DEF_TAG, StringDecoder.decodeString(new byte[] {}, 167)
				+ payInfo + StringDecoder.decodeString(new byte[] {}, 182) + extra);
		// The reflective pay call waits for the SDK to return a result string, so it runs on its
		// own thread instead of the caller's.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The Alipay SDK is loaded through reflection
					Class<?> alipayclass = Class.forName(StringDecoder2.decodeString(new byte[] {}, 3));
					Object alipay = alipayclass.getConstructor(Activity.class).newInstance(getActivity());
					// The looked-up method must take (String, boolean); it is invoked with payInfo
					// and true, and its return is cast to String.
					Method pay = alipayclass.getMethod(StringDecoder2.decodeString(new byte[] {}, 211), String.class, boolean.class);
					String result = (String) pay.invoke(alipay, payInfo, true);
					PayResult alipayResult = new PayResult(result);
					String resultStatus = alipayResult.getResultStatus();
					Logger.d(Logger.DEF_TAG, StringDecoder
							.decodeString(new byte[] {}, 31) + alipayResult.toString());
					// Each outcome goes through runOnUiThread because dialog is a UI object: one
					// status starts queryResult with 4 * 1000 = 4000 and 1000, another reports
					// ORDER_WAIT_PAY, and every other status reports ORDER_ERROR.
					if (resultStatus.equals(StringDecoder2.decodeString(new byte[] {}, 64))) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								Logger.d(Logger.DEF_TAG, StringDecoder.decodeString(new byte[] {}, 60));
								dialog.setMessage(StringDecoder2.decodeString(new byte[] {}, 249));
								queryResult(payType, 4 * 1000, 1000);
							};
						});
					} else if (resultStatus.equals(StringDecoder2.decodeString(new byte[] {}, 111))) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								callbackErrorcode(StatusCode.ORDER_WAIT_PAY);
							};
						});
					} else {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								callbackErrorcode(StatusCode.ORDER_ERROR);
							};
						});
					}
				} catch (Exception e) {
					// Any exception here, such as a missing class or method or a failed invoke, is
					// only logged, so no callback is made for that payment.
					e.printStackTrace();
					Logger.e(StringDecoder2.decodeString(new byte[] {}, 48), StringDecoder.decodeString(new byte[] {}, 136));
				}
			}
		}).start();
	}

	@Override
	public void onQuery(String orderId) {
		Logger.d(Logger.DEF_TAG, StringDecoder.decodeString(new byte[] {}, 141) + orderId);
		// Only this one order id triggers anything: it is reported as 169 and the same code goes
		// to callbackErrorcode, while other ids are only logged.
		if (orderId.equals(StringDecoder.decodeString(new byte[] {}, 144))) {
			Logger.d(Logger.DEF_TAG, StringDecoder2.decodeString(new byte[] {},
					18));
			ReporterUtils.getInstance().report(169);
			callbackErrorcode(169);
		}
	}

}
