/*
 * Builds a popup dialog that shows an amount, a scrolling message and up to two action buttons,
 * and picks one of two layout paths in the constructor. initView looks up a base layout by a name
 * returned from StringDecoder. If it exists, the layout is inflated, its two button rows are
 * ordered by a stored layout type, and its sections are sized for landscape or portrait. Otherwise
 * a second layout is inflated in a window that wraps its content. Callers then attach handlers
 * through setPrimaryListener and setSecondaryListener, which also show or hide the matching
 * button. setProgress and setTitle only act on views that the fallback path looks up.
 */
package app.config.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.wdxxqs.mi.R;

import java.text.DecimalFormat;

import app.asset.codec.AppLogger;
import app.asset.codec.PrefsStore;
import app.messaging.toast.DensityUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * All views are looked up once, from the constructor, so the public view fields are only filled
 * after construction and stay null when the inflated layout lacks the matching id.
 */
public class InfoDialog extends Dialog {

    /**
     * Both listeners are read on every click, not copied into the button handlers, so replacing
     * one after construction takes effect on the next tap.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;

    public ImageView closeButton;
    public ImageView imageBanner;
    public LinearLayout bottomLayout;
    public LinearLayout topLayout;
    public LinearLayout contentLayout;
    public TextView messageText;
    public View primaryButton;
    public View secondaryButton;

    /**
     * Ids of the two button rows, kept as fields because the RelativeLayout rules in initView
     * reference rows by id rather than by view.
     */
    public int primaryLayoutId;
    public int secondaryLayoutId;
    /**
     * Read from PrefsStore with default 0; only 0 and 1 change the row order, and any other value
     * keeps the arrangement from the layout XML.
     */
    public int layoutType;

    public TextView percentText;
    public ImageView iconView;
    public TextView amountText;
    public TextView titleText;

    /**
     * remainCount is an amount in hundredths, shown only when positive; content is the message
     * text, shown only when non-empty.
     */
    public InfoDialog(Context context, int remainCount, String content) {
        super(context);
        initView(context, remainCount, content);
    }

    /**
     * A null listener hides the secondary button with GONE, so it takes no space; a non-null one
     * makes it visible and routes its clicks to the listener.
     */
    public void setSecondaryListener(View.OnClickListener listener) {
        secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        secondaryListener = listener;
    }

