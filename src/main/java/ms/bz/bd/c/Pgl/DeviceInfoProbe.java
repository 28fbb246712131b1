package ms.bz.bd.c.Pgl;

/**
 * DeviceInfoProbe returns the device information collected by {@link DeviceInfo}.
 */

public final class DeviceInfoProbe extends Handlers.Handler {

  @Override
  public Object handle(int msgId, long param1, String key, Object payload) throws Throwable {
    return DeviceInfo.collect(ContextHolder.getInstance().getContext());
  }
}
