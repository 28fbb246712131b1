package app.sdk.core.modules.ads;

import android.app.Application;

/** Holds the application once it is attached. */
public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public Application application;

    public void attach(Application application) {
        this.application = application;
    }
}
