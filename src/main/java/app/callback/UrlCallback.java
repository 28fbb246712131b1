/*
 * Callback that receives a single URL string.
 */
package app.callback;

public interface UrlCallback {
	void onUrl(String url);
}
