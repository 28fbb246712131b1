// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): the ad request settings.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public int rewardCount;
    public int splashAdTimeOut;
    public int sloganColor;
    public int videoOrientation;
    public String rewardName;
    public String userId;

    private ViewGroup bannerContainer;
    private ViewGroup splashContainer;
    private ViewGroup templateContainer;
    private Activity activity;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public void setBannerActivity(Activity a) {
        activity = a;
    }

    public void setFeedActivity(Activity a) {
        activity = a;
    }

    public void setInsertActivity(Activity a) {
        activity = a;
    }

    public void setRewardVideoActivity(Activity a) {
        activity = a;
    }

    public void setSplashActivity(Activity a) {
        activity = a;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }
}
