package com.timerview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：每秒显示剩余的秒数。
 */
public class CountdownView extends TextView {
    private long timeLength;
    private CountDownTimer timer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 倒计时总时长（毫秒）
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public void startCountDown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        long length = timeLength > 0 ? timeLength : seconds * 1000L;
        setText(String.valueOf(seconds));
        timer = new CountDownTimer(length, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setText(String.valueOf(0));
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
