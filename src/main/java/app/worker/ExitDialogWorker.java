/*
 * WorkManager job that, when run, posts a task to show a non-cancelable dialog over the last
 * activity AdSdkManager reports. The dialog's single button ends the process. doWork returns
 * success right after posting and does not wait for the dialog.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.wdxxqs.mi.R;

import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

public class ExitDialogWorker extends Worker {
    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
       StringDecoder.decodeString(new byte[]{},0b101110);

    }
    public static void showDialogFrom(ExitDialogWorker myWorker, Context context) {
        myWorker.showDialog(context);
    }
    /**
     * 在当前页面上显示不可取消的弹窗，点击按钮后退出应用
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context context) {
        Activity activity = AdSdkManager.getInstance2().getLastActivity();
        // Showing a dialog on a finishing or destroyed activity fails, so nothing is shown then;
        // isDestroyed needs API 17, hence the annotation.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.yo8);
        // The layout is inflated from the passed context while the dialog is owned by the
        // activity; the null root means the layout's own root params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.qz2, null);
        ((TextView)view.findViewById(R.id.ghl)).setText(context.getString(R.string.vot));
        view.findViewById(R.id.hts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade is started, but System.exit(0) follows at once and ends the process.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                System.exit(0);
            }
        });

        dialog.setContentView(view);
        // The back key and outside touches are both disabled, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Width is set after show(), at 80% of the screen; e.g. a 1,080 px wide display gives 864
        // px.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

    }

    /**
     * 执行入口
     *
     * @return 返回结果
     */
    @NonNull
    @Override
    public Result doWork() {
        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{},226),StringDecoder.decodeString(new byte[]{},0b10001011));
        // Dialog work is handed to ThreadUtils.post2 rather than done on the thread doWork runs
        // on.
        ThreadUtils.post2(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                showDialogFrom(ExitDialogWorker.this, AdSdkManager.getInstance2().getActivity());
            }
        });
        return Result.success();
    }
}
