// Stand-in for androidx.work's WorkManager: runs each enqueued worker's doWork on one background thread.
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WorkManager {
    private static WorkManager instance;

    private Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });
    private final List<Work> works = new ArrayList<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        // one Application per process; a test run gets a new one
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void enqueue(OneTimeWorkRequest request) {
        start(null, request);
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        for (Work work : works) {
            if (uniqueWorkName.equals(work.name) && !work.future.isDone()) {
                return;
            }
        }
        start(uniqueWorkName, request);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        Iterator<Work> it = works.iterator();
        while (it.hasNext()) {
            Work work = it.next();
            if (work.request.tags.contains(tag)) {
                work.future.cancel(false);
                if (work.worker != null) {
                    work.worker.stopped = true;
                }
                it.remove();
            }
        }
    }

    private void start(String name, OneTimeWorkRequest request) {
        Work work = new Work(name, request);
        works.add(work);
        work.future = executor.submit(() -> {
            try {
                ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData, request.tags));
                work.worker = worker;
                ((Worker) worker).doWork();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static final class Work {
        final String name;
        final OneTimeWorkRequest request;
        volatile ListenableWorker worker;
        Future<?> future;

        Work(String name, OneTimeWorkRequest request) {
            this.name = name;
            this.request = request;
        }
    }
}
