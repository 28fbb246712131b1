// Stand-in for the other game framework's background music player (celb.BackgroundMusic): there is no game music
// here, so it keeps and logs whether the music is paused.
package celb;

import android.content.Context;
import android.util.Log;

public final class BackgroundMusic {

    private static BackgroundMusic instance;

    private boolean paused;

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
        paused = false;
        Log.i("BackgroundMusic", "resume");
    }

    public void pauseBackgroundMusic() {
        paused = true;
        Log.i("BackgroundMusic", "pause");
    }
}
