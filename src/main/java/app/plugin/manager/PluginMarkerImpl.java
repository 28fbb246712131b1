/*
 * Empty class whose only role is to implement the PluginMarker tag interface.
 */
package app.plugin.manager;

public class PluginMarkerImpl implements PluginManager.PluginMarker {
}
