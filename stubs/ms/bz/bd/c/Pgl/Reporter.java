// Stand-in for the outside security SDK's Reporter: there is no SDK server here, so a report is logged.
package ms.bz.bd.c.Pgl;

import android.util.Log;

public final class Reporter {

    private Reporter() {
    }

    public static void report(String key) {
        Log.i("Pgl", "report " + key);
    }
}
