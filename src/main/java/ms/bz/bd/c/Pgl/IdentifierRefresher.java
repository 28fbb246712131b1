package ms.bz.bd.c.Pgl;

/**
 * IdentifierRefresher asks {@link IdentifierStore} to refresh and returns {@code null}.
 *
 */

public final class IdentifierRefresher extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String str, Object payload) throws Throwable {
    IdentifierStore.getInstance(ContextHolder.getInstance().getContext()).refresh();
    return null;
  }
}
