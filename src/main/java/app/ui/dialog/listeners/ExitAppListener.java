package app.ui.dialog.listeners;

import android.view.View;

/**
 * 强更的右按钮：不更新就退出游戏。
 */
public class ExitAppListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final int mode;

    public ExitAppListener(UpdateDialogTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        task.activity.finish();
        System.exit(0);
    }
}
