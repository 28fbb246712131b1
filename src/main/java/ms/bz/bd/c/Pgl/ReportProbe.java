package ms.bz.bd.c.Pgl;

/**
 * ReportProbe passes the given key on to {@link Reporter} and returns {@code null}.
 */

public final class ReportProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    Reporter.report(key);
    return null;
  }
}
