/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a string, or
 * null when the request fails. The form-style helpers pass a method string to request, which
 * builds an encoded query with buildQuery, optionally adds a digest from buildSignature, and
 * either appends the query to the URL or writes it as the body. postBytes sends a raw byte body
 * with headers drawn from RemoteConfig and AppContext. checkRedirect probes a URL, following
 * redirects by hand, and reports whether it answered acceptably. All methods are static and share
 * no mutable state, only constants such as the timeouts.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HttpClient {
    /**
     * Counts followed redirects in checkRedirect; with 3, a URL that keeps redirecting is
     * requested four times before the check gives up and returns true.
     */
    private static final int MAX_REDIRECTS = 3;
    private static final String QUERY_SEPARATOR = StringDecoder2.decode(new byte[]{}, 166);
    public static final String NULL_VALUE = StringDecoder2.decode(new byte[]{}, 106);
    private static final String PARAM_SEPARATOR = StringDecoder2.decode(new byte[]{}, 167);
    public static final String CHARSET_NAME = StringDecoder.decode(new byte[]{}, 157);
    public static final String METHOD_GET = StringDecoder.decode(new byte[]{}, 135);
    public static final String METHOD_POST = StringDecoder.decode(new byte[]{}, 70);
    public static final String METHOD_PUT = StringDecoder.decode(new byte[]{}, 127);

    private static String TAG = StringDecoder2.decode(new byte[]{}, 240);
    private static final String USER_AGENT_HEADER = StringDecoder.decode(new byte[]{}, 24);
    private static final String CONTENT_TYPE_HEADER = StringDecoder.decode(new byte[]{}, 14);
    private static final String ENCODING_SEPARATOR = StringDecoder.decode(new byte[]{}, 19);
    private static final String KEY_VALUE_SEPARATOR = StringDecoder.decode(new byte[]{}, 19);



    /**
     * Both values are passed to setConnectTimeout and setReadTimeout, so they are milliseconds: 10
     * s to connect and 15 s between reads.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    /**
     * Private, so the class is used only through its static methods.
     */
    private HttpClient() {
    }

    /**
     * Signs by default; the boolean overload lets callers leave the signature pair out.
     */
    public static String postWithParams(String url, Map<String, String> params) throws IOException {
        return postWithParams(url, params, true);
    }

    public static String postWithParams(String url, Map<String, String> params, boolean sign) throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 255), url, params, sign);
    }

    /**
     * Passes no parameters and no signing, so request builds no query and uses the URL unchanged.
     */
    public static String get(String url) throws IOException {
        return getWithParams(url, null, false);
    }

    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return getWithParams(url, params, true);
    }

    public static String getWithParams(String url, Map<String, String> params, boolean sign) throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 30), url, params, sign);
    }

    /**
     * Writes the given bytes as the whole body and returns the response decoded as text. Any
     * IOException, including the one getInputStream throws for an error status, is logged and
     * becomes null. A null array is not caught and fails at the first log call with a
     * NullPointerException.
     */
    public static String postBytes(String url, byte[] paramJson) throws IOException {
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 19) + url + StringDecoder.decode(new byte[]{}, 137) + paramJson.length);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput( true );
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 147));
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 200));
            // Only index 1 of the returned ids is sent, so getIds must return at least two
            // entries, or this throws outside the IOException handler.
            String[] remoteIds = RemoteConfig.getInstance().getIds();
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 88), remoteIds[1]);
            // The send time is taken from the wall clock in milliseconds on each call.
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 121), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 194), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 216), AppContext.getClientInfo());
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 178));

            Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 165) + remoteIds[1]);

            os = connection.getOutputStream();
            os.write(paramJson, 0, paramJson.length);
            os.flush();
            // Reading the code completes the request; the code is only logged, and error statuses
            // are left to getInputStream.
            int responseCode = connection.getResponseCode();

            is = connection.getInputStream();
            byte[] buf = IOUtil.toByteArray(is);
            Logger2.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, 83), url, responseCode));
            return new String(buf, StringDecoder2.decode(new byte[]{}, 161));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(StringDecoder.decode(new byte[]{}, 138), url, e.getMessage()));
        } finally {
            IOUtil.closeQuietly (is);
            IOUtil.closeQuietly (os);
            IOUtil.closeQuietly (connection);
        }
        return null;
    }

    /**
     * Shared by the form-style helpers. The method is compared against decoded literals to choose
     * whether the query goes on the URL, which request method is set, and whether the query is
     * written as a body. A null requestData means no query, so nothing is appended or written.
     * Every exception is caught here, so failures show only as a null return.
     */
    private static String request(String method, String url, Map<String, String> requestData, boolean useSignature) {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            String queryStr = null;
            if(requestData != null)
                queryStr = buildQuery(requestData, useSignature);

            String urlTn = url;
            // An empty map still yields a non-null query: an empty string without signing, or only
            // the signature pair with it, so the separator is appended even then.
            if(StringDecoder.decode(new byte[]{}, 251).equals(method) && queryStr != null)
                urlTn = url + StringDecoder2.decode(new byte[]{}, 82) + queryStr;

            connection = (HttpURLConnection) new URL(urlTn).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (StringDecoder.decode(new byte[]{}, 226).equals(method)) {
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 77));
            } else if(StringDecoder.decode(new byte[]{}, 245).equals(method) && queryStr != null) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 4));
                connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 115));
                connection.setDoOutput( true );
                // Encoding happens before the output stream opens, so an unsupported charset
                // aborts the call before anything is sent.
                byte[] sendBt = queryStr.getBytes(StringDecoder.decode(new byte[]{}, 13));
                os = connection.getOutputStream();
                os.write(sendBt, 0, sendBt.length);
                os.flush();
            }
            // Any status that makes getInputStream throw ends up in the catch below and yields
            // null.
            int responseCode = connection.getResponseCode();
            is = connection.getInputStream();
            byte[] buf = IOUtil.toByteArray(is);
            Logger2.debug(TAG, String.format(StringDecoder.decode(new byte[]{}, 72), url, responseCode));
            return new String(buf, StringDecoder2.decode(new byte[]{}, 223));
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 73), e);
        } finally {
            IOUtil.closeQuietly(is);
            IOUtil.closeQuietly(os);
            IOUtil.closeQuietly(connection);
        }
        return null;
    }

    /**
     * Joins URL-encoded key and value pairs in the map's own iteration order, skipping null or
     * empty keys and replacing null values with NULL_VALUE before encoding. When signing, the
     * digest of the whole map is appended as one more pair. On UnsupportedEncodingException the
     * error is logged and the pairs built so far are returned.
     */
    private static String buildQuery(Map<String, String> data, boolean useSignature) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator<Map.Entry<String, String>> it = data.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    // The separator goes only between pairs, so the result never begins with one.
                    if (sb.length() > 0) sb.append(StringDecoder2.decode(new byte[]{}, 49));
                    sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 40)));
                    sb.append(StringDecoder2.decode(new byte[]{}, 1));
                    sb.append(URLEncoder.encode(entry.getValue() == null ? NULL_VALUE : entry.getValue(), StringDecoder.decode(new byte[]{}, 106)));
                }
            }
            if (useSignature) {
                // The signature is computed from the raw map with sorted keys, not from the
                // encoded text, so it does not depend on the iteration order used above.
                String signature = buildSignature(data);
                if (sb.length() > 0) sb.append(StringDecoder2.decode(new byte[]{}, 41));
                sb.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 67)));
                sb.append(StringDecoder.decode(new byte[]{}, 24));
                sb.append(URLEncoder.encode(signature, StringDecoder2.decode(new byte[]{}, 160)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 63));
        }
        return sb.toString();
    }

    /**
     * Sorts the keys, appends each non-empty key followed by its value, adds a fixed decoded
     * suffix and hashes the text to hex. For {b=2, a=1} the text before the suffix is a1b2.
     * StringBuilder appends a null value as the text null, unlike the NULL_VALUE used in the
     * query. A null map hashes the suffix alone.
     */
    public static String buildSignature(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    sb.append(params.get(key));
                }
            }
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 239));
        return DigestUtil.hashStringToHex(sb.toString());
    }

    // Follows redirects by hand, up to MAX_REDIRECTS; a 5xx answer or a failure yields false.
    public static boolean checkRedirect(String urlStr) {
        // A null or empty URL passes without any request. A ProtocolException passes only when its
        // message contains a decoded marker, and any other exception fails.
        if (TextUtils.isEmpty(urlStr)) {
            Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 127));
            return true;
        }
        int redirects = 0;
        boolean checkDone;
        int code = 0;
        HttpURLConnection conn = null;
        String toCheckUrlStr = urlStr;
        try {
            while (true) {
                // Checked before each request, so the loop stops with true after the third
                // followed redirect. Trace for a URL that always redirects: requests one to four
                // each return 3xx, redirects climbs 0, 1, 2, 3, and the fifth pass exits here.
                if (redirects >= MAX_REDIRECTS) {
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 66));
                    checkDone = true;
                    break;
                }
                // code starts at 0, so the first pass requests urlStr directly; later passes take
                // the next target from a header of the previous connection. A missing header gives
                // a null URL string, which makes new URL throw and the check fail.
                if(code/100 == 3){
                    ++redirects;
                    String tmpUrlStr = conn.getHeaderField(StringDecoder2.decode(new byte[]{}, 134));
                    Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 154) + tmpUrlStr);
                    toCheckUrlStr = tmpUrlStr;
                }
                URL url = new URL(toCheckUrlStr);
                conn = (HttpURLConnection)url.openConnection();
                // Automatic following is off so that each hop is counted by this loop.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 236));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                code = conn.getResponseCode();
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 172) + toCheckUrlStr + StringDecoder.decode(new byte[]{}, 117) + code);

                if(code / 100 == 3)
                    continue;
                // Every status that is neither 3xx nor 5xx passes, 4xx included.
                checkDone = code / 100 != 5;
                break;
            }
        } catch (ProtocolException e1) {
            if(TextUtils.isEmpty(e1.getMessage()) || !e1.getMessage().contains(StringDecoder2.decode(new byte[]{}, 246))){
                checkDone = false;
            } else {
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 74));
                checkDone = true;
            }
        } catch (Exception e){
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 25) + e.getMessage());
            checkDone = false;
        } finally {
            try{
                IOUtil.closeQuietly(conn);
            }catch (Exception e){
            }
        }
        return checkDone;
    }
}
