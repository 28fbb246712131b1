/*
 * Draws a rounded button with two ripple shapes behind it and three small copies of one icon near
 * its right edge, all driven by endlessly repeating property animations. Construction only creates
 * and stacks the child views. Nothing is sized or animated until onMeasure has seen exact width
 * and height; it then calls setupAnimations once, which sizes the children from those values,
 * collects one AnimatorSet per ripple and icon, and starts them. Those sets live in animatorSets,
 * which onDetachedFromWindow cancels and empties.
 */
package com.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roundimage.RoundedImageView;
import com.yh.wdxxqs.mi.R;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.DensityUtils;

public class RippleButtonLayout extends RelativeLayout {
    /**
     * Last exact sizes from onMeasure; both stay 0 until the parent measures with
     * MeasureSpec.EXACTLY.
     */
    private int measuredWidth;
    private int measuredHeight;
    private RoundedImageView buttonBackground;
    private RoundedImageView ripple1;
    private RoundedImageView ripple2;
    private ImageView iconFirst;
    private ImageView iconSecond;
    private ImageView iconThird;
    private TextView buttonView;
    /**
     * Every running set from setupAnimations, kept so onDetachedFromWindow can cancel them all.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();
    /**
     * Set once the animations are built. Detaching does not reset it, so they are not rebuilt on
     * reattach.
     */
    private boolean initialized;

    public RippleButtonLayout(Context context) {
        this(context, null);
    }

    public RippleButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds 40 keyframes for the first property. The first 35 climb linearly from 0 to 34*29/35
     * of deltaX/30; the last 5 step up to exactly deltaX. Example: deltaX 60 gives v 2 and v2
     * about 1.657, so the climb ends near 56.3 and the tail runs 58.4, 58.8, 59.2, 59.6, 60.
     */
    private AnimatorSet createSpinAnimator(View view, long startDelay, int deltaX) {
        AnimatorSet spinnerAnimatorSet = new AnimatorSet();
        final float v = deltaX / 30f;
        final float v1 = 29 * v;
        final float v2 = v1 / 35;

        int steady = 35;
        int spinDown = 5;

        final float rotateOffset = deltaX;
        final float[] xValues = new float[steady + spinDown];
        for (int i = 0; i < steady; i++) {
            xValues[i] = v2 * i;
        }
        int spinDownIndex = 1;
        for (int i = steady; i < steady + spinDown; i++) {
            xValues[i] = rotateOffset - v + v / spinDown * spinDownIndex++;
        }
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(view, StringDecoder2.decodeString(new byte[]{}, 54), xValues);

        // The second property gets 40 values as well, matching the first: it rises from 0 to 1,
        // holds, then falls back to 0.
        ObjectAnimator objectAnimator2 = ObjectAnimator
                .ofFloat(view, StringDecoder.decodeString(new byte[]{}, 106), new float[]{0f, 0.15f, 0.2f, .3f, .4f, .5f, .6f, .7f, .8f, .9f, 1f, 1f, 1f, 1f, 1f,
                        1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f,
                        0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f});

        objectAnimator.setRepeatCount(-1);
        objectAnimator2.setRepeatCount(-1);
        // Duration set on the set applies to both children, so each 40-frame loop lasts 2000 ms.
        // The start delay is applied only once, before the first loop.
        spinnerAnimatorSet.setDuration(2000);
        spinnerAnimatorSet.setStartDelay(startDelay);
        spinnerAnimatorSet.play(objectAnimator).with(objectAnimator2);
        return spinnerAnimatorSet;
    }

    private AnimatorSet createScaleAnimator(RoundedImageView imageView, long startDelay, int srcWidth, int srcHeight) {
        AnimatorSet showAnimatorSet = new AnimatorSet();
        // Grows each ripple by deltaX pixels on both axes. Example: measuredHeight 90 gives
        // srcHeight 60 and deltaX 20. With srcWidth 160, the width factor is 180/160 = 1.125 and
        // the height factor is 80/60, about 1.333.
        final int deltaX = (measuredHeight - srcHeight) * 2 / 3;
        final float targetWidthFactor = (srcWidth + deltaX) * 1.0f / srcWidth;
        final float targetHeightFactor = (srcHeight + deltaX) * 1.0f / srcHeight;
        // The middle keyframe reaches two thirds of the growth, e.g. 1.0833 for a factor of 1.125.
        // The third property goes 1, 0.7, 0 over the same loop.
        final ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(imageView, StringDecoder.decodeString(new byte[]{}, 187),
                new float[]{1f,  (targetWidthFactor - 1) * 2/3 + 1, targetWidthFactor});

        final ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(imageView, StringDecoder2.decodeString(new byte[]{}, 159),
                new float[]{1f, (targetHeightFactor - 1) * 2/3 + 1, targetHeightFactor});

        final ObjectAnimator scaleAnimatorAlpha = ObjectAnimator.ofFloat(imageView, StringDecoder2.decodeString(new byte[]{}, 84),
                new float[]{1f, 0.7f, 0.0f});
        scaleAnimatorX.setRepeatCount(-1);
        scaleAnimatorY.setRepeatCount(-1);
        scaleAnimatorAlpha.setRepeatCount(-1);
        showAnimatorSet.setDuration(2000);
        showAnimatorSet.setStartDelay(startDelay);
        showAnimatorSet.play(scaleAnimatorX).with(scaleAnimatorY).with(scaleAnimatorAlpha);
        return showAnimatorSet;
    }

