/*
 * Enforces a monthly spending quota before a payment and records spending after one, keeping
 * running totals in SharedPreferences. loadPreferences must run first, since every other method
 * reads or writes prefs. checkLimit picks a cap from a cached level and, when the next cost would
 * exceed it, shows a dialog and reports the payment as blocked. recordUsage adds a successful
 * order's amount and stamps the time, and resetIfNewMonth zeroes the month's count when the
 * calendar month changes. An ad controller's getLevel value, when a controller is present,
 * overwrites usedAmount in both paths.
 */
package app.config.util;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hkwmod.ConfigBridge;
import com.yh.wdxxqs.mi.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.sdk.core.modules.ads.AdSdkHolder;
import app.asset.codec.DeviceInfo;
import app.asset.codec.MainThreadHelper;
import app.asset.codec.MmkvStore;
import app.asset.codec.AppLogger;
import app.callback.AdController;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

/**
 * 限额
 */

public class UsageQuota {
    public SharedPreferences prefs = null;
    /**
     * Cached on the first checkLimit call; -1 means not yet read.
     */
    public int level = -1;
    public int usedAmount = 0;

    /**
     * 记录使用金额
     *
     * @param order 订单
     */
    public void recordUsage(PayParams order) {
        // Resetting before adding keeps a purchase in a new month from landing on last month's
        // total.
        resetIfNewMonth();

        // Only a result code of 0 is recorded; any other order leaves totals and time unchanged.
        if (order.getResultCode() == 0) {
            addUsage(order.getStatus());
            SharedPreferences.Editor editor = this.prefs.edit();
            long mLatestUsageTime = System.currentTimeMillis();
            editor.putLong(StringDecoder.decode(new byte[]{}, 78), mLatestUsageTime).apply();
            //设置平台等级
            try {
                AdController controller = AdSdkHolder.controller;
                if (controller != null) {
                    // The order's status value is passed to the controller here, the same value
                    // addUsage counts as the amount.
                    controller.setLevel(order.getStatus());
                    this.usedAmount = AdSdkHolder.controller.getLevel();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public int getUsedAmount() {
        return this.usedAmount;
    }

    public final void showDialog(String content) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the posted Runnable so the Dialog and its views are created on the
                // main thread.
                final Dialog dialog = new Dialog(AdSdkManager.getInstance().getContext(), R.style.mca);
                dialog.setCancelable(true);
                // Back dismisses the dialog, but a tap outside does not.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(params);
                }
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(AdSdkManager.getInstance().getContext()).inflate(R.layout.d_2, null);
                TextView tv_content = contentView.findViewById(R.id.tv_content);
                TextView tv_OK = contentView.findViewById(R.id.tv_OK);
                int width = DeviceInfo.getScreenSize(AdSdkManager.getInstance().getContext()).getFirst();
                // The dialog takes four fifths of the screen width; a 1080-pixel-wide screen gives
                // 864.
                dialog.setContentView(contentView, new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));

                tv_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                tv_content.setText(content);
                dialog.show();
            }
        });
    }

    public int getStoredTotal() {
        return this.prefs.getInt(StringDecoder2.decode(new byte[]{}, 156), 0);
    }

    public void resetIfNewMonth() {
        Calendar now = Calendar.getInstance();
        long current = System.currentTimeMillis();
        now.setTimeInMillis(current);
        // Field 2 is Calendar.MONTH (0 to 11).
        int currentMonth = now.get(2);
        int currentYear = now.get(Calendar.YEAR);
        // With no stored time, the default is the current time, so the months match and nothing
        // resets.
        now.setTimeInMillis(this.prefs.getLong(StringDecoder.decode(new byte[]{}, 217), current));
        int lastMonth = now.get(2);
        int lastYear = now.get(Calendar.YEAR);
        // The year is compared too, so the same month in a later year still resets.
        if (currentMonth != lastMonth || currentYear != lastYear) {
            this.prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 167), 0).apply();
            this.usedAmount = 0;
        }
    }

    /**
     * Returns true when the payment is blocked (a dialog has been shown) and false when it may
     * proceed.
     */
    public boolean checkLimit(int nextCost) {
        String adeNow = ConfigBridge.getValue(StringDecoder.decode(new byte[]{}, 70));
        // When the config value is missing or matches the decoded string and the splash is not
        // dismissable, no limit applies.
        if ((adeNow == null || adeNow.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 30))) && !SplashConfig.getInstance().isDismissable()) {
            return false;
        }
        //重新获取最新的等级
        try {
            AdController controller = AdSdkHolder.controller;
            if (controller != null) {
                this.usedAmount = controller.getLevel();
            }
        } catch (Throwable ignored) {
        }
        if (this.level == -1) {
            String tid_hint;
            String tid_default;
            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 209), ""))) {
                tid_hint = StringDecoder.decode(new byte[]{}, 107);
                tid_default = StringDecoder.decode(new byte[]{}, 113);
            } else {
                tid_hint = StringDecoder.decode(new byte[]{}, 142);
                tid_default = StringDecoder2.decode(new byte[]{}, 202);
            }
            // A stored value that is not a number makes parseInt throw out of this method, and
            // level stays -1 for the next call.
            this.level = Integer.parseInt(MmkvStore.getString(tid_hint, tid_default));
        }
        String logMsg = StringDecoder2.decode(new byte[]{}, 72) + this.usedAmount + StringDecoder.decode(new byte[]{}, 247) + this.level;
        AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 161), logMsg);
        String dialogContent;
        // Negative levels and levels 0 to 7 block every payment.
        if (this.level < 0) {

            dialogContent = StringDecoder.decode(new byte[]{}, 228);
        } else if (this.level < 8) {

            dialogContent = StringDecoder.decode(new byte[]{}, 123);
        } else if (this.level < 16) {
            // Levels 8 to 15 allow at most 5000 per payment and 20000 in all; with 18000 used, a
            // cost of 3000 reaches 21000 and is blocked.
            if (nextCost <= 5000 && this.usedAmount + nextCost <= 20000) {
                return false;
            }
            // In that example, remaining is 2000, shown as 20 after division by 100; it is clamped
            // at 0 once usage passes the cap.
            int remaining = 20000 - this.usedAmount;
            if (remaining < 0) {
                remaining = 0;
            }
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 67));
            String amoutString = decimalFormat.format(remaining / 100.0f);
            dialogContent = StringDecoder2.decode(new byte[]{}, 72) + amoutString + StringDecoder.decode(new byte[]{}, 224);
        } else {
            // Level 18 and above are never limited; levels 16 and 17 allow at most 10000 per
            // payment and 40000 in all.
            if (this.level >= 18 || nextCost <= 10000 && this.usedAmount + nextCost <= 40000) {
                return false;
            }
            int remaining = 40000 - this.usedAmount;
            if (remaining < 0) {
                remaining = 0;
            }
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 185));
            String amoutString = decimalFormat.format(remaining / 100.0f);
            dialogContent = StringDecoder2.decode(new byte[]{}, 91) + amoutString + StringDecoder2.decode(new byte[]{}, 142);
        }
        showDialog(dialogContent);
        return true;
    }

    public void addUsage(int price) {
        this.usedAmount += price;
        // Two separate apply calls each commit asynchronously; the second adds price to the value
        // getStoredTotal reads.
        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 90), getUsedAmount()).apply();
        this.prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 48), getStoredTotal() + price).apply();
    }

    public void loadPreferences(String _prefKey) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = PayManager.getPayManager().getApplication().getApplicationContext().getSharedPreferences(_prefKey, 0);
        this.usedAmount = this.prefs.getInt(StringDecoder.decode(new byte[]{}, 24), 0);
        resetIfNewMonth();
    }
}
