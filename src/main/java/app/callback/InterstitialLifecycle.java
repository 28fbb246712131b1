/*
 * Lifecycle hook subtype with no extra methods, so all hooks keep their empty defaults.
 */
package app.callback;

public interface InterstitialLifecycle extends ActivityLifecycle {
}
