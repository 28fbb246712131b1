/*
 * Shows a centered, full-width dialog-style screen that closes only through its confirm button.
 * Back presses are swallowed, and the activity's own touch handling consumes nothing. Orientation
 * and fullscreen settings come from the SplashConfig singleton before the content view is set.
 */
package com.draneza;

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

public class DraneZaDialogActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vivo_auth_confirm) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The requested orientation is skipped on API level 26 only. Every other level takes the
        // layout mode from SplashConfig.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(SplashConfig.getInstance().getLayoutMode());
        }
        // Runs before both super.onCreate and setContentView.
        SplashConfig.getInstance().applyFullscreen(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vivo_auth_dialog);

        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);

        // Applied after setContentView, so the window spans the full width but is only as tall as
        // its content, and sits centered.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Empty body, so back navigation never finishes this activity.
     */
    @Override
    public void onBackPressed() {
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
