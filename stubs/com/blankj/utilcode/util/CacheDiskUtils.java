// Stand-in for utilcodex (com.blankj:utilcodex, an AAR): CacheDiskUtils, a string cache kept in files under
// the temp dir (the app's cache dir on Android), each value with its expiry time.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CacheDiskUtils {
    private static CacheDiskUtils instance;
    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheDiskUtils getInstance() {
        if (instance == null) {
            instance = new CacheDiskUtils(new File(System.getProperty("java.io.tmpdir"), "cacheUtils"));
        }
        return instance;
    }

    /** saveTime in seconds; -1 keeps the value for good. */
    public void put(String key, String value, int saveTime) {
        long due = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        try {
            dir.mkdirs();
            Files.write(file(key).toPath(), (due + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        try {
            String text = new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
            int cut = text.indexOf('\n');
            long due = Long.parseLong(text.substring(0, cut));
            if (due != -1 && due < System.currentTimeMillis()) {
                return defaultValue;
            }
            return text.substring(cut + 1);
        } catch (IOException | RuntimeException e) {
            return defaultValue;
        }
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }
}
