/*
 * Shows a dialog-like screen built from activity_mi_auth_dialog that can only be closed by tapping
 * one of its two views, j6g or xmb. The window is set to full width, content height, centered.
 * Back presses do nothing, and touches outside the window are not allowed to finish the activity.
 */
package com.renvaza;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yh.wdxxqs.mi.R;

import app.config.xml.SplashConfig;

public class MiAuthDialogActivity extends FragmentActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.j6g || v.getId() == R.id.xmb) {
            this.finish();
        }
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle b) {
        // API 26 is skipped because on that release a translucent activity that requests a fixed
        // orientation throws.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(SplashConfig.getInstance().getLayoutMode());
        }
        // Runs before super.onCreate and setContentView, so any window setup it does comes before
        // the content is created.
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(b);
        setContentView(R.layout.activity_mi_auth_dialog);
        findViewById(R.id.j6g).setOnClickListener(this);
        findViewById(R.id.xmb).setOnClickListener(this);
        // Set after setContentView: the width fills the screen and the height wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

    }


    /**
     * Left empty so the back key cannot close the screen. Only the two click targets can.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Returning false skips Activity's default handler, which finishes the activity on an
        // outside touch when finish-on-touch-outside is enabled.
        return false;
    }
}
