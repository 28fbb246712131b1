package app.asset.codec;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Reads the packed config assets: the text of one asset, or its non-empty lines as entries. */
public final class EncryptedAssetLoader {

    private EncryptedAssetLoader() {
    }

    public static String readText(Context context, String path) {
        return AssetTextReader.readAssetText(path, context).trim();
    }

    public static List<String> loadEntries(Context context, String name) {
        List<String> entries = new ArrayList<>();
        for (String line : readText(context, name).split("\n")) {
            if (!TextUtils.isEmpty(line.trim())) {
                entries.add(line.trim());
            }
        }
        return entries;
    }
}
