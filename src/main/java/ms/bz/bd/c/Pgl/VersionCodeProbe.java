package ms.bz.bd.c.Pgl;

import android.content.Context;

/**
 * VersionCodeProbe returns the version code of the application as a {@code String},
 * or {@code "-1"} when it cannot be read.
 */

public final class VersionCodeProbe extends Handlers.Handler {
  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Context context = ContextHolder.getInstance().getContext();
    int versionCode = -1;
    try {
      versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (Throwable ignored) {
    }
    String str = (String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }) + versionCode;
    return String.valueOf(versionCode);
  }
}
