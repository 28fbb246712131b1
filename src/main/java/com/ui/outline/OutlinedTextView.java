/*
 * Draws outlined text using a second, detached TextView whose paint strokes the glyphs in black,
 * and paints this view's normal fill on top of it. onMeasure copies the text across and measures
 * the inner view with the same specs, onLayout gives it the same bounds, and setLayoutParams is
 * mirrored, so both views stay aligned before onDraw paints them.
 */
package com.ui.outline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlinedTextView extends TextView {
    private TextView innerTextView;
    public OutlinedTextView(Context context) {
        super(context);
        this.innerTextView = new TextView(context);
        init();
    }

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.innerTextView= new TextView(context, attrs);
        init();
    }

    public OutlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.innerTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint paint = innerTextView.getPaint();
        //设置描边宽度
        paint.setStrokeWidth(2);
        //设置绘制模式
        paint.setStyle(Paint.Style.STROKE);
        // 设置颜色
        innerTextView.setTextColor(Color.BLACK);

        // Gravity is copied only here, so a later setGravity on this view does not reach the inner
        // view.
        innerTextView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is drawn first so the fill covers its inner half and only the outer part of
        // the 2 px outline shows.
        this.innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        innerTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence text = innerTextView.getText();
        // New text is noticed only during a measure pass; postInvalidate then schedules a redraw
        // so the outline matches it.
        if (text == null || !text.equals(getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        innerTextView.setLayoutParams(layoutParams);
    }
}
