/*
 * Shows a dialog-style activity that is centered, full width and as tall as its content. Tapping
 * the xy9 view finishes it, back presses are ignored and onTouchEvent reports touches as
 * unhandled. Orientation and fullscreen come from SplashConfig and are applied before
 * super.onCreate.
 */
package com.lorvavik;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yh.wdxxqs.mi.R;

import app.config.xml.SplashConfig;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xy9) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only API level 26 is excluded; every other level sets the configured orientation.
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
            setRequestedOrientation(SplashConfig.getInstance().getLayoutMode());
        }

        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_auth_dialog);

        findViewById(R.id.xy9).setOnClickListener(this);
        // The window size is set after setContentView, so the dialog spans the width and fits its
        // content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false reports the touch as unhandled.
        return false;
    }
}
