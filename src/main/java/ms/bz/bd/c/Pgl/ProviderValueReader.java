/*
 * Reads one string from the first row of a content provider whose URI and column name come from
 * Dispatcher. It returns null when the cursor is null or empty, or when reading the column fails.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * ProviderValueReader queries a value from a content provider and returns it as a {@code String}
 *
 */

public class ProviderValueReader {

    public final Context context;

    public ProviderValueReader(Context context) {
        this.context = context;
    }

    public String queryValue() {
        String result = null;
        Uri uri = Uri.parse((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }));
        // Errors from parsing or querying happen outside the try, so they propagate to the caller.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  })));
            }
        } catch (Throwable throwable) {
            String message = (String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  });
        } finally {
            // The cursor is closed on every path through the try, and errors while closing are
            // ignored.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable throwable) {
                // ignore
            }
        }
        return result;
    }
}
