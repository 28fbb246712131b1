/*
 * Keeps a lazily created singleton that holds three maps, sessionData, dataMap and eventLog, and
 * saves each one to MmkvStore as a JSON string under keys produced by StringDecoder calls.
 * loadConfig and onApplicationCreate read those strings back by calling the load methods.
 * recordEvent adds entries to eventLog and rewrites its stored JSON, and flushPendingEvents passes
 * stored entries to EventUploader before blanking a stored string. reportEvent turns an event name
 * and its string parameters into a label and forwards one or two composed names to
 * app.config2.EventReporter. decryptConfig chains readAsset, gunzip and AesUtil to decrypt a
 * gzipped asset whose name is a digest of the install id.
 */
package app.localstore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;
import app.startup2.EventReporter;
import app.asset.codec.TimeUtils;
import app.asset.codec.HashUtil;
import app.asset.codec.AssetTextReader;
import app.asset.codec.AppLogger;
import app.asset.codec.AesUtil;
import app.asset.codec.MmkvStore;
import app.device.clock.Clock;
import app.db.EventUploader;
import app.strings.StringTable;

import org.json.JSONObject;

/**
 * All state lives in the three public maps below, and every caller of getInstance shares them.
 */
public class LocalStore {
    /**
     * getInstance creates this on its first call.
     */
    public static LocalStore instance;

    /**
     * Filled by loadSessionData and putSessionJson. saveSessionData writes it only when it is
     * non-empty, so emptying the map never erases the stored copy.
     */
    public HashMap<String, Object> sessionData = new HashMap<>();

    /**
     * loadDataMap merges stored keys into this map. setDataMap instead clears it and replaces its
     * whole contents.
     */
    public HashMap<String, Object> dataMap = new HashMap<>();

    /**
     * 缓存的事件与参数
     */
    public HashMap<String, Map<String, Object>> eventLog = new HashMap<>();

    /**
     * Inflates gzip data by copying 1024-byte chunks into a memory buffer until read returns -1.
     * On any failure it logs and returns result, which is null unless the failure happened after
     * toByteArray. decryptConfig relies on that null to reach its own catch.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayInputStream inputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] result = null;
        try {
            inputStream = new ByteArrayInputStream(data);
            gzipInputStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[1024];
            outputStream = new ByteArrayOutputStream();
            while (true) {
                // A read can return fewer than 1024 bytes, so only the count actually read is
                // written.
                int read = gzipInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // The bytes are taken before the streams are closed. Closing a ByteArrayOutputStream
            // does not change what toByteArray already returned.
            result = outputStream.toByteArray();
            outputStream.flush();
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 255), StringDecoder.decodeString(new byte[]{}, 45) + th);
            } catch (Throwable logError) {
                // 日志失败时仍关闭流后再抛出
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 238), StringDecoder2.decodeString(new byte[]{}, 86) + closeError);
                }
                throw logError;
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 75), StringDecoder.decodeString(new byte[]{}, 138) + closeError);
            }
            // Failure path: the streams have already been closed above, so the partial or null
            // result is returned.
            return result;
        }
        // Success path: all three streams were assigned before the loop ran, so none of them is
        // null here.
        try {
            outputStream.close();
            gzipInputStream.close();
            inputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 132) + th);
        }
        return result;
    }




    /**
     * Returns the same object on every call after the first.
     */
    public static LocalStore getInstance() {
        if(instance == null) {
            instance = new LocalStore();
        }
        return instance;
    }


