package ms.bz.bd.c.Pgl;

/**
 * IdentifierProbe returns the identifier held by {@link IdentifierStore}.
 */

public final class IdentifierProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    return IdentifierStore.getInstance(ContextHolder.getInstance().getContext()).getIdentifier();

  }
}
