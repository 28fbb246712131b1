/*
 * Fetches images by url with OkHttp, keeping a url-to-file-path map in an LruCache and the encoded
 * images in a private app directory. load first checks that the mapped file still decodes and, if
 * so, hands it to LoadFromDiskTask. Otherwise it registers the callback in pendingCallbacks, so a
 * second load for a url already being fetched only joins that url's set. The download callback
 * decodes or samples the bytes and writes them through compressAndSave or saveToDisk, which
 * records the path in memoryCache, then calls notifyLoaded or notifyFailed. Those post to the main
 * handler, deliver to each callback in the url's set and remove the url, so the next load starts
 * afresh.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.AppLogger;
import app.asset.codec.HashUtil;
import app.asset.codec.ThreadUtils;
import app.instance.SingletonBase;
import app.task.ThreadManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images by url.
 *
 * A url whose cached file can still be decoded is served from disk; otherwise the
 * image is downloaded, compressed, stored on disk and delivered to every callback
 * waiting on the same url.
 */
public class ImageLoader extends SingletonBase {
    /**
     * Encoded size in bytes above which {@link #compressAndSave(Context, int, String, Bitmap)}
     * lowers the JPEG quality or downsamples a PNG before it is written to disk.
     */
    private static final int MAX_FILE_BYTES = 80 * 1024;

    /**
     * One client shared by every download that load enqueues.
     */
    public OkHttpClient httpClient;
    /**
     * Maps a url to the absolute path of its cached file; with the default LruCache sizing the 500
     * counts entries, and an evicted entry leaves its file on disk but makes the url miss in
     * isCached.
     */
    public LruCache<String, String> memoryCache;
    /**
     * Callbacks waiting on a url whose download is in flight; presence of the key is what makes a
     * later load join instead of starting a new request.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> pendingCallbacks;

    /**
     * Callback for image loading results.
     */
    public interface ImageCallback {
        /**
         * Called when the image is successfully loaded.
         *
         * @param path   url of the requested image
         * @param result loaded bitmap
         */
        void onLoaded(String path, Bitmap result);

        /**
         * Called when loading fails and no bitmap can be returned.
         *
         * @param path     url of the requested image
         * @param ErrorMsg failure message
         */
        void onError(String path, String ErrorMsg);
    }

    /**
     * Creates the HTTP client, the 500-entry url-to-path cache and an empty pending map; nothing
     * is read from disk, so the cache starts empty and the first saveToDisk clears the old cache
     * directory.
     */
    @Deprecated
    public ImageLoader() {
        httpClient = new OkHttpClient();
        memoryCache = new LruCache<>(500);
        pendingCallbacks = new ConcurrentHashMap<>();
        new LruCache<>(500);
    }

    /**
     * Returns the singleton instance.
     *
     * @return loader manager singleton
     */
    public static ImageLoader getInstance() {
        return (ImageLoader)SingletonBase.getInstance(ImageLoader.class);
    }

