/*
 * Holds one response's status code, status message, text body and raw bytes. The defaults, code
 * 500 and empty strings, are what callers see when no response arrived, so body and message are
 * never null in that case.
 */
package app.http;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HttpResult {
    /**
     * Kept when execute throws, so a transport failure and a real server 500 report the same code.
     */
    public int code = 500;
    public String message = "";
    public String body = "";
    public long timestamp = 0;
    /**
     * Set only by HttpClientManager.postBodyForBytes and null after every other request.
     */
    public byte[] data;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Builds the summary from labelled fields in the order body, code, timestamp, message,
        // with body and message each closed by a single quote.
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 234));
        sb.append(body).append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, 197))
                .append(code)
                .append(StringDecoder2.decode(new byte[]{}, 113))
                .append(timestamp)
                .append(StringDecoder.decode(new byte[]{}, 182))
                .append(message)
                .append('\'');
        sb.append('}');
        return sb.toString();
    }
}
