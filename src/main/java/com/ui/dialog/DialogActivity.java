/*
 * Shows a message from the launching Intent in a top-anchored window and closes on a tap of the
 * close view or on any touch outside the window. onCreate chooses the orientation from
 * SplashConfig, sets the window flags and placement before super.onCreate and setContentView, and
 * then fills the title and records a boolean in PrefsStore. In portrait the window is pushed below
 * the status bar; in landscape it spans the full width and the title gets smaller left-aligned
 * text with margins.
 */
package com.ui.dialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yh.wdxxqs.mi.R;

import app.crypto.strings.SecondaryStringDecoder;
import app.crypto.strings.StringDecoder;
import app.config.xml.SplashConfig;
import app.messaging.toast.DensityUtils;
import app.asset.codec.AppLogger;
import app.asset.codec.PrefsStore;

public class DialogActivity extends Activity {
    public TextView titleView;
    public String message;

    public int getStatusBarHeight() {
        int height = 0;
        try {
            // A missing resource yields id 0, which leaves the height at 0; the 30 dp fallback
            // from DensityUtils is used only when the lookup throws.
            int id = this.getResources().getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 181), SecondaryStringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 77));
            if (id > 0) {
                height = this.getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            height = DensityUtils.dpToPx(this,30);
        }
        return height;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int t = getApplicationInfo().targetSdkVersion;
        int orientation = SplashConfig.getInstance().getLayoutMode();
        // Orientation is skipped, with only a debug log, when the target SDK is 28 or higher and
        // the device runs API 26 or 27. For example, target 30 on API 27 skips it, while target 27
        // on API 27 or target 30 on API 29 requests it.
        if(t >= 28) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 26 && sdkVersion < 28) {
                AppLogger.debugMessage(SecondaryStringDecoder.decode(new byte[]{}, 7),
                        SecondaryStringDecoder.decode(new byte[]{}, 157));
            } else {
                setRequestedOrientation(orientation);
            }
        } else {
            setRequestedOrientation(orientation);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);// 窗口外的触摸事件交给后面的窗口

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH); //接收窗口外的触摸事件
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.horizontalMargin = 0.0f;
        // Stays 0 in landscape, so only the portrait branch offsets the window.
        int y = 0;
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE matches; sensor or reverse landscape values
        // take the portrait branch.
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.verticalMargin = 0.0f;
        }else{
            y= getStatusBarHeight();
        }
        wlp.y = y;
        window.setAttributes(wlp);

        // Window attributes are applied before super.onCreate and setContentView, so the content
        // is laid out in the already configured window.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kdd);

        findViewById(R.id.ge2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives null, which the TextView shows as empty text.
        message = getIntent().getStringExtra(SecondaryStringDecoder.decode(new byte[]{}, 34));
        titleView = findViewById(R.id.ft_);
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AppLogger.debug(SecondaryStringDecoder.decode(new byte[]{}, 52),
                    SecondaryStringDecoder.decode(new byte[]{}, 237));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            titleView.setGravity(Gravity.LEFT);
            // These new params replace the ones inflated from the layout, dropping any rules set
            // there, so only these margins remain.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtils.dpToPx(this,10);
            lp.rightMargin = DensityUtils.dpToPx(this,10);
            lp.topMargin = DensityUtils.dpToPx(this,2);
            titleView.setLayoutParams(lp);
        }
        titleView.setText(message);
        // Written again every time onCreate runs, including after the activity is recreated.
        PrefsStore.putBoolean2(SecondaryStringDecoder.decode(new byte[]{}, 159),
                SecondaryStringDecoder.decode(new byte[]{}, 95), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // ACTION_OUTSIDE reaches this method only because FLAG_WATCH_OUTSIDE_TOUCH was set in
        // onCreate; returning true consumes the touch once finish has been requested.
        if (MotionEvent.ACTION_OUTSIDE == action) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
