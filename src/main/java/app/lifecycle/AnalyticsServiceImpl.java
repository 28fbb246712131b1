package app.lifecycle;

import android.app.Activity;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.UsageTimer;
import app.callback.BannerLifecycle;

/** Analytics module slot: counts the play time of the resumed activities. */
@ServiceImpl
public class AnalyticsServiceImpl implements BannerLifecycle {

    public final UsageTimer usageTimer = new UsageTimer();

    @Override
    public void onResumed(Activity a) {
        usageTimer.onResume();
    }

    @Override
    public void onPaused(Activity a) {
        usageTimer.flush();
    }
}
