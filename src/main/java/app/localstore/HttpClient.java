package app.localstore;

import java.io.IOException;

import app.http.HttpClientManager;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 POST 数据，返回 OkHttp 的 Response（连接沿用 HttpClientManager 的 OkHttpClient）
 */
public class HttpClient {
    public static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public Response post3(String url, byte[] body) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, null)).build();
        return HttpClientManager.getInstance().client.newCall(request).execute();
    }
}
