/*
 * URL opener that is initialized with a context before it opens URLs.
 */
package app.callback;

import android.content.Context;

public interface UrlOpener {
	void init(Context ctx);
	void open(String url);
}
