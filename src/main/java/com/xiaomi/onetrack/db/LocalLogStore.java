/*
 * Keeps a local, per-day log of event records in a folder under the app's files directory, each
 * line being Base64 of an encrypted JSON object with the event id and params. Writes, reads and
 * cleanup are synchronized static methods, which also share the single SimpleDateFormat. The
 * volatile flags hasPendingLogs and uploading gate requestUpload: it posts one EventUploadTask
 * only when logs may exist, no upload is running and a marker file is absent. toggleMarker creates
 * or removes those marker files.
 */
package com.xiaomi.onetrack.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import app.asset.codec.Base64Codec;
import app.task.ThreadManager;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class LocalLogStore {

    public static final long STATE_NONE = 0L;

    public static final long STATE_ENABLED = 1L;

    public static final long STATE_DISABLED = 2L;

    private static String fileNamePattern = StringDecryptor.decode(new byte[]{}, 7);

    /**
     * SimpleDateFormat is not thread-safe; every use in this class is inside a synchronized static
     * method, so calls are serialized on the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 240));

    private static boolean enabled = false;

    /**
     * Starts true so the first canUpload check lets an upload proceed until a cleanup or read
     * shows there is nothing stored.
     */
    private static volatile boolean hasPendingLogs = true;

    private static volatile boolean uploading = false;

    private static final String sentinelFileName = StringDecoder2.decode(new byte[]{}, 109);

    private static final String markerFileName = StringDecryptor.decode(new byte[]{}, 30);

    public static final String TAG = StringDecryptor.decode(new byte[]{}, 189);

    public static final String LOG_DIR_NAME = StringDecoder2.decode(new byte[]{}, 153);

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes synchronously on the caller's thread; postRecordAsync does the same write on a
     * ThreadManager thread.
     */
    public static void writeLog(String eventId, String params) {
        writeRecord(eventId, params);
    }

    /**
     * Today's file name comes from the date pattern, so records written on one day all append to
     * one file and a new day starts a new file.
     */
    private synchronized static void writeRecord(String eventId, String eventParams) {
        String date = dateFormat.format(new Date());
        String name = String.format(fileNamePattern, date);

        File file = new File(getLogDir(), name);

        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    // This builds a File from the parent's own path, so mkdirs creates the missing
                    // parent folder chain before the file is created.
                    File dir = new File(file.getParentFile().getAbsolutePath());
                    dir.mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decode(new byte[]{}, 159), eventId);
            json.put(StringDecoder2.decode(new byte[]{}, 20), eventParams);

            byte[] data = EventDatabase.encrypt(json.toString());
            // The true flag opens the file in append mode, keeping earlier lines.
            fileWriter = new FileWriter(file, true);
            writer = new BufferedWriter(fileWriter);

            writer.write(Base64Codec.encode(data));
            writer.newLine();

            hasPendingLogs = true;
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 155) + e.toString());
            e.printStackTrace();
        } finally {

            // Closing the BufferedWriter first flushes its buffer into the FileWriter; the second
            // close then covers the case where the BufferedWriter was never created.
            IOUtil.closeQuietly(writer);
            IOUtil.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value it was given; this is the only shown way to clear uploading after
     * requestUpload sets it.
     */
    public static boolean setUploading(boolean flag) {
        uploading = flag;
        return flag;
    }

    private static String getLogDir() {
        String path = AppContext.getContext().getFilesDir().getAbsolutePath();
        String name = path + File.separator + StringDecryptor.decode(new byte[]{}, 201);
        return name;
    }

    /**
     * With pastOnly true every regular file is deleted, today's included; with false only files
     * whose names differ from today's name, ignoring case, are deleted.
     */
    public synchronized static void deleteStaleFiles(boolean pastOnly) {
        try {
            File dir = new File(getLogDir());
            if (!dir.exists() || !dir.isDirectory()) {
                hasPendingLogs = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String name = String.format(fileNamePattern, date);

            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {

                    if (pastOnly || !files[i].getName().equalsIgnoreCase(name))
                        files[i].delete();
                }
            }

            // Subfolders are never deleted, so any left in the folder keep hasPendingLogs
            // unchanged.
            if (dir.listFiles().length == 0) hasPendingLogs = false;
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 115) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when today's file does not exist; otherwise a list, possibly empty. A line that
     * fails to decode, decrypt or parse ends the read, but records parsed before it are kept.
     */
    public synchronized static List<JSONObject> readRecords() {
        String date = dateFormat.format(new Date());
        String name = String.format(fileNamePattern, date);

        File file = new File(getLogDir(), name);
        if (!file.exists()) return null;

        List<JSONObject> records = new ArrayList<>();

        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {

                byte[] decoded = Base64Codec.decode(line);

                String data = EventDatabase.decrypt(decoded);

                records.add(new JSONObject(data));
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 17) + e.toString());
            e.printStackTrace();
        } finally {

            IOUtil.closeQuietly(bufferedReader);
            IOUtil.closeQuietly(reader);
        }

        // keep only the newest 100 records
        if (records.size() > 100) {

            // Example: with 150 records the view keeps indexes 50 to 149, the last 100 lines of
            // the file.
            records = records.subList(records.size() - 100, records.size());
        }

        // An empty result leaves hasPendingLogs as it was rather than clearing it.
        if (records.size() > 0) hasPendingLogs = true;
        return records;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static boolean isMarkerMissing() {
        File file = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 10));
        return !file.exists();
    }

    public static boolean canUpload() {
        return !uploading && hasPendingLogs;
    }

    public static void postRecordAsync(String eventId, String eventParams) {
        LogRecordTask task = new LogRecordTask(eventId, eventParams);
        ThreadManager.getInstance().post(task);
    }

    /**
     * Synchronized, so the check and the set of uploading happen together and two callers cannot
     * both post an upload task; with a null callback nothing is posted and uploading stays false.
     */
    public static synchronized void requestUpload(EventCallback callback) {
        if (!LocalLogStore.canUpload()) return;
        if (callback != null && LocalLogStore.isMarkerMissing()) {
            uploading = true;
            EventUploadTask task = new EventUploadTask(callback);
            ThreadManager.getInstance().post(task);
        }
    }

    /**
     * With create true the first file is created and the second removed; with false the second is
     * created and the first removed. Either way only one of the two is left.
     */
    public static void toggleMarker(boolean create) {
        File sentinel = new File(AppContext.getContext().getFilesDir(), StringDecryptor.decode(new byte[]{}, 2));
        File marker = new File(AppContext.getContext().getFilesDir(), StringDecryptor.decode(new byte[]{}, 196));
        try {
            if (create) {
                sentinel.createNewFile();
                if (marker.exists()) marker.delete();
            } else {
                marker.createNewFile();
                if (sentinel.exists()) sentinel.delete();
            }
        } catch (IOException e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 38) + create + StringDecoder2.decode(new byte[]{}, 193), e);
        }
    }
}
