/*
 * Loads a class whose name is decoded from a Dispatcher string and builds it with the app Context.
 * It then calls a one-String method on it and returns the Double result as a truncated int string.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * ReflectiveDoubleProbe returns a {@code String} that contains the double value read via reflection,
 * truncated to an {@code int}.
 */

public final class ReflectiveDoubleProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Context context = ContextHolder.getInstance().getContext();
    double factor = 0;
    try {
      Class reflectedClass = Class.forName(new String(Decoder.decode((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }))));
      Object instance = reflectedClass.getConstructor(Context.class).newInstance(context);
      Method method = reflectedClass.getDeclaredMethod(new String(Decoder.decode((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }))), String.class);
      method.setAccessible(true);
      // The result is cast to Double, and any failure along the way leaves factor at 0, giving
      // "0".
      factor = (Double) method.invoke(instance, new String(Decoder.decode((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }))));
    } catch (Throwable ignored) {
    }

    // The int cast truncates toward zero, so 2.9 gives "2" and -1.5 gives "-1".
    return Integer.toString((int) factor);
  }
}
