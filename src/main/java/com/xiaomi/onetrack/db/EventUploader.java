/*
 * Uploads locally stored events in batches from a single background thread. A lazily created
 * singleton starts a HandlerThread and forwards posted message codes to a RetryHandler bound to
 * that thread's looper. uploadByType pulls batches of one type from EventDatabase; each batch goes
 * through sendBatch, which turns the JSON array into text, gzips it, encrypts it with a key from
 * RemoteConfig and POSTs it through HttpClient. A batch's rows are deleted only after the server
 * answers with code 0, so a failed batch stays stored for a later attempt.
 */
package com.xiaomi.onetrack.db;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigFetcher;
import com.xiaomi.onetrack.crypto.CipherUtil;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.Base64Codec;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader {
    /**
     * Set once by the constructor; postMessage still checks it for null and only logs if it is
     * unset.
     */
    private RetryHandler handler;

    /**
     * The Holder class is initialized on first use, so the JVM creates exactly one instance,
     * lazily, without explicit locking.
     */
    public static EventUploader getInstance() {
        return EventUploader.Holder.getInstance();
    }

    private EventUploader() {
        this.initThread();
    }

    private void initThread() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 172));
        // The thread must be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        thread.start();
        this.handler = new RetryHandler(thread.getLooper());
    }

    /**
     * Synchronized so concurrent callers reach the handler one at a time; both arguments are
     * passed on unchanged.
     */
    public synchronized void postMessage(int what, boolean flag) {
        if (this.handler != null) {
            this.handler.scheduleMessage(what, flag);
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decodeString(new byte[]{}, 53));
        }

    }

    /**
     * Returns true only for code 0, and only then is the parsed JSON passed to ConfigFetcher. Code
     * -3 triggers a remote config fetch but still returns false, so the batch is kept. Unparseable
     * text is caught and also gives false.
     */
    private boolean handleResponse(String response) {
        boolean success = false;

        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecoder2.decodeString(new byte[]{}, 96));
            if (code == 0) {
                Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 75));
                ConfigFetcher.postConfigAsync(json);
                success = true;
            } else if (code == -3) {
                // Server rejected the request; refresh the remote configuration
                Logger2.error(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 183));
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decodeString(new byte[]{}, 87) + code);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 11), e);
        }

        return success;
    }

    /**
     * Loops until a batch marked isLast has been sent and deleted. For example, two queued batches
     * (isLast false, then true) give two sends, two deletes and true. No queued rows at the start
     * also gives true; a failed send gives false and leaves that batch stored.
     */
    public boolean uploadByType(int type) {
        Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 14));

        UploadRecord record;
        do {
            record = EventDatabase.getInstance().queryEvents(type);
            if (record == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decodeString(new byte[]{}, 167) + type);
                return true;
            }

            // The ids are taken from the same record that is sent, so the delete removes exactly
            // the rows that were uploaded.
            ArrayList<Long> eventIds = record.eventIds;
            boolean sent = this.sendBatch(record.events);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 133), StringDecoder2.decodeString(new byte[]{}, 131) + sent);
            if (!sent) {
                return false;
            }

            // If no rows were deleted, the method returns instead of looping again over rows that
            // are still present.
            if (EventDatabase.getInstance().deleteEvents(eventIds) == 0) {
                Logger2.error(StringDecoder2.decodeString(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 97), new Throwable());
                return true;
            }
        } while (!record.isLast);

        Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 220) + type);
        return true;
    }

    /**
     * Any exception along the way, or an empty response, leaves the result false.
     */
    private boolean sendBatch(JSONArray events) {
        boolean success = false;

        try {
            String url = ConfigManager.getInstance().getUploadUrl();
            String payload = events.toString();
            Logger2.debug(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 224) + payload);
            byte[] body = gzipCompress(payload);
            // A null from compression stays null here; the size log below then throws, and the
            // catch turns that into false.
            body = this.encryptPayload(body);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 245) + payload.length() + StringDecoder2.decodeString(new byte[]{}, 161) + body.length);
            String response = HttpClient.postBytes(url, body);
            Logger2.debug(StringDecoder.decode(new byte[]{123, 11, 103, 8, 105, 13, 104, 26, 95, 49, 86, 63, 81, 52}, 46), StringDecoder2.decodeString(new byte[]{}, 64) + response);
            if (!TextUtils.isEmpty(response)) {
                success = this.handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 35), StringDecoder2.decodeString(new byte[]{}, 199), e);
        }

        return success;
    }

    /**
     * Returns the complete gzip stream, or null if compressing fails; the buffer starts at the
     * input's encoded byte length.
     */
    private static byte[] gzipCompress(String text) {
        ByteArrayOutputStream byteStream = null;
        GZIPOutputStream gzipStream = null;
        byte[] result = null;

        try {
            byteStream = new ByteArrayOutputStream(text.getBytes(StringDecoder2.decodeString(new byte[]{}, 235)).length);
            gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(text.getBytes(StringDecoder2.decodeString(new byte[]{}, 210)));
            // finish writes the gzip trailer; without it, toByteArray would return a truncated
            // stream.
            gzipStream.finish();
            result = byteStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decodeString(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 138) + e.toString());
            result = null;
        } finally {
            IOUtil.closeQuietly(byteStream);
            IOUtil.closeQuietly(gzipStream);
        }

        return result;
    }

    /**
     * The key is the Base64-decoded first entry of RemoteConfig's ids; a null input returns null
     * without encrypting.
     */
    private byte[] encryptPayload(byte[] data) {
        if (data == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decodeString(new byte[]{}, 251));
            return null;
        } else {
            return CipherUtil.encrypt(data, Base64Codec.decode(RemoteConfig.getInstance().getIds()[0]));
        }
    }

    public static class Holder {
        private static final EventUploader INSTANCE = new EventUploader();

        private Holder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }
}
