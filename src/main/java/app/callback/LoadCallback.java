/*
 * Load callback covering init, progress, string success, completion, and an error with a code.
 */
package app.callback;

public interface LoadCallback {
	void onError(int code, String msg);
	void onProgress(int p);
	void onLoaded();
	void init();
	void onSuccess(String s);
}
