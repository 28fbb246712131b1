package app.download.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.notification.NotificationHelper;

/**
 * DownloadTaskManager 排入的下载任务：按输入数据下载到输出路径，进度与结果以 DownloadEvent 发到 EventBus，
 * 需要通知时同时更新通知栏进度。输入数据的键与 DownloadTaskManager.enqueueTask 写入时相同。
 */
public class DownloadWorker extends Worker {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String url = data.getString(StringDecoder2.decode(new byte[]{}, 109));
        String outPath = data.getString(StringDecoder2.decode(new byte[]{}, 100));
        long taskId = data.getLong(StringDecoder.decode(new byte[]{}, 225), 0);
        // DownloadTaskManager 也按这个标记决定移除任务时是否撤掉通知
        boolean notify = data.getBoolean(StringDecoder.decode(new byte[]{}, 34), false);
        int retries = data.getInt(StringDecoder2.decode(new byte[]{}, 9), 1);
        boolean resumable = data.getBoolean(StringDecoder.decode(new byte[]{}, 111), false);
        String title = data.getString(StringDecoder2.decode(new byte[]{}, 123));
        String description = data.getString(StringDecoder2.decode(new byte[]{}, 118));

        NotificationHelper notification = NotificationHelper.getInstance(getApplicationContext());
        if (notify) {
            notification.showNotification(title, description, url, 0, 1);
        }
        String error = "";
        for (int attempt = 0; attempt < Math.max(retries, 1) && !isStopped(); attempt++) {
            try {
                File file = download(url, new File(outPath), resumable, taskId, notify ? notification : null);
                if (isStopped()) {
                    break;
                }
                if (notify) {
                    notification.notifyFileReady(file, url);
                }
                EventBus.getDefault().post(new DownloadEvent(taskId, STATE_SUCCESS, file.getPath()));
                return Result.success();
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e.getMessage());
                AppLogger.debugMessage(DownloadWorker.class.getSimpleName(), url + " " + error);
            }
        }
        if (notify) {
            notification.cancelByKey(url);
        }
        EventBus.getDefault().post(new DownloadEvent(taskId, STATE_FAILED, error));
        return Result.failure();
    }

    private File download(String url, File file, boolean resumable, long taskId, NotificationHelper notification) throws IOException {
        long done = resumable && file.isFile() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            done = 0;
        }
        long total = connection.getContentLengthLong() + done;
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        int lastProgress = -1;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1 && !isStopped()) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    EventBus.getDefault().post(new DownloadEvent(taskId, STATE_RUNNING, progress, 0));
                    if (notification != null) {
                        notification.updateProgress(progress, url);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
