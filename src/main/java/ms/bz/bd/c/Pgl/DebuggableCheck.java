package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * DebuggableCheck returns a {@code Boolean} which is {@code true} when the app has the {@code debuggable} flag
 * set, otherwise {@code false}.
 */

public final class DebuggableCheck extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Boolean value = false;
    try {
      Context context = ContextHolder.getInstance().getContext();
      if (context != null) {
        value = (context.getApplicationInfo() != null) && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      }
    } catch (Throwable th) {
        value = false;
    }

    return value;

  }
}
