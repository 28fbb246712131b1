package analytics.sdk.bridge;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.callback.CustomEventLifecycle;

/** Custom-event module slot. */
@ServiceImpl
public class AnalyticsServiceImpl implements CustomEventLifecycle {

    @Override
    public void logEvent(String name, HashMap<String, Object> params) {
    }

    @Override
    public void trackEvent(Context ctx, String tag, HashMap<String, String> params) {
    }
}
