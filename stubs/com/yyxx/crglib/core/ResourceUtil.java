// Stand-in for the other game framework's resource lookup (com.yyxx.crglib.core.ResourceUtil): ids by name.
package com.yyxx.crglib.core;

import android.content.Context;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
