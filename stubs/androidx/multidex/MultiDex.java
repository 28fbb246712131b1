// Stand-in for androidx.multidex (an AAR): the runtime here loads every class itself, so install has nothing to add.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
