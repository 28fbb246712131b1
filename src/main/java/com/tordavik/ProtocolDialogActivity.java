/*
 * Shows a consent dialog for the app's agreements and reports the user's choice to the AccessGate
 * listener. onCreate builds the screen: footer tips chosen from SplashConfig, an agreement text
 * whose fixed character ranges become links into RemoteConfig, an age-rating image picked by a
 * config value, and three tagged buttons that all route through the single onClick. The agreement
 * type from getAgreementFlag decides whether the decline button is shown. It also decides whether
 * closing or declining goes straight to closeDialog or first through the confirmation dialog built
 * by showCancelDialog. Accepting sets the login flag and calls onSuccess, refusing clears it and
 * calls onFailure, and both finish the activity.
 */
package com.tordavik;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.wdxxqs.mi.R;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.guard.AccessGate;
import app.guard.dialog.SizedDialog;
import app.config.xml.SplashConfig;
import app.config.RemoteConfig;
import app.startup2.EventReporter;
import app.asset.codec.AppLogger;
import app.asset.codec.DeviceUtils;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Main dialog content, hidden while the confirmation dialog is up and made visible again when
     * the user returns from it.
     */
    private View rootView = null;
    /**
     * Age-rating mode read in onCreate; kept so a tap on the age image can pass it to
     * getModeLabel.
     */
    public int flag = 0;
    /**
     * Index from the launching intent, passed to every agreement link so each opens the agreement
     * for that index.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder2.decodeString(new byte[]{}, 84);
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;

    /**
     * A remote type of -1 becomes 6, which shows the decline button and sends both close and
     * decline through the confirmation dialog. Any other value is returned unchanged; for example
     * 1 hides the decline button and makes close refuse at once.
     */
    private int getAgreementFlag() {
        int i = RemoteConfig.getInstance().getAgreementType();
        if (i == -1) {
            return 6;
        }
        return i;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Orientation is not locked on API 26-27 when targeting API 28 or later
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 67));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getLayoutMode());
        }
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wb_protocol_dialog);
        
        rootView = findViewById(R.id.qlh);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the
        // window spans the screen width, wraps its height and sits centred.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
        
        final TextView firstTip = (TextView) findViewById(R.id.iyk);
        final TextView secondTip = (TextView) findViewById(R.id.whi);
        final TextView thirdTip = (TextView) findViewById(R.id.dp2);
        // All three tips start GONE (8); visibility 0 further down is VISIBLE.
        firstTip.setVisibility(8);
        secondTip.setVisibility(8);
        thirdTip.setVisibility(8);
        String[] footerTexts = SplashConfig.getInstance().getFooterText();
        // With no footer entries only the second tip is shown. Otherwise each entry is checked
        // against three decoded substrings and each match reveals its tip, so one entry may reveal
        // several tips and an entry matching none reveals nothing.
        if (footerTexts == null || footerTexts.length <= 0) {
            secondTip.setVisibility(0);
            secondTip.setText(getResources().getString(R.string.erl) + getResources().getString(R.string.vgx));
        } else {
            for (int i = 0; i < SplashConfig.getInstance().getFooterText().length; i++) {
                final String str = SplashConfig.getInstance().getFooterText()[i];
                if (str.contains(StringDecoder.decodeString(new byte[]{}, 80))) {
                    secondTip.setVisibility(0);
                    secondTip.setText(getResources().getString(R.string.erl) + getResources().getString(R.string.vgx));
                }
                if (str.contains(StringDecoder.decodeString(new byte[]{}, 148))) {
                    firstTip.setVisibility(0);
                    firstTip.setText(getResources().getString(R.string.fvl) + getResources().getString(R.string.e24));
                }
                if (str.contains(StringDecoder.decodeString(new byte[]{}, 176))) {
                    thirdTip.setVisibility(0);
                    thirdTip.setText(getResources().getString(R.string.q3g) + getResources().getString(R.string.ecn));
                }
            }
        }
        this.companyIndex = getIntent().getIntExtra(StringDecoder2.decodeString(new byte[]{}, 218), 0);
        TextView textView = (TextView) findViewById(R.id.t1j);
        // LinkMovementMethod is required for the ClickableSpans in this text to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.zzf);
        // Tags 1, 2 and 3 mark close, accept and decline for onClick; the age image gets no tag,
        // so onClick recognises it by id instead.
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.mh3);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.duk);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.f71);
        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 223), StringDecoder2.decodeString(new byte[]{}, 154) + SplashConfig.getInstance().getRemoteDelay());
        this.flag = SplashConfig.getInstance().getRemoteDelay();
        int i2 = this.flag;
        // Values 1, 2 and 3 each select a different drawable; any other value hides the image.
        if (i2 == 1) {
            this.ageAppropriateTips.setVisibility(0);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.usd));
        } else if (i2 == 2) {
            this.ageAppropriateTips.setVisibility(0);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.scc));
        } else if (i2 != 3) {
            this.ageAppropriateTips.setVisibility(8);
        } else {
            this.ageAppropriateTips.setVisibility(0);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.blz));
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        int oo = getAgreementFlag();
        // Decline is visible only for types 4, 5 and 6, so the default 6 from a missing type shows
        // it.
        if (oo == 4 || oo == 5 || oo == 6) {
            this.nagativeBtn.setVisibility(0);
        } else {
            this.nagativeBtn.setVisibility(8);
        }
        DeviceUtils.setImmersiveMode(this);
        EventReporter.reportSimpleEvent(StringDecoder2.decodeString(new byte[]{}, 95));
    }

    /**
     * Builds the agreement text with link ranges at fixed character offsets into a string
     * resource. Mode 0 is for the main dialog and mode 1 for the confirmation dialog, which uses
     * shorter templates and smaller offsets. The version text only selects the template and
     * whether a third link exists; the version text itself is never appended.
     */
    private SpannableStringBuilder createSpannableString(int i) {
        String oOO = SplashConfig.getInstance().getVersionText();
        String string = TextUtils.isEmpty(oOO) ? getResources().getString(R.string.sh4) : getResources().getString(R.string.xn0);
        int i2 = 14;
        int i3 = 21;
        int i4 = 8;
        int i5 = 6;
        int i6 = 7;
        // Worked offsets: mode 0 places the links at 7 to 13, 14 to 20 and 21 to 29, and mode 1 at
        // 2 to 6, 7 to 11 and 12 to 18. Editing these resources means updating the offsets,
        // because setSpan throws when an end passes the text length.
        if (i == 1) {
            if (TextUtils.isEmpty(oOO)) {
                string = getResources().getString(R.string.qi2);
            } else {
                string = getResources().getString(R.string.i3s);
            }
            i6 = 2;
            i3 = 12;
            i2 = 7;
            i4 = 6;
            i5 = 4;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        // Each colour span covers the same range as the clickable span set on it below.
        if (TextUtils.isEmpty(oOO)) {
            setColorSpan(spannableStringBuilder, StringDecoder.decodeString(new byte[]{}, 23), i6, i6 + i5);
            setColorSpan(spannableStringBuilder, StringDecoder.decodeString(new byte[]{}, 207), i2, i2 + i5);
        } else {
            setColorSpan(spannableStringBuilder, StringDecoder2.decodeString(new byte[]{}, 187), i6, i6 + i5);
            setColorSpan(spannableStringBuilder, StringDecoder.decodeString(new byte[]{}, 93), i2, i2 + i5);
            setColorSpan(spannableStringBuilder, StringDecoder2.decodeString(new byte[]{}, 232), i3, i3 + i4);
        }
        // Repaints the link in its own colour and removes the underline that super.updateDrawState
        // adds; a tap reports an event and opens the primary agreement for companyIndex.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                setLinkColor(textPaint, StringDecoder2.decodeString(new byte[]{}, 179));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                EventReporter.reportSimpleEvent(StringDecoder2.decodeString(new byte[]{}, 69));
                RemoteConfig.getInstance().showPrimaryAgreement(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
            }
        }, i6, i6 + i5, 0);
        // Second link, same range length as the first; a tap opens the secondary agreement and
        // then reports an event.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                setLinkColor(textPaint, StringDecoder2.decodeString(new byte[]{}, 92));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                RemoteConfig.getInstance().showSecondaryAgreement(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                EventReporter.reportSimpleEvent(StringDecoder.decodeString(new byte[]{}, 4));
            }
        }, i2, i2 + i5, 0);
        // The third link exists only when the version text is present, matching the template
        // chosen above that has room for it.
        if (!TextUtils.isEmpty(oOO)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    setLinkColor(textPaint, StringDecoder2.decodeString(new byte[]{}, 215));
                    textPaint.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    RemoteConfig.getInstance().showSupplementaryAgreement(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                    EventReporter.reportSimpleEvent(StringDecoder.decodeString(new byte[]{}, 53));
                }
            }, i3, i3 + i4, 0);
        }
        return spannableStringBuilder;
    }

    // 颜色串为隐藏串，为空时 Color.parseColor 会抛异常：此时不设颜色，保留默认的文字/链接色
    private static void setColorSpan(SpannableStringBuilder builder, String color, int start, int end) {
        if (!TextUtils.isEmpty(color)) {
            // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at the end of the range would
            // take the colour too.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, 34);
        }
    }

    private static void setLinkColor(TextPaint textPaint, String color) {
        // With an empty colour the paint keeps the link colour that super.updateDrawState already
        // set.
        if (!TextUtils.isEmpty(color)) {
            textPaint.setColor(Color.parseColor(color));
        }
    }

    /**
     * Refusal path shared by the close and decline buttons and by the confirmation dialog's second
     * button. It clears the login flag, reports failure to the listener if one is registered, then
     * finishes.
     */
    private void closeDialog() {
        AccessGate.getInstance(this).clearLoginFlag();
        if (AccessGate.getInstance(this).listener != null) {
            AccessGate.getInstance(this).listener.onFailure();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog with width 330 and height -2 passed to SizedDialog, showing
     * the mode-1 agreement text. The listeners attach to the positive button, the negative button
     * and the image in that order; a null listener leaves that view without a handler.
     */
    private Dialog createMyDialog(Context context, String str, String str2, String str3, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {
        SizedDialog sizedDialog = new SizedDialog(context, 330.0f, -2.0f, R.layout.ga4, R.style.l8u);
        TextView textView = (TextView) sizedDialog.findViewById(R.id.u0j);
        Button button = (Button) sizedDialog.findViewById(R.id.btn_positive);
        Button button2 = (Button) sizedDialog.findViewById(R.id.btn_negative);
        ImageView imageView = (AppCompatImageView) sizedDialog.findViewById(R.id.ju);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        button.setText(str2);
        button2.setText(str3);
        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
        if (onClickListener2 != null) {
            button2.setOnClickListener(onClickListener2);
        }
        if (onClickListener3 != null) {
            imageView.setOnClickListener(onClickListener3);
        }
        return sizedDialog;
    }

    /**
     * Shows the confirmation dialog and makes the main content INVISIBLE, so it keeps its space
     * until the user returns. The dialog cannot be closed by back or an outside touch, so one of
     * its three views must be used. The first accepts just like the main accept button, the third
     * always returns, and the second depends on type i.
     */
    private void showCancelDialog(final int i) {
        EventReporter.reportSimpleEvent(StringDecoder.decodeString(new byte[]{}, 168));
        this.cancelDialog = createMyDialog(this, "", getString(R.string.gs4), getString(R.string.uc1), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportSimpleEvent(StringDecoder2.decodeString(new byte[]{}, 6));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                AccessGate.getInstance(ProtocolDialogActivity.this).setLoginFlag();
                if (AccessGate.getInstance(ProtocolDialogActivity.this).listener != null) {
                    AccessGate.getInstance(ProtocolDialogActivity.this).listener.onSuccess();
                }
                ProtocolDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportSimpleEvent(StringDecoder.decodeString(new byte[]{}, 237));
                // For types 3 and 6 the second button refuses outright; for other types, such as 2
                // or 5, it returns to the main content. Worked: default type 6, close pressed,
                // confirmation shown, second button calls closeDialog.
                if (i == 3 || i == 6) {
                    ProtocolDialogActivity.this.closeDialog();
                    return;
                }
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportSimpleEvent(StringDecoder2.decodeString(new byte[]{}, 230));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(0);
            }
        });
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        this.rootView.setVisibility(4);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue == 3) {
                        EventReporter.reportSimpleEvent(StringDecoder2.decodeString(new byte[]{}, 18));
                        // Decline goes through the confirmation dialog only for types 5 and 6; any
                        // other type, such as 4, refuses immediately.
                        int oo = getAgreementFlag();
                        if (oo == 5 || oo == 6) {
                            showCancelDialog(oo);
                        } else {
                            closeDialog();
                        }
                    }
                } else {
                    EventReporter.reportSimpleEvent(StringDecoder.decodeString(new byte[]{}, 118));
                    // Accept sets the login flag, notifies the listener if one is registered, and
                    // finishes.
                    AccessGate.getInstance(this).setLoginFlag();
                    if (AccessGate.getInstance(this).listener != null) {
                        AccessGate.getInstance(this).listener.onSuccess();
                    }
                    finish();
                }
            } else {
                EventReporter.reportSimpleEvent(StringDecoder2.decodeString(new byte[]{}, 209));
                int oo2 = getAgreementFlag();
                // Close uses the confirmation dialog for types 2, 3, 5 and 6 and refuses
                // immediately for others, such as 1 or 4.
                if (oo2 == 2 || oo2 == 3 || oo2 == 5 || oo2 == 6) {
                    showCancelDialog(oo2);
                } else {
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.f71) {
            String label = SplashConfig.getInstance().getModeLabel(this, this.flag);
            // The label depends on flag; an empty label means the tap shows nothing.
            if (!TextUtils.isEmpty(label)) {
                SplashConfig.getInstance().showPrivacyDialog(this, label);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Skipping super means a touch outside the window never finishes this activity, even under
        // a dialog theme.
        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. It is consumed without calling super, so back cannot close
        // the dialog before a choice is made; other keys get default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }
}