    /**
     * Loads the image at the given url and reports the result to the callback.
     *
     * @param context  active context
     * @param URL      source url
     * @param callback result callback
     */
    public void load(Context context, String URL, ImageLoader.ImageCallback callback) {
        // file is the url actually requested and may get its last segment encoded, while URL stays
        // the key for the cache, pending map and callbacks.
        String file = URL;

        // 检查缓存
        if (this.isCached(URL)) {
            String Msg = StringDecoder.decode(new byte[]{}, 139) + URL;
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 236), Msg);
            // A disk hit bypasses pendingCallbacks entirely, so this callback gets its own bitmap
            // from LoadFromDiskTask rather than a copy.
            this.loadFromDisk(URL, callback);
            return;
        }

        // 检查是否有未完成的加载任务
        if (this.pendingCallbacks.containsKey(URL)) {
            // 添加到回调列表
            String Msg = StringDecoder.decode(new byte[]{}, 253) + URL;
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 166), Msg);

            CopyOnWriteArraySet<ImageCallback> callbacks = this.pendingCallbacks.get(URL);
            // The set can be gone if another thread's notify removed the url between containsKey
            // and get; a fresh set is then stored, but no request is started for it here.
            if (callbacks == null) this.pendingCallbacks.put(URL, callbacks = new CopyOnWriteArraySet<>());
            callbacks.add(callback);
            return;
        }

        // 添加回调到等待列表
        CopyOnWriteArraySet<ImageCallback> callbacks = new CopyOnWriteArraySet<>();
        callbacks.add(callback);
        // Registered before the request is enqueued, so a concurrent load for the same url sees
        // the key and joins this set.
        this.pendingCallbacks.put(URL, callbacks);

        try {
            String encoded;
            // start is one past the last occurrence of the separator string; when it is absent
            // lastIndexOf gives -1, start is 0 and the url is requested unchanged.
            int start = file.lastIndexOf(StringDecoder.decode(new byte[]{}, 176)) + 1;
            if (start > 0) {
                // Encode the last segment of the url when needed before building the request.
                encoded = file.substring(start);
                if (this.needsEncoding(encoded)) {
                    encoded = URLEncoder.encode(encoded, StringDecoder2.decodeString(new byte[]{}, 203));
                }
                // Only the part after the separator is encoded, keeping the scheme, host and path
                // prefix intact.
                file = file.substring(0, start) + encoded;
            }

            Request request = new Request.Builder().get().url(file).build();

            // 记录下载开始
            String Msg = StringDecoder.decode(new byte[]{}, 133);
            AppLogger.debug(Msg, StringDecoder.decode(new byte[]{}, 225) + URL);
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 160),
                    StringDecoder.decode(new byte[]{}, 37) + file);

            // Both callbacks run on an OkHttp worker thread; the notify methods move delivery to
            // the main handler.
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ImageLoader.notifyFailureStatic(ImageLoader.this, URL, StringDecoder2.decodeString(new byte[]{}, 18) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The whole body is read into memory, so it can be decoded several times
                        // below without a second request.
                        byte[] byteArray = response.body().bytes();

                        // 读取图片尺寸
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream bytesStream = new ByteArrayInputStream(byteArray);
                        // With inJustDecodeBounds set only outWidth and outHeight are filled; no
                        // pixels are allocated.
                        BitmapFactory.decodeStream(bytesStream, null, options);
                        bytesStream.close();

                        // Counts whole 80 KB blocks minus one: a 50 KB body gives 0 - 1 = -1, a
                        // 200 KB body gives 2 - 1 = 1.
                        int memImg = byteArray.length / (1024 * 80) - 1;

                        // Sample so that the decoded image stays within 256K pixels
                        int currentSize = 1024 * 256;
                        // Passing -1 for the side length means only the pixel bound applies; a
                        // 2000x1500 image gives ceil(sqrt(3000000 / 262144)) = 4, which is already
                        // a power of two, so inSampleSize is 4.
                        options.inSampleSize = ImageLoader.calculateInSampleSize(options, -1, currentSize);
                        if (options.inSampleSize > 1) {
                            // Recomputed on the sampled size: 2 MB with sample 4 gives 2097152 /
                            // 16 / 81920 = 1, minus one is 0.
                            memImg = (byteArray.length / (options.inSampleSize * options.inSampleSize)) / (1024 * 80);
                            memImg -= 1;
                        }
                        String Msg = StringDecoder.decode(new byte[]{}, 229);
                        AppLogger.debug(Msg, StringDecoder2.decodeString(new byte[]{}, 126) + ImageLoader.formatSizeStatic(byteArray.length));
                        if (memImg > 1) AppLogger.debug(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 222) + options.inSampleSize);

                        // Cleared so the next decode allocates real pixels at the chosen sample
                        // size.
                        options.inJustDecodeBounds = false;

                        // 尝试内存解码
                        if (options.inSampleSize >= 2 || memImg >= 0) {
                            bytesStream = new ByteArrayInputStream(byteArray);
                            Bitmap image = BitmapFactory.decodeStream(bytesStream, null, options);
                            bytesStream.close();
                            if (image != null) {
                                // 图片解码成功，发送到显示层
                                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 31), StringDecoder2.decodeString(new byte[]{}, 53));
                                // 压缩并保存
                                compressAndSaveStatic(ImageLoader.this, context, 90, URL, image);
                                // 回调到主线程
                                if (image != null) notifySuccessStatic(ImageLoader.this, URL, image);
                                return;
                            }
                        } else {
                            // 小图片直接写文件
                            AppLogger.debug(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 103));
                            // saveToDisk only adds the cache entry when the write succeeds;
                            // without it the memoryCache lookups below yield null and new File
                            // throws, which the outer catch reports as a failure.
                            writeCacheFile(ImageLoader.this, context, URL, byteArray);

                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 90), StringDecoder2.decodeString(new byte[]{}, 97) + getMemoryCache(ImageLoader.this).get(URL));
                            File decodeFile = new File((String) getMemoryCache(ImageLoader.this).get(URL));
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 164), decodeFile.exists() + StringDecoder.decode(new byte[]{}, 40) + getMemoryCache(ImageLoader.this).get(URL) + StringDecoder2.decodeString(new byte[]{}, 176) + decodeFile.getTotalSpace());
                            Bitmap testbit = BitmapFactory.decodeFile((String) getMemoryCache(ImageLoader.this).get(URL));
                            if (testbit == null) {
                                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 136), StringDecoder2.decodeString(new byte[]{}, 236));
                                decodeBytes(byteArray);
                            }
                            // The in-memory bytes are decoded again regardless of the file check,
                            // so a readable response is delivered even when the cached file does
                            // not decode.
                            bytesStream = new ByteArrayInputStream(byteArray);
                            testbit = BitmapFactory.decodeStream(bytesStream);
                            bytesStream.close();
                            if(testbit != null){
                                notifySuccessStatic(ImageLoader.this, URL, testbit);
                                return;
                            }
                            // Fallback when BitmapFactory cannot read the bytes: Glide fetches the
                            // url itself, and future.get blocks this OkHttp thread until it
                            // finishes or throws.
                            Future<Bitmap> future = Glide.with((Context)context).asBitmap().load(URL).submit();
                            testbit = null;
                            try {
                                testbit = future.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if(testbit != null){
                                notifySuccessStatic(ImageLoader.this, URL, testbit);
                                return;
                            }
                        }
                        // Reached when the sampled decode returns null or both fallbacks in the
                        // raw path fail.
                        notifyFailureStatic(ImageLoader.this, URL, StringDecoder.decode(new byte[]{}, 82));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        notifyFailureStatic(ImageLoader.this, URL, StringDecoder.decode(new byte[]{}, 12) + e.getMessage());
                    }
                }
            });

        } catch (Throwable e) {
            // Covers errors before the request is enqueued, such as a url that Request.Builder
            // rejects; the url is already pending, so notifyFailed posts the error to its set.
            this.notifyFailed(URL, StringDecoder.decode(new byte[]{}, 224) + e.getMessage());
        }
    }

    /**
     * Values up to 8 round up to a power of two (3 becomes 4, 7 becomes 8); larger ones round up
     * to a multiple of 8, so 10 becomes 16 and 17 becomes 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * -1 disables a bound; with both disabled the result is 1, with only the pixel bound it is
     * lowerBound, and with a side bound it is upperBound unless that is below lowerBound.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor whose square divides the pixel count down to the limit: 4000x3000 with
        // 262144 gives sqrt(45.8), ceil 7.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((double) (w * h / maxNumOfPixels)));
        // Without a side bound the upper bound is fixed at 128; otherwise it is the factor that
        // keeps the shorter scaled side at least minSideLength.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor((double) (w / minSideLength)), Math.floor((double) (h / minSideLength)));
        return (upperBound < lowerBound) ? lowerBound : ((maxNumOfPixels == -1) && (minSideLength == -1)) ? 1 : (minSideLength == -1) ? lowerBound : upperBound;
    }

    /**
     * Decodes at full size, returning null when BitmapFactory cannot read the bytes.
     */
    public static Bitmap decodeBytes(byte[] byteArray){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream bytesStream = new ByteArrayInputStream(byteArray);
        SoftReference<Bitmap> softRef = new SoftReference<>(BitmapFactory.decodeStream(bytesStream, null, options));
        Bitmap testbit = softRef.get();
        try{
            bytesStream.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return testbit;
    }

    /**
     * Checks whether the last url segment has to be encoded before the request is built.
     *
     * @param newURL last url segment
     * @return {@code true} when the segment needs encoding
     */
    public boolean needsEncoding(String newURL) {
        // The pattern is compiled on every call; find succeeds on the first match anywhere in the
        // segment.
        Pattern p = Pattern.compile(StringDecoder2.decodeString(new byte[]{}, 116));
        Matcher m = p.matcher(newURL);
        if (m.find()) return true;
        return false;
    }

    /**
     * Checks whether the url has a cached file on disk that can still be decoded.
     *
     * @return {@code true} when cache hit exists
     */
    public final boolean isCached(String file) {
        // A hit needs both a path in memoryCache and a file that BitmapFactory can decode in full,
        // so an entry whose file was deleted or damaged counts as a miss and is downloaded again.
        return getMemoryCache(this).get(file) == null ? false :
                BitmapFactory.decodeFile((String) getMemoryCache(this).get(file)) == null ? false : true;
    }

    /**
     * Loads the image from its cached file.
     *
     * @param file     cache key (image url)
     * @param callback result callback
     */
    public final void loadFromDisk(String file, ImageCallback callback) {
        // The entry can be evicted between isCached and here; the error is then reported directly
        // on the calling thread.
        if (getMemoryCache(this) == null || getMemoryCache(this).get(file) == null){
            callback.onError(file, StringDecoder.decode(new byte[]{}, 185));
        } else ThreadManager.getInstance().submitCached(new LoadFromDiskTask(this, file, callback));
    }

    /**
     * Only urls still in pendingCallbacks are posted; a url already notified and removed is
     * ignored.
     */
    public final void notifyLoaded(final String key, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(key)) {
            // 在主线程回调
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read again on the main thread, so callbacks added after the post
                    // was queued are included.
                    CopyOnWriteArraySet<ImageCallback> callbacks = (CopyOnWriteArraySet<ImageCallback>) getPendingCallbacks(ImageLoader.this).get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageCallback cb : callbacks) {
                            try {
                                // 每个回调获得一份副本
                                Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (newBitmap != null) cb.onLoaded(key, newBitmap);
                                else cb.onError(key, StringDecoder.decode(new byte[]{}, 18));
                            } catch (Exception e) {
                                // A throwing callback is reported as an error to itself and the
                                // loop goes on to the remaining callbacks.
                                cb.onError(key, StringDecoder2.decodeString(new byte[]{}, 0));
                            }
                        }
                        callbacks.clear();
                        if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                    }
                    // Removing the key lets the next load for this url start a new lookup or
                    // download.
                    removeCallbacksStatic(ImageLoader.this, key);
                }
            });
        }
    }

    /**
     * Same main-thread delivery as notifyLoaded, with the one message passed to every waiting
     * callback.
     */
    public final void notifyFailed(final String key, final String msg) {
        if (this.pendingCallbacks.containsKey(key)) {
            // 在主线程回调
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbacks = (CopyOnWriteArraySet<ImageCallback>) getPendingCallbacks(ImageLoader.this).get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageLoader.ImageCallback cb : callbacks) {
                            cb.onError(key, msg);
                        }
                        callbacks.clear();
                    }
                    removeCallbacksStatic(ImageLoader.this, key);
                }
            });
        }
    }

    /**
     * Bitmaps without alpha are written as JPEG at falling quality, those with alpha as PNG with
     * at most one downsample; the stored bytes go to saveToDisk and the possibly replaced bitmap
     * is returned.
     */
    public final Bitmap compressAndSave(Context context, int quality, String key, Bitmap image) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!image.hasAlpha()) {
                // 启用压缩
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 83));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The stream is empty at first, so the first pass runs only because quality starts
                // at 90; later passes need more than 80 KB and quality above 5, e.g. 120 KB at 90
                // and 70 KB at 85 stop there with quality already at 80.
                while (baos.toByteArray().length > ImageLoader.MAX_FILE_BYTES &&
                        quality > 5 ||
                        quality == 90) {
                    baos.reset();
                    image.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                AppLogger.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 127));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                image.compress(format, quality, baos);
                // PNG ignores the quality value, so size is reduced only by downsampling.
                if (baos.toByteArray().length > ImageLoader.MAX_FILE_BYTES) {
                    // 降采样后重新压缩
                    AppLogger.debug(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 106) + formatSize(baos.toByteArray().length));
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    InputStream tmpInputStream = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(tmpInputStream, null, options);
                    final int target = 64; // 64k
                    // Limits the result to 65536 pixels: 1000x800 gives ceil(sqrt(800000 / 65536))
                    // = 4, so the decode is 250x200.
                    options.inSampleSize = ImageLoader.calculateInSampleSize(options, -1, 1024 * target);
                    options.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so transparency is lost in the downsampled
                    // copy.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    tmpInputStream = new ByteArrayInputStream(baos.toByteArray());

                    // image now refers to the downsampled bitmap, which is what this method
                    // returns; the result is compressed once and not checked against the limit
                    // again.
                    image = BitmapFactory.decodeStream(tmpInputStream, null, options);
                    baos.reset();
                    image.compress(format, quality, baos);
                }
            }
            // 保存文件
            this.saveToDisk(context, key, baos.toByteArray());
            baos.close();
            return image;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public final void saveToDisk(Context context, String key, byte[] bytes) {
        File localFile;
        FileOutputStream out = null;
        String temp_file = "";
        // One private directory under the app's storage holds every cached image.
        File cacheDir = context.getDir(StringDecoder.decode(new byte[]{}, 25), Context.MODE_PRIVATE);
        // Runs before every write, so it also clears the directory when memoryCache is empty.
        this.ensureDirectory(cacheDir);
        try {
            // The file name is derived from the url, so saving the same url again overwrites its
            // earlier file.
            temp_file = HashUtil.hashString(key);
            localFile = new File(cacheDir.getAbsolutePath(), temp_file);
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 218), StringDecoder2.decodeString(new byte[]{}, 114) + localFile.getAbsolutePath());
            out = new FileOutputStream(localFile);
            out.write(bytes);
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 32) + formatSize(localFile.length()));
            out.flush();
            out.close();
            // 数据写入成功 更新缓存
            this.memoryCache.put(key, localFile.getAbsolutePath());
        } catch (IOException e) {
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 176) + e.getMessage());
        }
    }

    public final void ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        } else {
            // 内存缓存为空时清空目录中的旧文件
            if (getMemoryCache(this).size() == 0) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File cached : files) {
                        cached.delete();
                    }
                }
            }
        }
    }

    public final void removeCallbacks(String key) { this.pendingCallbacks.remove(key); }

    /**
     * These static helpers forward to the instance members and give the anonymous classes and
     * LoadFromDiskTask access to them.
     */
    public static void notifySuccessStatic(ImageLoader loader, String key, Bitmap bitmap){ loader.notifyLoaded(key, bitmap); }

    public static void removeCallbacksStatic(ImageLoader loader, String key) { loader.removeCallbacks(key); }

    public static LruCache getMemoryCache(ImageLoader loader) { return loader.memoryCache; }

    public static ConcurrentHashMap getPendingCallbacks(ImageLoader loader) { return loader.pendingCallbacks; }

    public static Bitmap compressAndSaveStatic(ImageLoader loader, Context context, int quality, String key, Bitmap image){
        return loader.compressAndSave(context,quality,key,image);
    }

    public static void writeCacheFile(ImageLoader loader, Context context, String key, byte[] bytes){
        loader.saveToDisk(context, key, bytes);
    }

    public static String formatSizeStatic(long size) {
        return formatSize(size);
    }

    public static void notifyFailureStatic(ImageLoader loader, String key, String msg){ loader.notifyFailed(key, msg); }

    /**
     * Formats a byte-size value into a human-readable unit string.
     *
     * @param size size in bytes
     * @return formatted size text
     */
    public static String formatSize(long size) {
        // One formatter is used for every unit; only the divisor and suffix change.
        DecimalFormat df = new DecimalFormat(StringDecoder2.decodeString(new byte[]{}, 39));
        String fileSizeString = "";
        // Thresholds are powers of 1024: 2048 bytes falls in the second branch and formats 2048 /
        // 1024 = 2 with the kilobyte suffix.
        if (size == 0) {
            fileSizeString = StringDecoder2.decodeString(new byte[]{}, 30);
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + StringDecoder2.decodeString(new byte[]{}, 141);
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 77);
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + StringDecoder2.decodeString(new byte[]{}, 163);
        } else {
            fileSizeString = df.format((double) size / 1073741824) + StringDecoder2.decodeString(new byte[]{}, 144);
        }
        return fileSizeString;
    }
}
