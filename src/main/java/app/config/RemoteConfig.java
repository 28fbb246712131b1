package app.config;

import android.app.Activity;
import android.content.res.Resources;

import com.yh.wdxxqs.mi.R;

import app.share.LauncherHelper;
import app.startup2.AdSdkManager;

/**
 * 协议相关的配置：协议弹窗的类型（-1 为未配置），以及用户协议、隐私政策、补充协议三个页面，
 * 取自 res/values/remote_config.xml。
 */
public final class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    private static Resources res() {
        return AdSdkManager.getInstance().getContext().getResources();
    }

    public int getAgreementType() {
        return res().getInteger(R.integer.remote_agreement_type);
    }

    public String getPrimaryUrl() {
        return res().getString(R.string.remote_user_agreement_url);
    }

    // 用户协议
    public void showPrimaryAgreement(Activity activity, int companyIndex) {
        showPage(activity, getPrimaryUrl(), R.string.rc_user_agreement, companyIndex);
    }

    // 隐私政策
    public void showSecondaryAgreement(Activity activity, int companyIndex) {
        showPage(activity, res().getString(R.string.remote_privacy_policy_url), R.string.rc_privacy_policy, companyIndex);
    }

    // 补充协议
    public void showSupplementaryAgreement(Activity activity, int companyIndex) {
        showPage(activity, res().getString(R.string.remote_supplementary_url), R.string.rc_supplementary_agreement, companyIndex);
    }

    private void showPage(Activity activity, String url, int titleId, int companyIndex) {
        LauncherHelper.getLauncher().launchActivity(activity, url, activity.getString(titleId), String.valueOf(companyIndex));
    }
}
