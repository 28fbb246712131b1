// Stand-in for Glide (an AAR): RequestBuilder. A resource is set at once; a file path or an http(s) URL is read
// and decoded on a worker thread, then set on the view from the main thread, or handed out through submit().
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestBuilder<T> {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final Context context;
    private Integer resourceId;
    private String model;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder<T> load(String model) {
        this.model = model;
        return this;
    }

    public void into(final ImageView view) {
        if (resourceId != null) {
            view.setImageResource(resourceId);
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(model);
                if (bitmap != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public Future<T> submit() {
        return WORKER.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Bitmap bitmap = resourceId != null
                        ? BitmapFactory.decodeResource(context.getResources(), resourceId) : decode(model);
                if (bitmap == null) {
                    throw new Exception("cannot decode " + model);
                }
                return (T) bitmap;
            }
        });
    }

    static Bitmap decode(String model) {
        if (model == null) {
            return null;
        }
        if (!model.startsWith("http://") && !model.startsWith("https://")) {
            return BitmapFactory.decodeFile(model);
        }
        try (InputStream in = new URL(model).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