    /**
     * Each top-level key of the stored JSON overwrites the same key in dataMap, and other keys are
     * left alone. Nested values stay as JSONObject or JSONArray. If parsing fails partway, the
     * keys copied so far remain.
     */
    public void loadDataMap() {
        try {
            String str = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 83), "");
            if (!TextUtils.isEmpty(str)) {
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 173) + str);
                JSONObject jsonObject = new JSONObject(str);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String next = it.next();
                    Object obj = jsonObject.get(next);
                    dataMap.put(next, obj);
                }
            }
        } catch(Throwable throwable) {
            throwable.printStackTrace();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 136), StringDecoder2.decodeString(new byte[]{}, 154) + throwable);
        }
    }



    /**
     * A null or empty map is ignored, so this method cannot be used to clear the stored data.
     * Otherwise the map is cleared, refilled and saved, in that order.
     */
    public void setDataMap(Map<String, Object> map) {
        try {
            if(map != null && map.size() > 0) {
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 87), StringDecoder2.decodeString(new byte[]{}, 249) + map);
                if(this.dataMap != null) {
                    this.dataMap.clear();
                    this.dataMap.putAll(map);
                    saveDataMap();
                }
            }
        } catch(Throwable throwable) {
            throwable.printStackTrace();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 55) + throwable);
        }
    }

    public String getStoredString() {
        // Defaults to an empty string when nothing is stored.
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 118), "");
    }

    public boolean getStoredBoolean() {
        // Defaults to false.
        return MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 68), false);
    }

    public int getStoredInt() {
        // Defaults to 1, not 0.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 119), 1);
    }


    public void saveSessionData() {
        // An empty map is never written, so the previously stored JSON survives.
        if(this.sessionData != null && sessionData.size() > 0) {
            JSONObject jsonObject = new JSONObject(this.sessionData);
            MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 221), jsonObject.toString());
        }
    }


    /**
     * Returns null when the asset does not exist or opening it throws IOException. The buffer is
     * sized by available() and filled with a single read call.
     */
    public byte[] readAsset(String str, Context context) {
        byte[] bytes = null;
        if (AssetTextReader.hasAsset(str, context)) {
            try {
                InputStream open = context.getAssets().open(str);
                bytes = new byte[open.available()];
                open.read(bytes);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }



    /**
     * 会话信息 解析json串
     */
    public void putSessionJson(String str) {
        // Merges the JSON's top-level keys into sessionData, replacing any existing key with the
        // same name. For example, existing {a:1} plus input {"b":2,"a":3} gives {a:3,b:2}.
        // saveSessionData runs even when str is empty, which just rewrites the current map if it
        // is non-empty.
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 248) + str);
        try {
            if (!TextUtils.isEmpty(str)) {

                JSONObject jsonObject = new JSONObject(str);
                for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                    String next = keys.next();
                    Object obj = jsonObject.get(next);
                    this.sessionData.put(next, obj);
                    AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 188) + next + StringDecoder.decodeString(new byte[]{}, 185) + obj);
                }
            }
            saveSessionData();
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 166) + th);
        }
    }



    /**
     * Never returns null: a parse failure yields an empty map, or whatever keys were copied before
     * the failure.
     */
    public final HashMap<String, Object> jsonToMap(String str) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String next = it.next();
                map.put(next, jsonObject.get(next));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return map;
    }

    public void putStoredInt(String str, int i) {
        // Writes under whatever key the caller passes, unlike the getters, which use fixed decoded
        // keys.
        MmkvStore.putInt(str, i);
    }

    /**
     * 获取本地缓存的事件及参数
     */
    public void loadEventLog() {
        // Stored keys are the event name plus a millisecond timestamp, as written by recordEvent.
        // Loaded entries are added to eventLog without clearing it first.
        try {
            String str = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 73), "");
            if (!TextUtils.isEmpty(str)) {
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder.decodeString(new byte[]{}, 62) + str);
                JSONObject jsonObject = new JSONObject(str);
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String next = it.next();
                    // Each value is turned back into text and reparsed. A value that is not a JSON
                    // object therefore becomes an empty map instead of stopping the load.
                    HashMap<String, Object> stringObjectHashMap = jsonToMap(jsonObject.get(next).toString());
                    if (this.eventLog != null) {
                        this.eventLog.put(next, stringObjectHashMap);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder2.decodeString(new byte[]{}, 218) + th);
        }
    }



    public int getStoredCount() {
        // Defaults to 30 when no value is stored.
        return MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{}, 81), 30);
    }

    /**
     * 上报事件
     */
    public void reportEvent(String str, HashMap<String, String> params) {
        // params must not be null, because its keys are iterated below.
        HashMap<String, Object> reportParams = new HashMap<String, Object>();
        int i = -1;
        // Matches str against six known names, first by hash and then by equals. A name that
        // shares a hash but differs in text leaves i at -1.
        switch (str.hashCode()) {
            case -1434360120:
                if (str.equals(StringDecoder.decodeString(new byte[]{}, 167))) {
                    i = 4;
                    break;
                }
                break;
            case -1274241265:
                if (str.equals(StringDecoder.decodeString(new byte[]{}, 241))) {
                    i = 2;
                    break;
                }
                break;
            case 207125154:
                if (str.equals(StringDecoder2.decodeString(new byte[]{}, 11))) {
                    i = 1;
                    break;
                }
                break;
            case 264576131:
                if (str.equals(StringDecoder2.decodeString(new byte[]{}, 168))) {
                    i = 5;
                    break;
                }
                break;
            case 270055497:
                if (str.equals(StringDecoder2.decodeString(new byte[]{}, 149))) {
                    i = 3;
                    break;
                }
                break;
            case 1818829815:
                if (str.equals(StringDecoder2.decodeString(new byte[]{}, 44))) {
                    i = 0;
                    break;
                }
                break;
        }
        String label = "";
        // Each known index picks a label. i stays -1 for unknown names, so label stays empty and
        // the method falls through to the plain report at the end.
        switch (i) {
            case 0:
                label = StringDecoder2.decodeString(new byte[]{}, 37);
                break;
            case 1:
                label = StringDecoder.decodeString(new byte[]{}, 203);
                break;
            case 2:
                label = StringDecoder.decodeString(new byte[]{}, 69);
                break;
            case 3:
                label = StringDecoder.decodeString(new byte[]{}, 196);
                break;
            case 4:
                label = StringDecoder.decodeString(new byte[]{}, 222);
                break;
            case 5:
                label = StringDecoder.decodeString(new byte[]{}, 148);
                break;
        }
        // One decoded key is dropped. Keys containing a decoded substring have non-empty values
        // converted to Integer when possible. For example, "12" becomes 12, while "1.5" fails
        // Integer.valueOf and is kept as the string "1.5".
        for (String key : params.keySet()) {
            if (!StringDecoder2.decodeString(new byte[]{}, 204).equals(key)) {
                String value = params.get(key);
                if (key.contains(StringDecoder.decodeString(new byte[]{}, 220)) && !TextUtils.isEmpty(value)) {
                    try {
                        reportParams.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        reportParams.put(key, value);
                    }
                } else {
                    reportParams.put(key, value);
                }
            }
        }
        if (label.length() > 0) {
            // For three specific names, an extra detail event is reported first, so those names
            // produce two reports.
            if (str.equals(StringDecoder2.decodeString(new byte[]{}, 144)) || str.equals(StringDecoder.decodeString(new byte[]{}, 153)) || str.equals(StringDecoder2.decodeString(new byte[]{}, 182))) {
                // String concatenation turns a missing parameter into the text "null" inside the
                // event name.
                String detailEvent = StringDecoder.decodeString(new byte[]{}, 139) + params.get(StringDecoder.decodeString(new byte[]{}, 103)) + StringDecoder2.decodeString(new byte[]{}, 80) + label;
                app.config2.EventReporter.getInstance().report(detailEvent, reportParams);
            }
            String target = params.get(StringDecoder2.decodeString(new byte[]{}, 57));
            // When the label contains a decoded substring, the target taken from params is
            // replaced by a fixed string.
            if (label.contains(StringDecoder.decodeString(new byte[]{}, 64))) {
                target = StringDecoder2.decodeString(new byte[]{}, 102);
            }
            // The name is built as prefix, parameter, separator, target, separator and label, with
            // a null target or parameter appearing as "null".
            String eventName = StringDecoder2.decodeString(new byte[]{}, 194) + params.get(StringDecoder2.decodeString(new byte[]{}, 19)) + StringDecoder.decodeString(new byte[]{}, 249) + target + StringDecoder2.decodeString(new byte[]{}, 136) + label;
            app.config2.EventReporter.getInstance().report(eventName, reportParams);
            return;
        }
        // Names with no label are forwarded unchanged, still carrying the converted parameters.
        app.config2.EventReporter.getInstance().report(str, reportParams);
    }



    /**
     * 数据压缩
     */
    public byte[] gzip(String str) {
        // Compresses the platform default charset bytes of str. The input length is only a size
        // hint for the buffer. Returns null on IOException.
        byte[] result = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes().length);
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(str.getBytes());
            // Closing the gzip stream writes the last compressed block and the trailer. Bytes
            // taken before this point would be a truncated stream.
            gzipOutputStream.close();
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * 缓存事件
     */
    public void recordEvent(String str, Map<String, Object> map) {
        try {
            // The key is the name plus the current millis, so two events with the same name
            // recorded in the same millisecond overwrite each other. The whole log is serialized
            // again on each call, and this method never removes entries.
            if (map != null && map.size() > 0 && this.eventLog != null) {
                long currentTimeMillis = System.currentTimeMillis();
                this.eventLog.put(str + currentTimeMillis, map);
                JSONObject jsonObject = new JSONObject(this.eventLog);
                MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 65), jsonObject.toString());
            }
            // This debug line is written even when the map was empty and nothing was stored.
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 232) + str);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }



    /**
     * 检测是否有网
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports itself available. A missing
        // ConnectivityManager or no active network returns false.
        try {
            // 获取连接管理对象
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 71));
            if (connectivity == null) {
                return false;
            } else {

                // 获取当前活动网络信息
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isAvailable()) {
                        return true;// 当前网络可用
                    }
                }
                return false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 223), StringDecoder2.decodeString(new byte[]{}, 102) + th);
            // Any exception is treated as connected, so callers go on as if online.
            return true;
        }
    }





    /**
     * 获取友盟ZID
     */
    public String getZid(Context context) {
        // Returns the cached value when one exists. Otherwise it asks UMConfigure, caches a
        // non-empty answer and returns it, or returns an empty string. An exception returns the
        // value first read.
        String zid = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 166), "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    return "";
                }
                MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 240), zid);
                return zid;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return zid;
    }

    /**
     * 应用启动时读回上次缓存的事件
     */
    public void onApplicationCreate() {
        // Only the event log is read here. dataMap and sessionData are loaded by loadConfig.
        loadEventLog();
    }

    /**
     * 读取通用参数与会话信息
     */
    public void loadConfig() {
        // The two loads are independent, and a failure in one is caught inside it without stopping
        // the other.
        loadDataMap();
        loadSessionData();
    }

    public void flushPendingEvents() {
        try {
            // Each stored entry is reparsed and saved to EventUploader's cache under the entry's
            // value for a decoded field. String.valueOf turns a missing field into "null".
            String str = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 226), "");
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    HashMap<String, Object> stringObjectHashMap = jsonToMap(jsonObject.get(it.next()).toString());
                    EventUploader.getInstance().saveToCache(String.valueOf(stringObjectHashMap.get(StringDecoder.decodeString(new byte[]{}, 189))), new JSONObject(stringObjectHashMap).toString());
                }
                // The stored string is blanked only after every entry has been saved. If any entry
                // throws, this step is skipped, and a later call saves the already cached entries
                // again.
                MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 22), "");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * 将当前时间记为开始时间
     */
    public void touchTimestamp() {
        // Overwrites Clock's startTime with the current wall-clock millis.
        Clock.getInstance().startTime = System.currentTimeMillis();
    }


    /**
     * 读取会话信息
     */
    public void loadSessionData() {
        // Merges like loadDataMap: stored keys overwrite matching keys in sessionData and other
        // keys stay.
        try {
            String str = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 108), "");
            if (!TextUtils.isEmpty(str)) {
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 225), StringDecoder.decodeString(new byte[]{}, 61) + str);
                JSONObject jsonObject = new JSONObject(str);
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String next = it.next();
                    Object obj = jsonObject.get(next);
                    this.sessionData.put(next, obj);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 29), StringDecoder.decodeString(new byte[]{}, 100) + th);
        }
    }


    public String decryptConfig(String str) {
        // The asset name is a digest of the install id, so each install looks for its own asset
        // file.
        String assetName = HashUtil.digestString(DeviceInfo.getInstallId());
        String result = "";
        try {
            byte[] assetBytes = readAsset(assetName, AdSdkManager.getInstance2().getContext());
            if (assetBytes != null) {
                // A missing asset returns an empty string. A null from gunzip makes new String
                // throw, which the catch turns into an empty string as well.
                byte[] unzipped = gunzip(assetBytes);
                result = AesUtil.decryptBase64(new String(unzipped), str);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 242) + th);
        }
        return result;
    }

    /**
     * 保存 dataMap
     */
    public void saveDataMap() {
        // Mirrors saveSessionData: an empty dataMap is never written.
        if(this.dataMap != null && dataMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(this.dataMap);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 112), jsonObject.toString());
        }

    }

    public String getConfigString() {
        String str = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 88), "");

        // The fallback is recomputed by DeviceInfo.encryptPayload on every call while nothing is
        // stored. It is never saved here.
        if(TextUtils.isEmpty(str)) {
            str = DeviceInfo.encryptPayload(StringDecoder.decodeString(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 22));
        }

        return str;
    }

    public int getSyncInterval() {
        // Defaults to 60 when no value is stored.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 106), 60);
    }



    /**
     * Synchronized on this instance, so concurrent calls through the singleton do not lose
     * increments. A missing key counts from 0. For example, stored 5 and i 3 store and return 8.
     */
    public synchronized int incrementCounter(String str, int i) {
        int total = MmkvStore.getInt(str, 0) + i;
        MmkvStore.putInt(str, total);
        return total;
    }


    public HashMap<String, Object> buildStatsMap(String str, int i) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The milliseconds since lastActiveTime are cast to int, and a negative difference, such
        // as after a clock change, is clamped to 0.
        int time = (int) (TimeUtils.getInstance().getCurrentDate().getTime() - app.config2.EventReporter.getInstance().lastActiveTime);
        if (time < 0) {
            time = 0;
        }
        hashMap.put(StringDecoder2.decodeString(new byte[]{}, 191), time);

        if(i == 0) {
            // When i is 0 it is replaced by the seconds since EventReporter's start time. The long
            // difference is cast to int before the division by 1000.
            i = (int) (TimeUtils.getInstance().getCurrentDate().getTime() - EventReporter.getStartTime()) / 1000;
        }
        // Values above 40 are capped: two decoded keys get 40 and a third gets a fixed string. For
        // example, 95 seconds stores 40, while 12 stores 12 under two other keys.
        if(i > 40) {
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 5), 40);
            hashMap.put(StringDecoder2.decodeString(new byte[]{}, 205), 40);
            hashMap.put(StringDecoder2.decodeString(new byte[]{}, 121), StringDecoder2.decodeString(new byte[]{}, 149));
        } else {
            hashMap.put(StringDecoder2.decodeString(new byte[]{}, 176), i);
            hashMap.put(StringDecoder2.decodeString(new byte[]{}, 112), i);
        }
        return hashMap;
    }

    public String getStoredValue() {
        // Falls back to StringTable.value when nothing is stored. That fallback is never written
        // back.
        String valueStr = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 31), "");

        if(TextUtils.isEmpty(valueStr)) {
            valueStr = StringTable.value;
        }
        return valueStr;
    }


}
