// Stand-in for the outside security SDK's IdentifierStore: an install identifier kept in SharedPreferences,
// made on first use and replaced by refresh.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class IdentifierStore {

    private static IdentifierStore instance;

    private final SharedPreferences prefs;

    private IdentifierStore(Context context) {
        prefs = context.getSharedPreferences("pgl_identifier", Context.MODE_PRIVATE);
    }

    public static synchronized IdentifierStore getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierStore(context);
        }
        return instance;
    }

    public synchronized String getIdentifier() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    public synchronized void refresh() {
        prefs.edit().putString("id", UUID.randomUUID().toString()).apply();
    }
}
