/*
 * Abstract setup hook run against the Application; returns whether setup succeeded.
 */
package app.analytics;

import android.app.Application;

public abstract class ApplicationInitializer {
    public abstract boolean init(Application app);
}
