package ms.bz.bd.c.Pgl;

import android.content.Context;

/**
 * PackageNameProbe returns a {@code String} that is the package name of the application,
 * or an empty {@code String} when no context is available.
 */

public final class PackageNameProbe extends Handlers.Handler {
  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Context context = ContextHolder.getInstance().getContext();
    return context != null ? context.getPackageName() : "";
  }
}
