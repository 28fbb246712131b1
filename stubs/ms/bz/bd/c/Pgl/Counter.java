// Stand-in for the outside security SDK's Counter: the count the SDK keeps; nothing in this app raises it.
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class Counter {

    private static Counter instance;

    private int count;

    public static synchronized Counter getInstance(Context context) {
        if (instance == null) {
            instance = new Counter();
        }
        return instance;
    }

    public int getCount() {
        return count;
    }
}