    private void layoutCircle(RoundedImageView circle, int width, int height) {
        // The cast holds because addView in initViews gave each child default
        // RelativeLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) circle.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(CENTER_IN_PARENT);
        circle.setLayoutParams(layoutParams);
        // Half the height is passed as the corner radius.
        circle.setRadius(height / 2);
    }

    private void initViews() {
        ripple1 = new RoundedImageView(getContext());
        ripple2 = new RoundedImageView(getContext());
        buttonBackground = new RoundedImageView(getContext());
        buttonView = new TextView(getContext());
        iconFirst = new ImageView(getContext());
        iconSecond = new ImageView(getContext());
        iconThird = new ImageView(getContext());
        // Add order sets draw order: ripples first, then the background, then the text and icons
        // on top.
        addView(ripple1);
        addView(ripple2);
        addView(buttonBackground);
        addView(buttonView);
        addView(iconFirst);
        addView(iconSecond);
        addView(iconThird);
        buttonView.setBackgroundColor(Color.TRANSPARENT);
        buttonView.setId(R.id.n1z);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(DensityUtils.dpToPx(getContext(), 9f));
    }

    private void setupAnimations(int srcWidth, int srcHeight) {
        layoutCircle(buttonBackground, srcWidth, srcHeight);
        layoutCircle(ripple1, srcWidth, srcHeight);
        // The second ripple starts 1000 ms later, half of the 2000 ms loop, so the two ripples
        // alternate.
        animatorSets.add(createScaleAnimator(ripple1, 0, srcWidth, srcHeight));
        layoutCircle(ripple2, srcWidth, srcHeight);
        animatorSets.add(createScaleAnimator(ripple2, 1000, srcWidth, srcHeight));
        LayoutParams layoutParams = (LayoutParams) buttonView.getLayoutParams();
        layoutParams.height = srcHeight;
        layoutParams.width = srcWidth;
        layoutParams.addRule(CENTER_IN_PARENT);
        buttonView.setLayoutParams(layoutParams);
        iconFirst.setImageResource(R.drawable.wih);
        iconSecond.setImageResource(R.drawable.wih);
        iconThird.setImageResource(R.drawable.wih);
        // Icons share one drawable and are staggered by 400 ms. Their sets are appended to
        // animatorSets before the loop below starts everything.
        addIconAnimation(iconFirst, 0, srcWidth, srcHeight);
        addIconAnimation(iconSecond, 400, srcWidth, srcHeight);
        addIconAnimation(iconThird, 800, srcWidth, srcHeight);
        for (final AnimatorSet animatorSet : animatorSets) {
            animatorSet.start();
        }
    }

    private void addIconAnimation(ImageView img, long startDelay, int srcWidth, int srcHeight) {
        int leftMargin = DensityUtils.dpToPx(getContext(), 10f);
        // Each icon is a square one fifth of the button height, pinned to the parent's right edge
        // and centered vertically.
        LayoutParams layoutParams0 = new LayoutParams(srcHeight / 5, srcHeight / 5);
        // Example: measuredWidth 200, srcWidth 160 and srcHeight 60 give (200-80)/2 - 15 = 45.
        layoutParams0.rightMargin = (measuredWidth - srcWidth/2)/2 - srcHeight / 4;
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams0.addRule(RelativeLayout.CENTER_VERTICAL);
        img.setLayoutParams(layoutParams0);
        // Continuing the example at density 1, the distance passed is 45 - 20 - 10 = 15.
        animatorSets.add(createSpinAnimator(img, startDelay, (layoutParams0.rightMargin - (measuredWidth - srcWidth) / 2 - leftMargin)));
    }

    /**
     * Callers set text and click handling on this view; it is sized to the button in
     * setupAnimations.
     */
    public TextView getButtonView() {
        return buttonView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every looping set so none keep running after detach. Any exception during cancel
        // is swallowed.
        try {
            for (final AnimatorSet animatorSet : animatorSets) {
                animatorSet.cancel();
            }
            animatorSets.clear();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With wrap_content or AT_MOST specs the fields stay 0 and the animations are never set
        // up.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }
        // Lay out and start the animations once, after both dimensions are known
        if (!initialized && measuredWidth > 0 && measuredHeight > 0) {
            this.initialized = true;
            // Example: 90x200 gives srcHeight 60 and srcWidth min(300, 160) = 160.
            int srcHeight = measuredHeight * 2 / 3;
            int srcWidth = Math.min(srcHeight * 5, measuredWidth * 4 / 5);
            setupAnimations(srcWidth, srcHeight);
        }
    }

    public void setButtonColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        buttonBackground.setImageDrawable(colorDrawable);
    }

    public void setRipplesColor(int color) {
        final ColorDrawable colorDrawable = new ColorDrawable(color);
        // Both ripples share one ColorDrawable instance.
        ripple1.setImageDrawable(colorDrawable);
        ripple2.setImageDrawable(colorDrawable);
    }
}
