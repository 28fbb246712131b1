package app.ui.dialog.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.crypto.strings.StringDecoder2;

/**
 * 强更（mode 1）的下载/安装按钮：弹窗不关闭，下载进度同时写在标题上。
 */
public class PermissionCheckTextListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final TextView button;
    public final TextView title;
    public final ProgressBar bar;
    public final int mode;

    public PermissionCheckTextListener(UpdateDialogTask task, TextView button, TextView title, ProgressBar bar, int mode) {
        this.task = task;
        this.button = button;
        this.title = title;
        this.bar = bar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // 下载路径记在 UpdateDialogTask 读取 mode 1 路径的同一处
        UpdateDialogHelper.downloadOrInstall(task, button, bar, title, StringDecoder2.decodeString(new byte[]{}, 98));
    }
}
