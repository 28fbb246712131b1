/*
 * Builds a full-screen promotional dialog from a layout that is found by name at run time, then
 * fills in its views and sizes them for the screen. The constructor calls initViews, which
 * inflates the root RelativeLayout, looks up the content, banner, button and two section views,
 * wires their clicks, and sets their layout params from the display metrics and a stored layout
 * mode. Callers then attach behaviour through the three setters; the click handlers read the
 * listener fields when a click happens, so listeners may be set or changed after construction.
 */
package app.config.util;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.messaging.toast.DensityUtils;
import app.asset.codec.AppLogger;
import app.asset.codec.PrefsStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Dialog whose view fields are assigned only inside initViews, and only when the root layout
 * resource is found.
 */
public class PromoDialog extends Dialog {

    /**
     * Listener fields read at click time by the handlers made in initViews; null means the
     * matching click does nothing beyond the built-in behaviour.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener closeListener = null;

    public LinearLayout contentLayout;
    public View positiveButton;
    public View negativeButton;
    public ImageView closeButton;
    public ImageView bannerImage;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public int topLayoutId;
    public int bottomLayoutId;

    /**
     * Stored ordering of topLayout and bottomLayout: 0 puts bottomLayout under topLayout, 1 puts
     * topLayout under bottomLayout, and any other value keeps the order from the layout XML.
     */
    public int layoutMode;

    /**
     * Static accessors that the anonymous click handlers in initViews use to read the current
     * listener.
     */
    public static View.OnClickListener getNegativeListener(PromoDialog dialog) {
        return dialog.negativeListener;
    }

    public static View.OnClickListener getPositiveListener(PromoDialog dialog) {
        return dialog.positiveListener;
    }

    public static View.OnClickListener getCloseListener(PromoDialog dialog) {
        return dialog.closeListener;
    }

