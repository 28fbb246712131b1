/*
 * Decodes the file whose path memoryCache holds for a url and hands the bitmap to a single
 * callback. On success it posts a PostResult to the main handler. A missing file, a failed decode
 * or a thrown error instead calls onError directly on the thread running work.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.task.Task;

/**
 * Disk-load task that decodes cached file bitmap then posts result callback.
 */
public class LoadFromDiskTask extends Task{
    /**
     * The url used as the memoryCache key, not a file path.
     */
    public final String key;
    public final ImageLoader imageLoader;
    public final ImageLoader.ImageCallback callback;

    /**
     * Creates a disk-load task.
     *
     * @param imageLoader owner loader manager
     * @param file cache key (image url)
     * @param callback result callback
     */
    public LoadFromDiskTask(ImageLoader imageLoader, String file, ImageLoader.ImageCallback callback) {
        this.imageLoader = imageLoader;
        this.key = file;
        this.callback = callback;
    }

    /**
     * Restores bitmap from cached file and dispatches callback on UI thread.
     */
    @Override
    public void work() {
        // The path is read from memoryCache at run time, not when the task was created.
        File f = new File((String) ImageLoader.getMemoryCache(imageLoader).get(key));
        if (f.exists()) {
            // 缓存文件存在
            try{
                AppLogger.debug(StringDecoder.decode(new byte[]{},230), StringDecoder2.decodeString(new byte[]{},15) + ImageLoader.getMemoryCache(imageLoader).get(key));
                // Decodes at full size with no sampling, and the bitmap is neither copied nor
                // recycled here.
                Bitmap testbit = BitmapFactory.decodeFile((String) ImageLoader.getMemoryCache(imageLoader).get(key));
                AppLogger.debug(StringDecoder.decode(new byte[]{},33),StringDecoder.decode(new byte[]{},20)+(testbit == null)+"");
                if(testbit != null){
                    AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 19), StringDecoder2.decodeString(new byte[]{},208) + testbit.getByteCount() + StringDecoder.decode(new byte[]{}, 71) + ImageLoader.formatSizeStatic(testbit.getByteCount()));
                    // Only success is moved to the main thread; the onError calls in this method
                    // run on the worker thread.
                    ThreadUtils.getHandler().post(new PostResult(this, testbit));
                } else {
                    callback.onError(key, StringDecoder2.decodeString(new byte[]{},43));
                }
            }catch (Throwable e){
                callback.onError(key, StringDecoder2.decodeString(new byte[]{},43));
                e.printStackTrace();
            }
        }else{
            // 缓存文件不存在
            callback.onError(key, StringDecoder2.decodeString(new byte[]{},49));
        }
    }
}
