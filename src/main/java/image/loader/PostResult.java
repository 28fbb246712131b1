package image.loader;

import android.graphics.Bitmap;

/**
 * Delivers a bitmap decoded from the disk cache to the callback of its task.
 */
public class PostResult implements Runnable{
    private final Bitmap bitmap;
    private final LoadFromDiskTask loadFromDiskTask;

    /**
     * Creates the result delivery.
     *
     * @param loadFromDiskTask owner loader from disk
     * @param testbit bitmap from cache
     */
    public PostResult(LoadFromDiskTask loadFromDiskTask, Bitmap testbit) {
        this.loadFromDiskTask = loadFromDiskTask;
        this.bitmap = testbit;
    }

    @Override
    public void run() {
        try{
            loadFromDiskTask.callback.onLoaded(loadFromDiskTask.key, bitmap);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
