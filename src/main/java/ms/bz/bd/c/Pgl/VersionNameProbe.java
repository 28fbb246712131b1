package ms.bz.bd.c.Pgl;

import android.content.Context;

/**
 * VersionNameProbe returns the version name of the application as a {@code String},
 * or an empty {@code String} when it cannot be read.
 */

public final class VersionNameProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Context context = ContextHolder.getInstance().getContext();
    String versionName = "";
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Throwable ignored) {
    }

    return versionName;
  }
}
