// Stand-in for the outside security SDK's ContextHolder: keeps the application context the app hands it at start.
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
