/*
 * Holds the connect, read and write timeouts in seconds, each 60 by default, which
 * HttpClientManager reads when it builds its client. The headers map keeps insertion order, but in
 * the code here it is only printed by toString.
 */
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RequestConfig {
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 90));
        sb.append(connectTimeout)
                .append(StringDecoder2.decode(new byte[]{}, 118))
                .append(headers)
                .append(StringDecoder.decode(new byte[]{}, 127))
                .append(readTimeout)
                .append(StringDecoder.decode(new byte[]{}, 236))
                .append(writeTimeout)
                .append('}');
        return sb.toString();
    }
}
