package ms.bz.bd.c.Pgl;

/**
 * CountProbe returns the count held by {@link Counter} as a {@code String},
 * or {@code "-1"} when reading it fails.
 */

public final class CountProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Counter Pgl = Counter.getInstance(ContextHolder.getInstance().getContext());
    int count = -1;
    try {
      synchronized (Pgl) {
        count = Pgl.getCount();
      }
    } catch (Exception ignore) {

    }
    return count + "";
  }
}
