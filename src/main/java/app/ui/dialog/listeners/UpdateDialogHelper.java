package app.ui.dialog.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.wdxxqs.mi.R;

import java.io.File;

import app.asset.codec.FileLauncher;
import app.asset.codec.PrefsStore;
import app.asset.codec.ThreadUtils;
import app.config.xml.SplashConfig;
import app.download.work.DownloadEvent;
import app.download.work.DownloadTaskManager;
import app.download.work.DownloadWorker;

/**
 * 更新弹窗的持有者：保存更新信息，在主线程上展示 UpdateDialogTask；hide 之后不再展示。
 */
public class UpdateDialogHelper {
    public static UpdateDialogHelper instance;
    public UpdateInfo info;
    public boolean hidden;

    public static UpdateDialogHelper getInstance() {
        if (instance == null) {
            instance = new UpdateDialogHelper();
        }
        return instance;
    }

    public static UpdateInfo getTask(UpdateDialogHelper helper) {
        return helper.info;
    }

    public void show(Activity activity, UpdateInfo info, boolean showNow) {
        this.info = info;
        if (hidden || activity == null) {
            return;
        }
        ThreadUtils.post2(new UpdateDialogTask(this, showNow, activity, info));
    }

    public void hide() {
        this.hidden = true;
    }

    // 宿主包自带的更新布局：强更（mode 1）不可取消
    public static void showDialogFor(UpdateDialogHelper helper, Activity activity, int layoutId, UpdateInfo info, int mode) {
        Dialog dialog = new Dialog(activity, R.style.UpdateDialogStyle);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(mode != 1);
        dialog.setContentView(layoutId);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SplashConfig.getInstance().setAdEnabled(true);
            }
        });
        dialog.show();
    }

    /**
     * 左按钮：已下载则（有安装权限时）打开安装包，否则交给 DownloadTaskManager 下载，进度显示在进度条上，
     * 下载好的路径按 pathTag 记入 PrefsStore，供下次弹窗直接安装。
     */
    static boolean downloadOrInstall(final UpdateDialogTask task, final TextView button, final ProgressBar bar, final TextView progressText, final String pathTag) {
        final Context context = task.activity;
        final UpdateInfo info = task.info;
        if (info.getDownloaded() && button.getTag() != null) {
            if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
                context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
                return false;
            }
            FileLauncher.launch(context, new File((String) button.getTag()));
            return true;
        }
        button.setEnabled(false);
        DownloadTaskManager manager = DownloadTaskManager.getInstance(context.getApplicationContext());
        long taskId = manager.submitTask(new DownloadTaskManager.TaskInfo(info.getUrl()).setTitle(info.getTitle()).setDescription(info.getDescription()));
        manager.addListener(taskId, new DownloadTaskManager.TaskListener() {
            @Override
            public void onEvent(DownloadEvent event) {
                if (event.getState() == DownloadWorker.STATE_RUNNING) {
                    bar.setProgress(event.getCode());
                    if (progressText != null) {
                        progressText.setText(event.getCode() + "%");
                    }
                } else if (event.getState() == DownloadWorker.STATE_SUCCESS) {
                    PrefsStore.putString2(pathTag, info.getDownloadPath(), event.getMessage());
                    info.setDownloaded(true);
                    button.setTag(event.getMessage());
                    button.setEnabled(true);
                    bar.setProgress(100);
                } else {
                    button.setEnabled(true);
                }
            }
        });
        return false;
    }
}
