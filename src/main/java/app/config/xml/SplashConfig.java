package app.config.xml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yh.wdxxqs.mi.R;

import app.asset.codec.DeviceUtils;
import app.config.client.ConfigClient;
import app.startup2.AdSdkManager;

/**
 * Screen and start-dialog settings of the game, read from res/values/splash_config.xml.
 */
public final class SplashConfig {

    private static final SplashConfig INSTANCE = new SplashConfig();

    private boolean adEnabled;

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    private static Resources res() {
        return AdSdkManager.getInstance().getContext().getResources();
    }

    // ActivityInfo 的屏幕方向，0 为横屏
    public int getLayoutMode() {
        return res().getInteger(R.integer.splash_layout_mode);
    }

    public void applyFullscreen(Activity activity) {
        if (res().getBoolean(R.bool.splash_fullscreen)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // 开屏广告后面的默认画面：应用图标
    public View createViewDefault(Activity activity, boolean fill) {
        if (activity == null) {
            return null;
        }
        ImageView view = new ImageView(activity);
        view.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        view.setScaleType(fill ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        return view;
    }

    public void setImmersiveMode(Activity activity) {
        DeviceUtils.setImmersiveMode(activity);
    }

    public String[] getFooterText() {
        return res().getStringArray(R.array.splash_footer_text);
    }

    // 适龄提示标志 1/2/3
    public int getRemoteDelay() {
        return res().getInteger(R.integer.splash_age_rating);
    }

    public String getVersionText() {
        return res().getString(R.string.splash_version_text);
    }

    public String getModeLabel(Context context, int flag) {
        String[] labels = context.getResources().getStringArray(R.array.splash_mode_labels);
        return flag >= 0 && flag < labels.length ? labels[flag] : "";
    }

    public void showPrivacyDialog(Activity activity, String label) {
        new AlertDialog.Builder(activity).setMessage(label).setPositiveButton(android.R.string.ok, null).show();
    }

    public boolean isShowFooter() {
        return res().getBoolean(R.bool.splash_show_footer);
    }

    public boolean isShowTitle() {
        return res().getBoolean(R.bool.splash_show_title);
    }

    public boolean isDismissable() {
        return res().getBoolean(R.bool.splash_dismissable);
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    public String getMetaValue(String key) {
        return ConfigClient.getDefault().lookup(key);
    }

    // Activity 类名含此文字时按深链接处理
    public String getLinkText() {
        return res().getString(R.string.splash_link_text);
    }
}
