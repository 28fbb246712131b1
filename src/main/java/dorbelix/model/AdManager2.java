package dorbelix.model;

import android.app.Activity;
import android.app.Application;

/**
 * The game's own ad manager, plugged into GameAdApi.adManager.
 */
public interface AdManager2 {
    void init(Application application);

    void showWithActivity(Activity activity, int adsCtr, boolean useOdds);

    void refresh();

    void closeAd(AdType adType);

    void showAd(AdType adType);

    boolean isReady(AdType adType);
}
