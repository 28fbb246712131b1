/*
 * Dismiss action that passes the listener's ad to its FeedAdManager's destroyAd, releasing that
 * slot's loaded SDK ad.
 */
package ad.mediation.init;

import ad.manager.AdInfo;

public class DismissCallback implements AdInfo.Action {
    public final FeedAdLoadListener listener;

    public DismissCallback(FeedAdLoadListener feedAdLoadListener) {
        this.listener = feedAdLoadListener;
    }


    @Override
    public void execute() {
        listener.manager.destroyAd(listener.adInfo);
    }
}
