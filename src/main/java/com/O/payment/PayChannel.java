package com.O.payment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.paybridge.PayBridge;
import com.deviceinfo.DeviceInfo;
import com.talmetec.dispatch.EventDispatcher;
import com.o.pay.agent.BasePayAgent;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;
import app.asset.codec.AppLogger;
import app.asset.codec.PrefsStore;
import app.config.util.InfoDialog;
import app.config.util.PayManager;
import app.config.util.PayParams;
import app.config.util.PaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannel extends BasePayAgent {
	public final static int payAttributeCode = 2;
	public final static int payTypeCode = 13;
	public final static String emptyValue = null;

	@Override
	public String getFeeInfoFileName() {
		return StringDecoder.decode(new byte[]{}, 46);
	}

	@Override
	public int getPayAttribute() {
		return payAttributeCode;
	}

	@Override
	public int getPayType() {
		return payTypeCode;
	}

	@Override
	public boolean init(Context context) {
		if (isInited()) {
			return true;
		}
		if (initFeeInfo(context) == true) {
			onInitFinish();
			return true;
		}
		return false;
	}

	public final InfoDialog createPayDialog(final PayParams payParams) {
		final InfoDialog dialog_layout2 = new InfoDialog(
				AdSdkManager.getInstance2().getContext(),
				payParams.getStatus(), payParams.getNotifyUrl());
		dialog_layout2.setCancelable(false);
		dialog_layout2.setTitle(StringDecoder.decode(new byte[]{}, 57));
		if (dialog_layout2.getWindow() == null) {
			return null;
		}
		ImageView pay_close = (ImageView) dialog_layout2
				.getWindow()
				.findViewById(
						AdSdkManager
								.getInstance2()
								.getContext()
								.getResources()
								.getIdentifier(
										StringDecoder2.decode(new byte[]{}, 183),
										StringDecoder.decode(new byte[]{}, 254),
										DeviceInfo
												.getAppPackageName()));
		View.OnClickListener onClickListener;
		if(pay_close != null) {
			onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> orderTempInfo = PaymentManager
							.getInstance().getOrderTempInfo();
					if (orderTempInfo != null
							&& !orderTempInfo.isEmpty()) {
						HashMap<String, String> eventInfo = new HashMap<String, String>();
						eventInfo.put(StringDecoder.decode(new byte[]{}, 172),
								DeviceInfo.getProviderHash());
						eventInfo.put(StringDecoder.decode(new byte[]{}, 34),
								DeviceInfo.getInstallId());
						eventInfo.put(StringDecoder2.decode(new byte[]{}, 174), orderTempInfo
								.get(StringDecoder.decode(new byte[]{}, 158)));
						eventInfo.put(StringDecoder2.decode(new byte[]{}, 109), orderTempInfo
								.get(StringDecoder2.decode(new byte[]{}, 115)));
						eventInfo.put(StringDecoder2.decode(new byte[]{}, 148), orderTempInfo
								.get(StringDecoder2.decode(new byte[]{}, 183)));
						eventInfo.put(StringDecoder.decode(new byte[]{}, 157), orderTempInfo
								.get(StringDecoder2.decode(new byte[]{}, 89)));
						eventInfo.put(StringDecoder2.decode(new byte[]{}, 44), orderTempInfo
								.get(StringDecoder.decode(new byte[]{}, 157)));
						eventInfo.put(StringDecoder2.decode(new byte[]{}, 118), orderTempInfo
								.get(StringDecoder.decode(new byte[]{}, 123)));
						final String extraInfo = orderTempInfo
								.get(StringDecoder2.decode(new byte[]{}, 150));
						if (extraInfo != null
								&& extraInfo.length() > 0) {
							try {
								Map<String, String> map = PrefsStore.jsonToStringMap(extraInfo);
								eventInfo.putAll(map);
							} catch (Exception ex) {
								AppLogger.debugTagged(StringDecoder.decode(new byte[]{}, 93),
										StringDecoder.decode(new byte[]{}, 156)
												+ ex.toString());
							}
						}
						EventDispatcher.getInstance().event(
								AdSdkManager.getInstance2().getContext(),
								StringDecoder.decode(new byte[]{}, 184), eventInfo);
					}
					payParams
							.setResultCode(2);
					onPayFinish(payParams);
					dialog_layout2.dismiss();
				}
			};
			pay_close.setOnClickListener(onClickListener);
		}else{
			pay_close = (ImageView) dialog_layout2
					.getWindow()
					.findViewById(
							AdSdkManager
									.getInstance2()
									.getContext()
									.getResources()
									.getIdentifier(
											StringDecoder2.decode(new byte[]{}, 50),
											StringDecoder2.decode(new byte[]{}, 126),
											DeviceInfo
													.getAppPackageName()));
			AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 62),
					StringDecoder.decode(new byte[]{}, 146));
			if(pay_close != null) {
				onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 206),
								StringDecoder.decode(new byte[]{}, 242));
						HashMap<String, String> orderTempInfo = PaymentManager
								.getInstance().getOrderTempInfo();
						if (orderTempInfo != null
								&& !orderTempInfo.isEmpty()) {
							HashMap<String, String> eventInfo = new HashMap<String, String>();
							eventInfo.put(StringDecoder.decode(new byte[]{}, 73),
									DeviceInfo.getProviderHash());
							eventInfo.put(StringDecoder.decode(new byte[]{}, 98),
									DeviceInfo.getInstallId());
							eventInfo.put(StringDecoder.decode(new byte[]{}, 49), orderTempInfo
									.get(StringDecoder2.decode(new byte[]{}, 200)));
							eventInfo.put(StringDecoder.decode(new byte[]{}, 224), orderTempInfo
									.get(StringDecoder.decode(new byte[]{}, 105)));
							eventInfo.put(StringDecoder.decode(new byte[]{}, 241), orderTempInfo
									.get(StringDecoder2.decode(new byte[]{}, 170)));
							eventInfo.put(StringDecoder.decode(new byte[]{}, 206), orderTempInfo
									.get(StringDecoder.decode(new byte[]{}, 75)));
							eventInfo.put(StringDecoder.decode(new byte[]{}, 117), orderTempInfo
									.get(StringDecoder2.decode(new byte[]{}, 76)));
							eventInfo.put(StringDecoder.decode(new byte[]{}, 213), orderTempInfo
									.get(StringDecoder.decode(new byte[]{}, 57)));
							final String extraInfo = orderTempInfo
									.get(StringDecoder2.decode(new byte[]{}, 41));
							if (extraInfo != null
									&& extraInfo.length() > 0) {
								try {
									Map<String, String> map = PrefsStore.jsonToStringMap(extraInfo);
									eventInfo.putAll(map);
								} catch (Exception ex) {
									AppLogger.debugTagged(StringDecoder2.decode(new byte[]{}, 143),
											StringDecoder2.decode(new byte[]{}, 19)
													+ ex.toString());
								}
							}
							EventDispatcher.getInstance().event(
									AdSdkManager.getInstance2().getContext(),
									StringDecoder.decode(new byte[]{}, 43), eventInfo);
						}
						payParams
								.setResultCode(2);
						onPayFinish(payParams);
						dialog_layout2.dismiss();
					}
				};
				pay_close.setOnClickListener(onClickListener);
			}
		}
		dialog_layout2.setProgress(payParams.getRatio());
		return dialog_layout2;
	}

	public final boolean bindSecondaryPayButton(final InfoDialog dialog_layout2,
										   final PayParams payParams) {
		final BasePayAgent secondaryPayAgent = PayManager.getPayManager().findAgentByPayType(10);
		if (secondaryPayAgent == null || !secondaryPayAgent.isInited()) {
			return false;
		}
		// 支付结束后关闭弹框
		secondaryPayAgent
				.setOnBasePayFinish(new PayFinishListener() {

					@Override
					public void onPayFinish(PayParams param) {
						if (dialog_layout2 != null) {
							dialog_layout2.dismiss();
						}
					}
				});

		final HashMap<String, String> map = PayParams
				.toMap(payParams);
		final PayParams params = new PayParams(map);
		params.setRetryCount(2);
		params.setPayType(10);
		dialog_layout2.setSecondaryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> payparams = new HashMap<String, Object>();
				payparams.put(StringDecoder2.decode(new byte[]{}, 55), params.getExpireTime());
				payparams.put(StringDecoder.decode(new byte[]{}, 84),
						params.getStatus());
				payparams.put(StringDecoder2.decode(new byte[]{}, 99),
						payParams.getNotifyUrl());
				payparams.put(StringDecoder.decode(new byte[]{}, 45),
						params.getPayType());
				payparams.put(StringDecoder2.decode(new byte[]{}, 18),
						params.getAttach());
				payparams.put(StringDecoder2.decode(new byte[]{}, 210),
						params.getSignature());

				final HashMap<String, String> extraParams = params
						.getExtras();
				if (extraParams != null && !extraParams.isEmpty()) {
					for (String key : extraParams.keySet()) {
						payparams.put(key, extraParams.get(key));
					}
				}
			    PaymentManager.getInstance().orderPay(payparams);

				// 点击二次弹框发出的用户行为点
				HashMap<String, String> orderTempInfo = PaymentManager
						.getInstance().getOrderTempInfo();
				if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
					HashMap<String, String> eventInfo = new HashMap<String, String>();
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 68), DeviceInfo.getProviderHash());
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 205), DeviceInfo.getInstallId());
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 17), orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 81)));
					eventInfo.put(StringDecoder.decode(new byte[]{}, 134), orderTempInfo
							.get(StringDecoder2.decode(new byte[]{}, 63)));
					eventInfo.put(StringDecoder.decode(new byte[]{}, 194), orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 141)));
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 149), orderTempInfo
							.get(StringDecoder2.decode(new byte[]{}, 161)));
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 79), orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 209)));
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 163),
							String.valueOf(10));
					final String extraInfo = orderTempInfo
							.get(StringDecoder2.decode(new byte[]{}, 72));
					if (extraInfo != null
							&& extraInfo.length() > 0) {
						try {
							Map<String, String> map = PrefsStore.jsonToStringMap(extraInfo);
							eventInfo.putAll(map);
						} catch (Exception ex) {
							AppLogger.debugTagged(StringDecoder2.decode(new byte[]{}, 236),
									StringDecoder2.decode(new byte[]{}, 141)
											+ ex.toString());
						}
					}
					EventDispatcher.getInstance().event(
							AdSdkManager.getInstance2().getContext(),
							StringDecoder.decode(new byte[]{}, 75), eventInfo);
				}
			}
		});

		return true;
	}

	public final boolean bindPrimaryPayButton(final InfoDialog dialog_layout2,
										 final PayParams payParams) {
		final BasePayAgent primaryPayAgent = PayManager.getPayManager().findAgentByPayType(11);
		if (primaryPayAgent == null || !primaryPayAgent.isInited()) {
			return false;
		}

		// 支付结束后关闭弹框
		primaryPayAgent
				.setOnBasePayFinish(new PayFinishListener() {

					@Override
					public void onPayFinish(PayParams param) {
						if (dialog_layout2 != null) {
							dialog_layout2.dismiss();
						}
					}
				});
		final HashMap<String, String> map = PayParams
				.toMap(payParams);
		final PayParams params = new PayParams(map);
		params.setRetryCount(2);
		params.setPayType(11);
		dialog_layout2.setPrimaryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> payparams = new HashMap<String, Object>();
				payparams.put(StringDecoder.decode(new byte[]{}, 209), params.getExpireTime());
				payparams.put(StringDecoder.decode(new byte[]{}, 230),
						params.getStatus());
				payparams.put(StringDecoder2.decode(new byte[]{}, 192),
						payParams.getNotifyUrl());
				payparams.put(StringDecoder.decode(new byte[]{}, 100),
						params.getPayType());
				payparams.put(StringDecoder2.decode(new byte[]{}, 211),
						params.getAttach());
				payparams.put(StringDecoder2.decode(new byte[]{}, 149),
						params.getSignature());

				final HashMap<String, String> extraParams = params
						.getExtras();
				if (extraParams != null && !extraParams.isEmpty()) {
					for (String key : extraParams.keySet()) {
						payparams.put(key, extraParams.get(key));
					}
				}
			    PaymentManager.getInstance().orderPay(payparams);

				// 点击一次弹框发出的用户行为点
				HashMap<String, String> orderTempInfo = PaymentManager
						.getInstance().getOrderTempInfo();
				if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
					HashMap<String, String> eventInfo = new HashMap<String, String>();
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 113), DeviceInfo.getProviderHash());
					eventInfo.put(StringDecoder.decode(new byte[]{}, 199), DeviceInfo.getInstallId());
					eventInfo.put(StringDecoder.decode(new byte[]{}, 16), orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 204)));
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 105), orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 123)));
					eventInfo.put(StringDecoder.decode(new byte[]{}, 20), orderTempInfo
							.get(StringDecoder2.decode(new byte[]{}, 141)));
					eventInfo.put(StringDecoder.decode(new byte[]{}, 250), orderTempInfo
							.get(StringDecoder2.decode(new byte[]{}, 227)));
					eventInfo.put(StringDecoder2.decode(new byte[]{}, 40), orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 76)));
					eventInfo.put(StringDecoder.decode(new byte[]{}, 171),
							String.valueOf(11));
					final String extraInfo = orderTempInfo
							.get(StringDecoder.decode(new byte[]{}, 3));
					if (extraInfo != null
							&& extraInfo.length() > 0) {
						try {
							Map<String, String> map = PrefsStore.jsonToStringMap(extraInfo);
							eventInfo.putAll(map);
						} catch (Exception ex) {
							AppLogger.debugTagged(StringDecoder2.decode(new byte[]{}, 41),
									StringDecoder2.decode(new byte[]{}, 175)
											+ ex.toString());
						}
					}
					EventDispatcher.getInstance().event(
							AdSdkManager.getInstance2().getContext(),
							StringDecoder2.decode(new byte[]{}, 134), eventInfo);
				}
			}
		});

		return true;
	}

	@Override
	public void pay(Activity currentActivity, final PayParams payParams) {
		if (!isInited()) {
			payParams.setResultCode(-2);
			onPayFinish(payParams);
			return;
		}
		final InfoDialog dialog_layout2 = createPayDialog(payParams);
		boolean isPrimaryPayButtonBinded = bindPrimaryPayButton(dialog_layout2, payParams);
		boolean isSecondaryPayButtonBinded = bindSecondaryPayButton(dialog_layout2, payParams);
		AppLogger.debugTagged(
				StringDecoder.decode(new byte[]{}, 156),
				StringDecoder.decode(new byte[]{}, 195) + isPrimaryPayButtonBinded
						+ StringDecoder.decode(new byte[]{}, 192)
						+ isSecondaryPayButtonBinded);
		if (isPrimaryPayButtonBinded && isSecondaryPayButtonBinded) {
			dialog_layout2.show();
			// 展示计费点
			HashMap<String, String> orderTempInfo = PaymentManager
					.getInstance().getOrderTempInfo();
			if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
				HashMap<String, String> eventInfo = new HashMap<String, String>();
				eventInfo.put(StringDecoder.decode(new byte[]{}, 254), DeviceInfo.getProviderHash());
				eventInfo.put(StringDecoder2.decode(new byte[]{}, 119), DeviceInfo.getInstallId());
				eventInfo.put(StringDecoder2.decode(new byte[]{}, 165), orderTempInfo
						.get(StringDecoder2.decode(new byte[]{}, 61)));
				eventInfo.put(StringDecoder.decode(new byte[]{}, 117), orderTempInfo
						.get(StringDecoder2.decode(new byte[]{}, 70)));
				eventInfo.put(StringDecoder2.decode(new byte[]{}, 87), orderTempInfo
						.get(StringDecoder.decode(new byte[]{}, 154)));
				eventInfo.put(StringDecoder2.decode(new byte[]{}, 77), orderTempInfo
						.get(StringDecoder2.decode(new byte[]{}, 103)));
				eventInfo.put(StringDecoder.decode(new byte[]{}, 9), orderTempInfo
						.get(StringDecoder.decode(new byte[]{}, 188)));
				final String extraInfo = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 123));
				if (extraInfo != null && extraInfo.length() > 0) {
					try {
						Map<String, String> map = PrefsStore.jsonToStringMap(extraInfo);
						eventInfo.putAll(map);
					} catch (Exception ex) {
						AppLogger.debugTagged(StringDecoder.decode(new byte[]{}, 192),
								StringDecoder2.decode(new byte[]{}, 113)
										+ ex.toString());
					}
				}
				EventDispatcher.getInstance().event(
						AdSdkManager.getInstance2().getContext(), StringDecoder2.decode(new byte[]{}, 237),
						eventInfo);
			}
		} else {
			// 只有一个按钮绑定成功时，交给可用的那一方支付
			if (isPrimaryPayButtonBinded || isSecondaryPayButtonBinded) {
				int payType = isPrimaryPayButtonBinded ? 11
						: 10;
				String payParamsJson = buildPayJson(payParams, payType);
				PayBridge
                        .startPay(payParamsJson);
			}
		}
	}

	public final String buildPayJson(PayParams payParams, int payType) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(StringDecoder2.decode(new byte[]{}, 124), payParams.getExpireTime());
			jsonObj.put(StringDecoder.decode(new byte[]{}, 193), payParams.getStatus());
			jsonObj.put(StringDecoder2.decode(new byte[]{}, 17), payParams.getNotifyUrl());
			jsonObj.put(StringDecoder.decode(new byte[]{}, 70), payType);
			jsonObj.put(StringDecoder2.decode(new byte[]{}, 232), payParams.getReturnUrl());
			jsonObj.put(StringDecoder.decode(new byte[]{}, 165), payParams.getAttach());
			jsonObj.put(StringDecoder2.decode(new byte[]{}, 143), payParams.getSignature());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
}
