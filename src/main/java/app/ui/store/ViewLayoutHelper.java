package app.ui.store;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 视图布局辅助。
 */
public final class ViewLayoutHelper {

    private ViewLayoutHelper() {
    }

    // 等视图第一次布局完成后再请求一次布局（刚加入的媒体视图按最终尺寸重排）
    public static void waitForLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.requestLayout();
            }
        });
    }
}
