package app.ui.dialog.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.crypto.strings.StringDecoder2;

/**
 * 非强更（mode 2）的下载/安装按钮：打开安装包后关闭弹窗。
 */
public class PermissionCheckListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar bar;
    public final int mode;

    public PermissionCheckListener(UpdateDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int mode) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.bar = bar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // 下载路径记在 UpdateDialogTask 读取 mode 2 路径的同一处
        if (UpdateDialogHelper.downloadOrInstall(task, button, bar, null, StringDecoder2.decodeString(new byte[]{}, 173))) {
            dialog.dismiss();
        }
    }
}
