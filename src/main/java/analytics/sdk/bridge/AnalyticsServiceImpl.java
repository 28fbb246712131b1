package analytics.sdk.bridge;

import android.content.Context;

import com.galriren.StatsReporter;
import com.razerdp.annotations.modules.ServiceImpl;
import com.talmetec.dispatch.EventDispatcher;

import java.util.HashMap;

import app.callback.CustomEventLifecycle;

/** Custom-event module slot: events go to the analytics plugins through the dispatcher. */
@ServiceImpl
public class AnalyticsServiceImpl implements CustomEventLifecycle {

    @Override
    public void logEvent(String name, HashMap<String, Object> params) {
        StatsReporter.reportEventWithObjects(name, params);
    }

    @Override
    public void trackEvent(Context ctx, String tag, HashMap<String, String> params) {
        EventDispatcher.getInstance().event(ctx, tag, params);
    }
}
