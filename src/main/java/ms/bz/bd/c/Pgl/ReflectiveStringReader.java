/*
 * Looks up a class, a no-argument instance and a Context-taking method by reflection once in the
 * constructor. readString later invokes that method on the instance with the stored context.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * ReflectiveStringReader reads a {@code String} value via reflection.
 *
 */

public class ReflectiveStringReader {

  public final Context context;
  public Object instance;
  public Method method;
  public Class reflectedClass;

  public ReflectiveStringReader(Context context) {
    this.context = context;
    try {
      // On failure the fields stay null, and getMethod on a null class throws an exception that
      // the next catch absorbs.
      reflectedClass = Class.forName((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }));
      instance = reflectedClass.newInstance();
    } catch (Exception e) {
      // nothing to do
    }

    try {
      method = reflectedClass.getMethod((String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }), Context.class);
    } catch (Exception e) {
      // nothing to do
    }
  }

  public String readString() {
    String string = null;
    Context context = this.context;
    Method method = this.method;
    Object instance = this.instance;
    // Returns null when either lookup failed, when the call throws, or when the method itself
    // returns null.
    if (instance != null && method != null) {
      try {
        string = (String) method.invoke(instance, context);
      } catch (Exception ignored) {
      }
    }
    return string;
  }

}
