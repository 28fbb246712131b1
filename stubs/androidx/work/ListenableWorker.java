// Stand-in for androidx.work's ListenableWorker (work-runtime is an AAR): the members the workers use.
package androidx.work;

import android.content.Context;

import java.util.Set;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;
    volatile boolean stopped;

    public ListenableWorker(Context context, WorkerParameters workerParams) {
        this.appContext = context.getApplicationContext();
        this.params = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public final Set<String> getTags() {
        return params.tags;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        public static Result retry() {
            return new Retry();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }

        public static final class Retry extends Result {
        }
    }
}
