package app.callback;

import android.content.Context;

import app.shared.EventReporter;

public interface ErrorCallback {
	void onError(int errCode, EventReporter msg);
	void onInit(Context c, String pubId);
	void onResult(boolean won, String price);
}
