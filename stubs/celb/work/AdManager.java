// Stand-in for the other game framework's ad manager (celb.work.AdManager): shows a position's ad as a plain view
// on the player activity (SKUPlayerAcitvity.sInstance); "banner" and the reward-video position name their kinds,
// any other position is an interstitial. A video is ready when there is an activity to show it on.
package celb.work;

import android.app.Activity;

import celb.utils.Constants;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private final Adpos defaultSKU = new Adpos();

    public static AdManager instance() {
        return INSTANCE;
    }

    public Adpos getDefaultSKU() {
        return defaultSKU;
    }

    public boolean isVideoReady(String pos) {
        return SKUPlayerAcitvity.sInstance instanceof Activity;
    }

    public void showPosAds(String pos, String tag) {
        if (!(SKUPlayerAcitvity.sInstance instanceof Activity)) {
            return;
        }
        ADType type = "banner".equals(pos) ? ADType.Banner
                : Constants.AD_REWARD_VIDEO.equals(pos) ? ADType.Video : ADType.Interstitial;
        defaultSKU.getAdTypeImpl(type).show((Activity) SKUPlayerAcitvity.sInstance, tag);
    }
}
