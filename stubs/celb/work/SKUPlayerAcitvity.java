// Stand-in for the other game framework's player activity (celb.work.SKUPlayerAcitvity): the game activity it
// runs in, set by whoever hosts the framework.
package celb.work;

import android.content.Context;

public class SKUPlayerAcitvity {
    public static Context sInstance;
}
