/*
 * Sends HTTP GET and POST requests through one shared OkHttpClient and reports each outcome in an
 * HttpResult. The constructor builds that client once, taking its timeouts from a fresh
 * RequestConfig, and every request method then reuses it. The GET methods first join the URL and
 * parameter map through buildUrl. The blocking methods run on the caller's thread, while getAsync
 * hands the request to OkHttp's queue. Exceptions raised while executing are caught, and the
 * HttpResult keeps whatever values it already held.
 */
package app.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {
    /**
     * Written into the result when the asynchronous GET fails with an IOException, so callers can
     * tell a transport failure apart from an HTTP status.
     */
    public static int ERROR_CODE = -1;

    public static String TAG = "HttpClientManager";
    /**
     * Left null if anything in the constructor's try block throws before build returns, because
     * that exception is swallowed.
     */
    public OkHttpClient client;
    public static HttpClientManager instance;
    public RequestConfig config;
    public static ReentrantLock lock = new ReentrantLock();

    public static String getTag() {
        return TAG;
    }

    /**
     * Lazily creates the shared instance. The null check is repeated after taking the lock, so two
     * threads that both saw null create only one manager.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Each timeout is in seconds, so with RequestConfig's defaults the connect, read and write
     * phases each allow 60 seconds.
     */
    public HttpClientManager() {
        try {
            this.config = new RequestConfig();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // 不走系统代理
            clientBuilder.proxy(Proxy.NO_PROXY);
            this.client = clientBuilder.build();
        } catch (Exception ignored) {
        }
    }

    /**
     * A GET with no query parameters; buildUrl returns the URL unchanged when the map is null.
     */
    public HttpResult get2(String url) {
        return getWithParams(url, null);
    }

    /**
     * Tags the request with the given tag and enqueues it, so OkHttp calls back on its own
     * dispatcher thread, not the caller's. One HttpResult is created before enqueueing and filled
     * by whichever callback fires. If building the URL or request throws, the stack trace is
     * printed and the callback is never called.
     */
    public void getAsync(String url, Map<String, String> params,
                         final HttpHelper.ResultCallback callback, String tag) {
        try {
            url = this.buildUrl(url, params);
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url)
                    .tag(tag)
                    .get()
                    .build();
            final HttpResult result = new HttpResult();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLogger.debug(getTag(), StringDecoder.decode(new byte[]{}, 187) + e.toString());
                    // Without a callback the failure is only logged.
                    if (callback != null) {
                        result.setCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLogger.debug(getTag(), StringDecoder.decode(new byte[]{}, 81) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // string() reads the whole response body into memory before the callback
                        // runs.
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each map entry in the map's iteration order as key, joiner, value, with keys and
     * values copied as given and no escaping. The first entry gets its own leading separator and
     * joiner, unless baseUrl already contains the marker string. An empty map returns baseUrl
     * unchanged.
     */
    public final String buildUrl(String baseUrl, Map<String, String> params) {
        if (params == null) {
            return baseUrl;
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // isFirst is cleared only in this branch. When baseUrl contains the marker, every
            // entry, the first included, takes the path below.
            if (isFirst && !baseUrl.contains(StringDecoder.decode(new byte[]{}, 237))) {
                builder.append(StringDecoder2.decode(new byte[]{}, 164))
                        .append(entry.getKey())
                        .append(StringDecoder.decode(new byte[]{}, 59))
                        .append(entry.getValue());
                isFirst = false;
                continue;
            }
            builder.append(StringDecoder2.decode(new byte[]{}, 145))
                    .append(entry.getKey())
                    .append(StringDecoder2.decode(new byte[]{}, 149))
                    .append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Blocks the calling thread until the response arrives. Errors from buildUrl or the Request
     * builder, such as a malformed URL, happen outside the try and propagate to the caller. A
     * failure during execute prints the stack trace and returns the defaults: code 500, an empty
     * message and an empty body.
     */
    public HttpResult getWithParams(String url, Map<String, String> params) {
        String finalUrl = this.buildUrl(url, params);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(finalUrl)
                .get()
                .build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult postText(String url, String text) {
        // Posts a string with a fixed media type; the response is read as text into body by
        // postBody.
        return this.postBody(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 63)), text));
    }

    public HttpResult postStream(String url, byte[] data) {
        // Sends raw bytes and, through postBodyForBytes, keeps the response as bytes in data
        // rather than as text.
        return this.postBodyForBytes(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 0)), data));
    }

    /**
     * Works like postBody, except the response is read with bytes() into data and body stays
     * empty. A failure logs the exception message and returns code 500.
     */
    public HttpResult postBodyForBytes(String url, RequestBody body) {
        AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 251) + url +
                StringDecoder.decode(new byte[]{}, 101) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setData(response.body().bytes());
        } catch (Exception e) {
            AppLogger.debugTagged(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResult postBytes(String url, byte[] bytes) {
        // Also sends raw bytes, but under a different media type, and the reply is read as text
        // into body.
        return this.postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 226)), bytes));
    }

    /**
     * A blocking POST that logs the URL and the body's toString before sending. If execute throws,
     * only the exception message is logged, and the result keeps code 500 and empty strings.
     */
    public HttpResult postBody(String url, RequestBody body) {
        AppLogger.debug(TAG, StringDecoder2.decode(new byte[]{}, 183) + url +
                StringDecoder2.decode(new byte[]{}, 207) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            AppLogger.debugTagged(TAG, e.getMessage());
        }
        return result;
    }
}
