package app.localstore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件库读写与上传的单线程执行器，任务按提交顺序执行
 */
public class TaskExecutor {
    public static TaskExecutor instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }
}
