/*
 * Schedules downloads as WorkManager one-time work and routes DownloadEvent objects back to
 * per-task listeners. submitTask records per-URL flags and fills in a missing title, then calls
 * enqueueTask. enqueueTask derives a file name and output path, hashes the URL into a task id,
 * stores the TaskInfo, and enqueues DownloadWorker with input Data carrying the URL, path, id and
 * options. The work is both tagged and uniquely named by the id string, which is what cancelTask
 * and removeByUrl cancel by. All state lives in plain in-memory HashMaps.
 */
package app.download.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.notification.NotificationHelper;
import app.asset.codec.PrefsStore;
import app.asset.codec.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    public static DownloadTaskManager instance;
    /**
     * Keyed by URL; holds each submitted task's resumable flag.
     */
    public HashMap<String, Boolean> resumeFlags;
    /**
     * Keyed by URL; holds each task's metered flag, and removeByUrl cancels the notification keyed
     * by that URL when the flag is true.
     */
    public HashMap<String, Boolean> cancelFlags;

    /**
     * Keyed by the task id computed in enqueueTask.
     */
    public HashMap<Long, TaskInfo> taskInfos;
    public Context context;
    /**
     * One listener per task id; a second addListener call for the same id replaces the first.
     */
    public HashMap<Long, TaskListener> listeners;

    public DownloadTaskManager(Context context) {
        this.context = context;
        taskInfos = new HashMap<>();
        resumeFlags = new HashMap<>();
        cancelFlags = new HashMap<>();
        listeners = new HashMap<>();
        // This registration is what lets onMessageEvent receive posted DownloadEvent objects.
        EventBus.getDefault().register(this);
    }

    public static DownloadTaskManager getInstance(Context context) {
        if (instance != null) return instance;
        instance = new DownloadTaskManager(context);
        return instance;
    }

    public void addListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    public final String getDownloadRoot(@NonNull Context context) {
        // Falls back to the internal cache directory when getExternalCacheDir returns null, for
        // example when external storage is unavailable.
        File file = context.getExternalCacheDir();
        if (file == null)
            file = context.getCacheDir();
        return file.getPath() + StringDecoder2.decode(new byte[]{}, 32);
    }

    public final void cancelTask(long taskId) {

        // The tag matches the addTag call in enqueueTask. Removing the listener makes
        // onMessageEvent drop later events for this id, while the taskInfos entry is left in
        // place.
        WorkManager.getInstance(context).cancelAllWorkByTag(taskId + "");
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }

    }

    public final long enqueueTask(TaskInfo taskInfo) {
        String title = TaskInfo.getTitle(taskInfo);
        String subDir = TaskInfo.getSubDir(taskInfo);
        String url = TaskInfo.getUrl(taskInfo);
        String fileName = "";
        // fileName is filled only when the URL contains the decoded marker; otherwise it stays
        // empty.
        int t = url.indexOf(StringDecoder.decode(new byte[]{}, 117));
        if (t != -1)
            fileName = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, 14)) + 1);

        if (fileName.contains(StringDecoder2.decode(new byte[]{}, 128))) {
            // replaceAll treats the decoded pattern as a regular expression and strips every
            // match.
            fileName = fileName.replaceAll(StringDecoder.decode(new byte[]{}, 181), "");
        }

        String content = StringDecoder2.decode(new byte[]{}, 133) + fileName;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 77), content);

        File outPutFile;
        // subDir defaults to "", which selects the download root.
        if (!TextUtils.isEmpty(subDir))
            outPutFile = new File(subDir, fileName);
        else
            outPutFile = new File(getDownloadRoot(context), fileName);
        // Creates missing parent directories before the worker writes the file.
        if (!outPutFile.getParentFile().exists()) {
            outPutFile.getParentFile().mkdirs();
        }

        // Task id is derived from a hash of the URL
        long taskId = (int) (0x00000000ffffffffL & NotificationHelper.getInstance(context).hash(url.getBytes()));
        // Cancelling the earlier work first means the KEEP policy below sees it as finished and
        // enqueues the new request. It also drops the listener, so callers register with
        // addListener after submitting.
        if (taskInfos.containsKey(taskId)) {
            cancelTask(taskId);
        }
        taskInfos.put(taskId, taskInfo);

        // The worker must read these values back under the same decoded keys.
        Data data = new Data.Builder()
                .putString(StringDecoder2.decode(new byte[]{}, 109), url)
                .putString(StringDecoder2.decode(new byte[]{}, 100), outPutFile.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 225), taskId)
                .putBoolean(StringDecoder.decode(new byte[]{}, 34), TaskInfo.isMetered(taskInfo))
                .putInt(StringDecoder2.decode(new byte[]{}, 9), TaskInfo.getRetries(taskInfo))
                .putInt(StringDecoder.decode(new byte[]{}, 164), TaskInfo.getPriority(taskInfo))
                .putBoolean(StringDecoder.decode(new byte[]{}, 111), TaskInfo.isResumable(taskInfo))
                .putString(StringDecoder2.decode(new byte[]{}, 123), title)
                .putString(StringDecoder2.decode(new byte[]{}, 118), TaskInfo.getDescription(taskInfo))
                .build();


        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(taskId + "")
                .setInputData(data);
        OneTimeWorkRequest request = builder.build();
        // KEEP leaves unfinished work with the same name in place, for example work enqueued
        // before these in-memory maps were recreated.
        WorkManager.getInstance(context).enqueueUniqueWork(taskId + "", ExistingWorkPolicy.KEEP, request);

        // Stores the latest task id as a string in preferences.
        PrefsStore.putString2(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 243), taskId + "");

        // Callers use this id with addListener and cancelTask.
        return taskId;

    }

    /**
     * MAIN thread mode delivers to listeners on the main thread; events whose id has no listener
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent downloadEvent) {
        if (downloadEvent != null) {
            TaskListener taskListener = listeners.get(downloadEvent.getTaskId());
            if (taskListener != null) {
                taskListener.onEvent(downloadEvent);
            }
        }
    }

    /**
     * Returns 0 without enqueuing when taskInfo is null. The flags are recorded before enqueueTask
     * runs, and an empty title is replaced by the current time in milliseconds so the worker
     * always receives a title.
     */
    public long submitTask(TaskInfo taskInfo) {
        long result = 0;
        if (taskInfo != null) {
            String url = TaskInfo.getUrl(taskInfo);
            resumeFlags.put(url, TaskInfo.isResumable(taskInfo));
            cancelFlags.put(url, TaskInfo.isMetered(taskInfo));
            String title = TaskInfo.getTitle(taskInfo);
            if (TextUtils.isEmpty(title)) {
                title = System.currentTimeMillis() + "";
                taskInfo.setTitle(title);
            }
            result = enqueueTask(taskInfo);
        }
        return result;
    }

    public void removeByUrl(String url) {
        try {
            long id = 0;
            if (taskInfos != null) {
                // Stops at the first task whose URL matches. If none matches, id stays 0, so the
                // cancel and removals below act on id 0.
                for (long i : taskInfos.keySet()) {
                    TaskInfo taskInfo = taskInfos.get(i);
                    String infoUrl = TaskInfo.getUrl(taskInfo);
                    if (!TextUtils.isEmpty(infoUrl) && url.equals(infoUrl)) {
                        id = i;
                        break;
                    }
                }
            }

            if (cancelFlags != null) {
                if (cancelFlags.containsKey(url)) {
                    // The stored value came from a boolean, so unboxing it here is safe from null.
                    if (cancelFlags.get(url)) {
                        NotificationHelper.getInstance(context).cancelByKey(url);
                    }
                }
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(id + "");
            if (listeners != null && listeners.containsKey(id)) {
                listeners.remove(id);
            }
            if (taskInfos != null && taskInfos.containsKey(id)) {
                taskInfos.remove(id);
            }

            if (resumeFlags != null && resumeFlags.containsKey(url)) {
                resumeFlags.remove(url);
            }

            if (cancelFlags != null && cancelFlags.containsKey(url)) {
                cancelFlags.remove(url);
            }
        } catch (IllegalArgumentException e) {
            // Ignore
        }
    }

    /**
     * Registered per task id through addListener and called from onMessageEvent.
     */
    public interface TaskListener {
        void onEvent(DownloadEvent downloadEvent);
    }

    /**
     * Describes one download request. retries and priority default to 1, and description and
     * subDir default to "". subDir has no setter, so it changes only through direct field writes.
     * The static getters dereference their argument, and the setters return this so calls can be
     * chained.
     */
    public static class TaskInfo {
        public String url;
        public String title;
        public int retries = 1, priority = 1;
        public String description = "";
        public boolean metered, resumable;
        public String subDir = "";

        public TaskInfo(String url) {
            this.url = url;
        }

        public static int getPriority(TaskInfo taskInfo) {
            return taskInfo.priority;
        }

        public static String getTitle(TaskInfo taskInfo) {
            return taskInfo.title;
        }

        public static boolean isResumable(TaskInfo taskInfo) {
            return taskInfo.resumable;
        }

        public static boolean isMetered(TaskInfo taskInfo) {
            return taskInfo.metered;
        }

        public static String getUrl(TaskInfo taskInfo) {
            return taskInfo.url;
        }

        public static String getDescription(TaskInfo taskInfo) {
            return taskInfo.description;
        }

        public static int getRetries(TaskInfo taskInfo) {
            return taskInfo.retries;
        }

        public static String getSubDir(TaskInfo taskInfo) {
            return taskInfo.subDir;
        }

        public TaskInfo setDescription(String description) {
            this.description = description;
            return this;
        }

        public TaskInfo setMetered(boolean metered) {
            this.metered = metered;
            return this;
        }

        public TaskInfo setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public TaskInfo setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }
    }

}