    /**
     * The views are built during construction, so they exist before any setter runs.
     */
    public PromoDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * A null listener hides the positive button with GONE so it takes no space; a non-null one
     * shows it.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        positiveButton.setVisibility(visibility);
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        negativeButton.setVisibility(visibility);
        this.negativeListener = listener;
    }

    /**
     * Unlike the other two setters, this one never changes the close button's visibility.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * Resolves the layout and view ids by name in the app's own package; getIdentifier returns 0
     * when a name is not found.
     */
    public void initViews(Context ctx) {
        int rootId =
            ctx.getResources()
                .getIdentifier(StringDecoder.decodeString(new byte[]{}, 93), StringDecoder2.decodeString(new byte[]{},11),
                    ctx.getPackageName());

        // Read before the rootId check, so layoutMode is set even when nothing else is; the stored
        // value defaults to 0.
        layoutMode = PrefsStore.getInt(StringDecoder.decodeString(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 117), 0);

        // When the root layout is missing, no view field is assigned, no handler is wired and no
        // content view is set.
        if (rootId > 0) {
            RelativeLayout root = (RelativeLayout)LayoutInflater.from(ctx).inflate(rootId, null);

            int contentLayoutId =
                ctx.getResources()
                    .getIdentifier(StringDecoder2.decodeString(new byte[]{}, 32), StringDecoder.decodeString(new byte[]{}, 243), ctx.getPackageName());
            int bannerId =
                ctx.getResources()
                    .getIdentifier(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder2.decodeString(new byte[]{}, 241), ctx.getPackageName());
            int positiveButtonId =
                ctx.getResources()
                    .getIdentifier(StringDecoder2.decodeString(new byte[]{}, 152), StringDecoder2.decodeString(new byte[]{}, 225), ctx.getPackageName());
            int negativeButtonId =
                ctx.getResources()
                    .getIdentifier(StringDecoder.decodeString(new byte[]{}, 230), StringDecoder.decodeString(new byte[]{}, 13), ctx.getPackageName());
            int closeButtonId =
                ctx.getResources()
                    .getIdentifier(StringDecoder2.decodeString(new byte[]{}, 165), StringDecoder2.decodeString(new byte[]{}, 77), ctx.getPackageName());

            // Kept in fields because the ordering rules below refer to these ids.
            topLayoutId =
                getContext()
                    .getResources()
                    .getIdentifier(StringDecoder2.decodeString(new byte[]{}, 25), StringDecoder2.decodeString(new byte[]{},126),getContext().getPackageName());

            bottomLayoutId =
                getContext()
                    .getResources()
                    .getIdentifier(StringDecoder2.decodeString(new byte[]{}, 178), StringDecoder2.decodeString(new byte[]{}, 23), getContext().getPackageName());

            contentLayout = (LinearLayout)root.findViewById(contentLayoutId);
            bannerImage = (ImageView)root.findViewById(bannerId);
            positiveButton = root.findViewById(positiveButtonId);
            negativeButton = root.findViewById(negativeButtonId);
            closeButton = (ImageView)root.findViewById(closeButtonId);

            topLayout = (LinearLayout)root.findViewById(topLayoutId);
            bottomLayout = (LinearLayout)root.findViewById(bottomLayoutId);

            // New params replace any RelativeLayout rules from the XML for that section, leaving a
            // 20dp gap below the section it follows.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, topLayoutId);
                lp.topMargin = DensityUtils.dpToPx(ctx, 20);
                bottomLayout.setLayoutParams(lp);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, bottomLayoutId);
                lp.topMargin = DensityUtils.dpToPx(ctx, 20);
                topLayout.setLayoutParams(lp);
            }

            // Close fades the button's alpha from 0 to 1 over 300ms, calls any close listener,
            // then always dismisses the dialog.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0F, 1F).setDuration(300).start();
                    if (getCloseListener(PromoDialog.this) != null) {
                        getCloseListener(PromoDialog.this).onClick(v);
                    }
                    dismiss();
                }
            });
            // Positive and negative clicks only forward to their listener and never dismiss, so
            // the listener has to close the dialog itself.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPositiveListener(PromoDialog.this) != null) {
                        getPositiveListener(PromoDialog.this).onClick(v);
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getNegativeListener(PromoDialog.this) != null) {
                        getNegativeListener(PromoDialog.this).onClick(v);
                    }
                }
            });

            // Screen size in pixels decides between the landscape and portrait sizing below.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // buttonHeight is 60dp and totalHeight is 340dp; at density 1 these are 60px and
            // 340px.
            int buttonHeight = DensityUtils.dpToPx(ctx, 60);
            int totalHeight = DensityUtils.dpToPx(ctx, 340);
            String msgText =
                StringDecoder.decodeString(new byte[]{}, 71) + totalHeight +
                    StringDecoder2.decodeString(new byte[]{}, 145) + width +
                    StringDecoder.decodeString(new byte[]{}, 244) + height;
            // Logs the content height and screen width and height used for the sizing.
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 31), msgText);
            if (width > height) { //LANDSCAPE
                // Caps totalHeight at the screen height; with a 300px-high screen, 340 becomes
                // 300.
                totalHeight = totalHeight > height ? height : totalHeight;
                // Makes a square-ish panel from the capped height: at density 1 with no cap, 280px
                // wide by 270px high; with the 300px cap, 240 by 230.
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(totalHeight - buttonHeight, totalHeight - buttonHeight - DensityUtils.dpToPx(ctx, 10));
                // Negative bottom margin equal to buttonHeight, applied together with
                // CENTER_IN_PARENT.
                contentParams.bottomMargin = (buttonHeight * -1);
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParams);

                msgText =
                    StringDecoder2.decodeString(new byte[]{}, 179) + totalHeight;
                AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 193), msgText);
                msgText =
                    StringDecoder2.decodeString(new byte[]{}, 116) + buttonHeight;
                AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 166), msgText);

                // Banner width derives from the panel size minus 70dp on each side, e.g. 340 - 140
                // = 200px at density 1.
                int totalWidth = totalHeight;
                int leftright = DensityUtils.dpToPx(ctx, 70);
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(totalWidth - (leftright * 2), buttonHeight);
                // -34dp bottom margin with ABOVE the content pulls the banner down so it overlaps
                // the top of the content panel.
                bannerParams.bottomMargin = DensityUtils.dpToPx(ctx, -24 - 10);
                bannerParams.topMargin = DensityUtils.dpToPx(ctx, 10);
                bannerParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(bannerParams);

                // Only landscape repositions the close button: a 40dp square to the right of the
                // banner, offset 10dp left and 18dp top; portrait keeps the XML placement.
                int sizeXY = DensityUtils.dpToPx(ctx, 40);
                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(sizeXY, sizeXY);
                closeButtonParams.addRule(RelativeLayout.RIGHT_OF, bannerId);
                closeButtonParams.leftMargin = DensityUtils.dpToPx(ctx, 10);
                closeButtonParams.topMargin = DensityUtils.dpToPx(ctx, 18);
                closeButton.setLayoutParams(closeButtonParams);
            } else { //PORTRAIT
                // Portrait uses the full width less 30dp per side and the uncapped 340dp height.
                int margin = DensityUtils.dpToPx(ctx, 30);
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                contentParams.rightMargin = margin;
                contentParams.leftMargin = margin;
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParams);

                // Banner is inset 70dp per side and overlaps the content by 22dp through its
                // negative bottom margin.
                margin = DensityUtils.dpToPx(ctx, 70);
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                bannerParams.rightMargin = margin;
                bannerParams.leftMargin = margin;
                bannerParams.bottomMargin = DensityUtils.dpToPx(ctx, -24 + 2);
                bannerParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(bannerParams);
            }

            // Android requires the window feature request before setContentView; calling it
            // afterwards throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Removes the dim and the default window background and stretches the window to full
            // screen, so only the inflated root's own drawing shows.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0F);
            }
        }
    }
}
