/*
 * Fronts HttpClientManager's shared client. GET calls delegate straight to it. Text and JSON posts
 * wrap the string in a RequestBody and pass through postRequest, which logs and then calls
 * HttpClientManager.postBody. postAsync runs the blocking text post on ThreadManager's cached pool
 * and delivers the result on the main thread through MainThreadHelper.
 */
package app.http;

import android.util.Log;

import java.util.Map;

import app.asset.codec.MainThreadHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.task.ThreadManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpHelper {

    /**
     * The same callback type also serves HttpClientManager.getAsync.
     */
    public interface ResultCallback {
        void onResult(HttpResult result);
    }

    /**
     * The post runs with zero delay. The callback receives the result even when the request
     * failed, in which case it holds the default code 500.
     */
    public void postAsync(final String url, final String text, final ResultCallback callback) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = postText(url, text);
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The RequestConfig built here is discarded. The constructor's lasting effect is to make sure
     * the shared HttpClientManager exists.
     */
    public HttpHelper() {
        new RequestConfig();
        initClient();
    }

    /**
     * Any exception, including a malformed URL rejected while the request is built, becomes a
     * default HttpResult with code 500 and an empty body.
     */
    public HttpResult getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    public final void initClient() {
        HttpClientManager.getInstance();
    }

    public HttpResult get(String url) {
        return getWithParams(url, null);
    }

    public final HttpResult postRequest(String url, RequestBody body) {
        String msg = StringDecoder2.decode(new byte[]{}, 109)
                + url
                + StringDecoder.decode(new byte[]{}, 133)
                + body.toString();
        Log.i(StringDecoder.decode(new byte[]{}, 6), msg);
        return HttpClientManager.getInstance().postBody(url, body);
    }

    public HttpResult postText(String url, String text) {
        return postRequest(url, RequestBody.create(MediaType.parse(
                StringDecoder.decode(new byte[]{}, 246)), text));
    }

    public HttpResult postJson(String url, String text) {
        return postRequest(url, RequestBody.create(MediaType.parse(
                StringDecoder.decode(new byte[]{}, 207)), text));
    }
}
