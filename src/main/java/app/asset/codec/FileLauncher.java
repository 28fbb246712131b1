/*
 * Opens a file in another app through an implicit intent. On API 24 and above it builds a content
 * Uri through FileProvider and grants read access to it. Below that it passes a plain file Uri.
 * The action and MIME type strings are chosen separately in each branch.
 */
package app.asset.codec;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.io.File;

/**
 * 通过 Intent 打开文件的工具类
 */
public class FileLauncher {

    /**
     * 打开文件，Android 7.0+ 通过 FileProvider 提供 Uri
     */
    public static void launch(Context context, File file) {
        if (file == null) return;

        Intent intent = null;
        Uri uri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // Android 7.0 及以上
            intent = new Intent(StringDecoder.decodeString(new byte[]{}, 144));
            // setFlags replaces any existing flags, so it must come before the addFlags call
            // further down, letting both flags survive.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is the package name plus a decoded suffix; it must match a provider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + StringDecoder2.decodeString(new byte[]{}, 198),
                    file
            );
            intent.setDataAndType(uri, StringDecoder2.decodeString(new byte[]{}, 1));

        } else {  // Android 7.0 以下
            intent = new Intent(StringDecoder.decodeString(new byte[]{}, 142));
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, StringDecoder2.decodeString(new byte[]{}, 136));
        }

        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
