package app.config2;

import android.os.Handler;
import android.os.Looper;

import app.db.EventUploader;
import app.localstore.LocalStore;

/**
 * 定时上报：每隔 LocalStore.getSyncInterval() 秒上传一次缓存库中的事件
 */
public class ReportScheduler {
    public static ReportScheduler instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventUploader.getInstance().flushCache();
            handler.postDelayed(this, LocalStore.getInstance().getSyncInterval() * 1000L);
        }
    };

    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, LocalStore.getInstance().getSyncInterval() * 1000L);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
