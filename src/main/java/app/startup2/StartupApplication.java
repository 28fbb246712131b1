/*
 * Passes the application's attach and create callbacks to SdkBootstrap, each after the framework's
 * own handling.
 */
package app.startup2;

import android.app.Application;
import android.content.Context;

/**
 * Application that forwards its lifecycle callbacks to {@link SdkBootstrap}.
 */
public class StartupApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super, so this application's base context is already set when the bootstrap
        // receives it.
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onAppCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
