package app.asset.codec;

import android.content.Context;
import android.content.res.Resources;

/**
 * 系统尺寸资源。
 */
public final class ResourceUtil2 {

    private ResourceUtil2() {
    }

    // 状态栏高度（像素），取不到时为 0
    public static int getDimenPixelSize(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
