package app.callback;

import app.shared.StringDecryptor;

public interface ActivityCallback {
	void onReady(StringDecryptor field);
	void onStop();
}
