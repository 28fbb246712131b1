// Stand-in for the other game framework's logger (celb.utils.MLog).
package celb.utils;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
