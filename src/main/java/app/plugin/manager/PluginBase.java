/*
 * Base type for plugins created by class name in PluginManager; init returns whether the plugin is
 * kept.
 */
package app.plugin.manager;

import android.content.Context;

public abstract class PluginBase {
    
    public abstract boolean init(Context context);

}
