/*
 * A lazily created singleton that owns three executors, all built in its constructor. post and
 * postDelayed wrap a Runnable in a Task that sleeps and then runs it, and send that Task to the
 * cached pool. submit lets callers pick a pool directly.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder2;

/**
 * 线程池
 */
public class ThreadManager {

    // 单例
    public static final class Holder {
        /**
         * Class initialization creates this once, on the first access to Holder, with no explicit
         * locking.
         */
        public static final ThreadManager instance = new ThreadManager();
        public static ThreadManager getInstance() {
            return Holder.instance;
        }
    }

    public static ThreadManager getInstance() {
        return Holder.getInstance();
    }

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public ThreadManager() {
        // At most two tasks submitted to this pool run at the same time; further tasks wait in its
        // queue.
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * 提交一个Runnable，不延时
     * @param runnable 任务
     */
    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * 提交一个异步任务到缓存线程池
     * @param task 任务
     */
    public void submitCached(Task task) {
        submit(task, 2);
    }

    /**
     * 按线程池类型提交任务：1 单线程，2 缓存线程池，3 固定线程池，其他值忽略
     * @param task 任务
     * @param executorType 线程池类型
     */
    public void submit(Task task, int executorType) {
        ExecutorService executorService = null;
        switch (executorType) {
            case 1:
                executorService = singlePool;
                break;
            case 2:
                executorService = cachedPool;
                break;
            case 3:
                executorService = fixedPool;
                break;
            default:
                break;
        }
        if (executorService != null) {
            executorService.execute(task);
        }
    }

    /**
     * 使用缓存线程池执行，先休眠指定时长再运行任务
     * @param runnable 任务
     * @param delayMillis 延时时长
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        // A null runnable is dropped without any log.
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void work() {
                    try {
                        // The sleep holds a cached-pool thread for the whole delay. If it is
                        // interrupted, the stack trace is printed and the runnable still runs at
                        // once.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String msg = StringDecoder2.decode(new byte[]{}, 236)
                            + getType();
                    AppLogger.debugTagged(StringDecoder2.decode(new byte[]{}, 115), msg);
                    runnable.run();
                }
            };
            // The type is the current time in whole seconds, and intValue keeps the low 32 bits.
            // For example, 1700000000123 ms divided by 1000 gives 1700000000, which the log line
            // above prints.
            task.setType(new Long(System.currentTimeMillis() / 1000).intValue());
            submitCached(task);
        }
    }

}