    /**
     * Builds the whole view tree and window styling; which branch runs depends only on whether the
     * base layout resource resolves to a non-zero id.
     */
    public void initView(Context context, int remainCount, String content) {
        RelativeLayout con = null;
        // getIdentifier returns 0 when no resource of that name and type exists in the package,
        // which selects the fallback branch below.
        int baseView = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 148), StringDecoder.decodeString(new byte[]{}, 170), getContext().getPackageName());

        // Missing preference yields the default 0, so the first row-order rule below applies.
        layoutType = PrefsStore.getInt(StringDecoder.decodeString(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 80), 0);

        String msg = StringDecoder2.decodeString(new byte[]{}, 221) + layoutType + StringDecoder.decodeString(new byte[]{}, 80) + remainCount;
        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 113), msg);

        // Every view and layout id in this branch is resolved by name at runtime, so a renamed
        // resource gives id 0 and a null view rather than a build error.
        if (baseView > 0) {
            con = (RelativeLayout) LayoutInflater.from(getContext()).inflate(baseView, null);

            int layout_view = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 36), StringDecoder2.decodeString(new byte[]{}, 179), getContext().getPackageName());
            int imageBannerId = getContext().getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 180), StringDecoder2.decodeString(new byte[]{}, 197), getContext().getPackageName());

            contentLayout = (LinearLayout) con.findViewById(layout_view);
            imageBanner = (ImageView) con.findViewById(imageBannerId);

            int resId = getContext().getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 149), StringDecoder2.decodeString(new byte[]{}, 221), getContext().getPackageName());
            messageText = (TextView) con.findViewById(resId);

            resId = getContext().getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 146), StringDecoder2.decodeString(new byte[]{}, 125), getContext().getPackageName());
            amountText = (TextView) con.findViewById(resId);

            resId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 51), getContext().getPackageName());
            primaryButton = con.findViewById(resId);

            resId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 253), StringDecoder.decodeString(new byte[]{}, 80), getContext().getPackageName());
            secondaryButton = con.findViewById(resId);

            resId = getContext().getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 181), StringDecoder.decodeString(new byte[]{}, 188), getContext().getPackageName());
            closeButton = (ImageView) con.findViewById(resId);

            primaryLayoutId  = getContext().getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 40), StringDecoder2.decodeString(new byte[]{}, 254), getContext().getPackageName());
            secondaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 195), getContext().getPackageName());
            bottomLayout = (LinearLayout) con.findViewById(primaryLayoutId);
            topLayout = (LinearLayout) con.findViewById(secondaryLayoutId);

            RelativeLayout.LayoutParams params = null;

            // Type 0 puts topLayout below bottomLayout with a 10dp gap; type 1 does the reverse,
            // so the two rows swap vertical order without editing the XML.
            if(layoutType == 0) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, primaryLayoutId);
                params.topMargin = DensityUtils.dpToPx(context, 10);
                topLayout.setLayoutParams(params);

            } else if(layoutType == 1) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, secondaryLayoutId);
                params.topMargin = DensityUtils.dpToPx(context, 10);
                bottomLayout.setLayoutParams(params);
            }

            // Divides as a double so cents survive: 1250 becomes 12.5 before the DecimalFormat
            // pattern is applied and a suffix string is appended.
            if (remainCount > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder2.decodeString(new byte[]{}, 155));
                String msgData = null;
                if(amountText != null) {
                    msgData = df.format((double) remainCount / 100) + StringDecoder.decodeString(new byte[]{}, 146);
                    amountText.setText(msgData);
                }
            }

            // content must be non-null here, since length() is called before any null check.
            if (content.length() > 0) {
                if(messageText != null) {
                    messageText.setText(content);
                    // Single-line horizontal scrolling with a repeat limit of -1 lets the text
                    // scroll as a marquee indefinitely; marquee text only moves while the view
                    // holds focus or selection, hence the focus request.
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();

                    // Tapping the message re-requests focus so a marquee stopped by a focus change
                    // starts scrolling again.
                    messageText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageText.setClickable(true);
                            messageText.setFocusableInTouchMode(true);
                            messageText.requestFocus();
                        }
                    });
                }
            }

            // The close button always dismisses; it does not call either listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Click handlers are installed once here and forward to whichever listener field is
            // current at click time, doing nothing while it is null.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (primaryListener != null) {
                        primaryListener.onClick(v);
                    }
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(v);
                    }
                }

            });

            // Screen size in pixels decides the orientation branch below; width greater than
            // height is treated as landscape.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            RelativeLayout.LayoutParams lps =null;

            // Pixel sizes for the 60dp title strip and the 350dp banner, before any clamp to the
            // screen.
            int titleHeight = DensityUtils.dpToPx(getContext(), 60);
            int bannerHeight = DensityUtils.dpToPx(getContext(), 350);
            
            String msgTxt = StringDecoder.decodeString(new byte[]{}, 181);
            msgTxt = msgTxt + bannerHeight;
            msgTxt = msgTxt + StringDecoder2.decodeString(new byte[]{}, 157);
            msgTxt = msgTxt + screenWidth;
            msgTxt = msgTxt + StringDecoder.decodeString(new byte[]{}, 63);
            msgTxt = msgTxt + screenHeight;
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 254), msgTxt);

            // Example: if dpToPx gives 1050 for 350dp and 180 for 60dp on a 1920x1080 screen, the
            // banner stays 1050, the content box becomes 870 wide and 840 tall, and the title
            // image becomes 630 wide.
            if (screenWidth > screenHeight) {
                // Landscape: the dialog is sized by the screen height
                if (bannerHeight > screenHeight) {
                    // Clamps so the content box never exceeds the screen height on short landscape
                    // screens.
                    bannerHeight = screenHeight;
                }
                // Square-ish content box: width is banner minus title height, height is 10dp less,
                // so the box fits beside the title image inside the clamped height.
                lps = new RelativeLayout.LayoutParams(bannerHeight - titleHeight, bannerHeight - titleHeight - DensityUtils.dpToPx(getContext(), 10));
                // Negative bottom margin of one title height shifts the centred box so the title
                // image above it stays on screen.
                lps.bottomMargin = titleHeight * -1;
                lps.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(lps);

                msgTxt = StringDecoder2.decodeString(new byte[]{}, 165) + bannerHeight;
                AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 7), msgTxt);

                msgTxt = StringDecoder.decodeString(new byte[]{}, 197) + titleHeight;
                AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 101), msgTxt);

                int sideMargin = DensityUtils.dpToPx(getContext(), 70);
                // Title image is as wide as the banner minus 70dp per side and one title strip
                // tall, anchored above the content box.
                lps = new RelativeLayout.LayoutParams(bannerHeight - sideMargin * 2, titleHeight);
                // Negative bottom margin of 34dp pulls the title image down to overlap the top
                // edge of the content box.
                lps.bottomMargin = DensityUtils.dpToPx(getContext(), -34);
                lps.topMargin = DensityUtils.dpToPx(getContext(), 10);

                lps.addRule(RelativeLayout.ABOVE, layout_view);
                lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageBanner.setLayoutParams(lps);

                // bannerHeight is reused here as the 40dp close button size; the banner value is
                // no longer needed after the title image is laid out.
                bannerHeight = DensityUtils.dpToPx(getContext(), 40);
                lps = new RelativeLayout.LayoutParams(bannerHeight, bannerHeight);
                // The close button sits right of the title image, so its position depends on the
                // title width computed above.
                lps.addRule(RelativeLayout.RIGHT_OF, imageBannerId);
                lps.leftMargin = DensityUtils.dpToPx(getContext(), 10);
                lps.topMargin = DensityUtils.dpToPx(getContext(), 18);
                closeButton.setLayoutParams(lps);
            } else {
                // In portrait titleHeight is reused as a 30dp side margin for the content box,
                // which fills the width and keeps the full 350dp banner height.
                titleHeight = DensityUtils.dpToPx(getContext(), 30);
                lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                lps.rightMargin = titleHeight;
                lps.leftMargin = titleHeight;
                lps.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(lps);

                // Reused again as a 70dp side margin for the title image, giving it a narrower
                // width than the content box.
                titleHeight = DensityUtils.dpToPx(getContext(), 70);
                lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 60));
                lps.rightMargin = titleHeight;
                lps.leftMargin = titleHeight;
                // Negative 22dp bottom margin overlaps the title image onto the content box, as in
                // landscape but by less.
                lps.bottomMargin = DensityUtils.dpToPx(getContext(), -22);

                lps.addRule(RelativeLayout.ABOVE, layout_view);
                lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageBanner.setLayoutParams(lps);
            }

            // Must precede setContentView, since Android rejects window feature requests after
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(con, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag, setting a transparent background and dim amount 0 make
                // the full-screen window show only the inflated content over the activity.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // MATCH_PARENT window size is needed because the RelativeLayout rules above centre
                // and size sections against the full screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0F);
            }

        } else {
            // Fallback layout when the base layout resource is missing
            String packageName = context.getPackageName();
            // Centred window that wraps its content, set before the content view is attached.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            String packageName2 = context.getPackageName();
            int res = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 117), packageName2);
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(res, null);
            TextView tv = (TextView) layout.findViewById(R.id.txt_kfdh);
            // The txt_kfdh view is found through generated R ids, unlike the other views, so that
            // id must exist in this layout or a null pointer follows.
            tv.setText(StringDecoder2.decodeString(new byte[]{}, 2));

            // Content must be attached before the findViewById calls below, because
            // Dialog.findViewById searches the content view.
            setContentView(layout);

            String packageName3 = context.getPackageName();
            int res2 = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 60), StringDecoder2.decodeString(new byte[]{}, 221), packageName3);
            getWindow().setBackgroundDrawableResource(res2);


            // Same hundredths conversion as the main branch, with its own format pattern and
            // suffix.
            if (remainCount > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 94));
                String packageName4 = context.getPackageName();
                int resId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 10), StringDecoder2.decodeString(new byte[]{}, 155), packageName4);
                TextView txtView = (TextView) findViewById(resId);
                if(txtView != null) {
                    txtView.setText(df.format((double) remainCount / 100) + StringDecoder.decodeString(new byte[]{}, 150));
                }
            }

            if (content.length() > 0) {
                String packageName5 = context.getPackageName();
                int resId2 = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 1), StringDecoder.decodeString(new byte[]{}, 2), packageName5);
                TextView contentText = (TextView) findViewById(resId2);
                if(contentText != null) {
                    contentText.setHorizontallyScrolling(true);
                    contentText.setMarqueeRepeatLimit(-1);
                    contentText.setClickable(true);
                    contentText.setFocusableInTouchMode(true);
                    contentText.requestFocus();
                    contentText.setText(content);
                }
            }

            // percentText, iconView and titleText are only assigned in this branch, so setProgress
            // and setTitle do nothing after the main branch runs.
            String packageName6 = context.getPackageName();
            int progressTxtId = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 185), StringDecoder2.decodeString(new byte[]{}, 22), packageName6);
            percentText = (TextView) findViewById(progressTxtId);

            String packageName7 = context.getPackageName();
            int progressIconId = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 242), StringDecoder2.decodeString(new byte[]{}, 239), packageName7);
            iconView = (ImageView) findViewById(progressIconId);

            String packageName8 = context.getPackageName();
            int closeIconId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 233), StringDecoder2.decodeString(new byte[]{}, 155), packageName8);
            ImageView closeIcon = (ImageView) findViewById(closeIconId);
            if(closeIcon != null) {
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            String packageName9 = context.getPackageName();
            int suconId = context.getResources().getIdentifier(StringDecoder2.decodeString(new byte[]{}, 49), StringDecoder.decodeString(new byte[]{}, 205), packageName9);
            primaryButton = findViewById(suconId);
            if(primaryButton != null) {
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (primaryListener != null) {
                            primaryListener.onClick(v);
                        }
                    }
                });
            }

            // Both buttons start hidden here; calling setPrimaryListener or setSecondaryListener
            // with a non-null listener is what reveals them.
            if(primaryButton != null) primaryButton.setVisibility(View.GONE);

            String packageName10 = context.getPackageName();
            int canIconId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder2.decodeString(new byte[]{}, 14), packageName10);
            secondaryButton = findViewById(canIconId);
            if(secondaryButton != null) {
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (secondaryListener != null) {
                            secondaryListener.onClick(v);
                        }
                    }
                });
            }

            if(secondaryButton != null) secondaryButton.setVisibility(View.GONE);

            String packageName11 = context.getPackageName();
            int titleId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 225), StringDecoder2.decodeString(new byte[]{}, 30), packageName11);
            titleText = (TextView) findViewById(titleId);
        }

    }

    /**
     * A null listener hides the primary button with GONE; a non-null one shows it, and clicks
     * reach it through the handler installed in initView.
     */
    public void setPrimaryListener(View.OnClickListener listener) {
        primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        primaryListener = listener;
    }

    /**
     * Expects a fraction: 0.42 becomes (int)42 between a prefix and suffix string. Zero or
     * negative values change nothing, and views are only shown, never hidden again.
     */
    public void setProgress(float progress) {
        if(progress > 0 && percentText != null && iconView != null) {
            percentText.setText(StringDecoder2.decodeString(new byte[]{}, 120) + (int)(progress * 100) + StringDecoder.decodeString(new byte[]{}, 16));
            percentText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overrides Dialog.setTitle so text goes into the layout's own title view instead of the
     * window title; empty titles leave the current text unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        if(title.length() > 0 && titleText != null) {
            titleText.setText(title);
        }
    }

}
