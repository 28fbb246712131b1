/*
 * Lifecycle hook subtype that adds no methods and keeps every empty default.
 */
package app.callback;

public interface ActivityLifecycleExt extends ActivityLifecycle{
}
