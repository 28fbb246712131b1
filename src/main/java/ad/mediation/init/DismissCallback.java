package ad.mediation.init;

import ad.manager.AdInfo;

public class DismissCallback implements AdInfo.Action {
    public final FeedAdLoadListener listener;

    public DismissCallback(FeedAdLoadListener feedAdLoadListener) {
        this.listener = feedAdLoadListener;
    }


    @Override
    public void onAction() {
        listener.manager.destroyAd(listener.adInfo);
    }
}
