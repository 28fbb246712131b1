/*
 * Deletes app storage directories and caller-given paths by walking each directory depth-first,
 * removing files before the directory that holds them. Each public method resolves one directory
 * and passes it to deleteRecursively. clearAll runs those methods in a fixed order and then
 * removes each extra path. Every visited entry and every file deletion result is written to the
 * log.
 */
package app.asset.codec;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.io.File;

/**
 * 缓存清理工具类
 * 支持内部缓存、外部缓存、以包名拼接的目录、files 等清理
 */
public class CacheCleaner {

    // 清理内部缓存
    public static void clearInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    // 清理外部缓存
    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state string equals the decoded
        // value; in every other state nothing is deleted.
        if (Environment.getExternalStorageState().equals(StringDecoder2.decodeString(new byte[]{}, 150))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    // 递归删除目录
    public static void deleteRecursively(File file) {
        // Returns early for null, missing or non-directory input, so a plain file passed here is
        // never deleted.
        if (file == null || !file.exists() || !file.isDirectory()) return;
        for (File f : file.listFiles()) {
            String str = StringDecoder.decodeString(new byte[]{}, 190);
            Log.i(StringDecoder2.decodeString(new byte[]{}, 180), str + f.getPath());

            // An exception on one entry is logged, and the loop goes on with the next sibling
            // instead of aborting the whole walk.
            try {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {

                    // The delete result is only logged; a false result does not stop the walk.
                    boolean delete = f.delete();
                    Log.i(StringDecoder2.decodeString(new byte[]{}, 177), StringDecoder.decodeString(new byte[]{}, 173) + delete);
                }

            } catch (Exception e) {
                Log.i(StringDecoder2.decodeString(new byte[]{}, 187), StringDecoder2.decodeString(new byte[]{}, 187) + e.toString());
            }
        }
        // Runs after the children are handled, because a directory that still has entries cannot
        // be deleted; the result is not checked.
        file.delete();
    }

    // 删除指定路径
    public static void deletePath(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }

    // 清理以包名拼接的目录
    public static void clearPackagePath(Context context) {
        // The path is built as a decoded prefix, then the package name, then a decoded suffix.
        File dir = new File(StringDecoder.decodeString(new byte[]{}, 188) + context.getPackageName() + StringDecoder2.decodeString(new byte[]{}, 171));
        deleteRecursively(dir);
    }

    // 清理另一个以包名拼接的目录
    public static void clearSecondPackagePath(Context context) {
        File dir = new File(StringDecoder2.decodeString(new byte[]{}, 98) + context.getPackageName() + StringDecoder.decodeString(new byte[]{}, 38));
        deleteRecursively(dir);
    }

    // 清理 files 目录
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    // 一次性清理内部缓存、外部缓存、以包名拼接的目录、filesDir 和指定路径
    public static void clearAll(Context context, String... deletePaths) {
        // The app directories are cleared first, then each extra path; an empty varargs call
        // clears only the app directories.
        clearInternalCache(context);
        clearExternalCache(context);
        clearPackagePath(context);
        clearSecondPackagePath(context);
        clearFilesDir(context);
        for (String path : deletePaths) {
            deletePath(path);
        }
    }

}
