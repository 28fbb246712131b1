package app.lifecycle;

import com.razerdp.annotations.modules.ServiceImpl;

import app.callback.BannerLifecycle;

/** Analytics module slot. */
@ServiceImpl
public class AnalyticsServiceImpl implements BannerLifecycle {
}
