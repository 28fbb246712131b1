package ms.bz.bd.c.Pgl;

/**
 * AssetCopyProbe copies the asset to the files' directory of the application context and
 * returns the result code of {@link AssetCopier#copyAssetToFiles(android.content.Context)}.
 */

public final class AssetCopyProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    return AssetCopier.copyAssetToFiles(ContextHolder.getInstance().getContext());
  }

}
