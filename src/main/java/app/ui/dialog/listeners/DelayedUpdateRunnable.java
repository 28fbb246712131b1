package app.ui.dialog.listeners;

/**
 * 延后展示：到时以 showNow = true 再跑一次同样的弹窗任务。
 */
public class DelayedUpdateRunnable implements Runnable {
    public final UpdateDialogTask task;

    public DelayedUpdateRunnable(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new UpdateDialogTask(task.helper, true, task.activity, task.info).run();
    }
}
