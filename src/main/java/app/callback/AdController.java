/*
 * Ad controller contract: initialize with a context, load ads from a key, a secret and a cipher
 * helper, adjust the level and enabled state, and report through a listener.
 */
package app.callback;

import android.content.Context;

import app.shared.CipherUtil;
import app.shared.events.AdControllerListener;

public interface AdController {
	String fetchToken(String errMsg);
	void reset();
	void loadAd(String key,String secret, CipherUtil toggle);
	void init(Context activity);
	 void pause();
	void setEnabled(boolean enabled);
	int getLevel();
	void setLevel(int level);
	void setListener(AdControllerListener listener);
	
	
}
