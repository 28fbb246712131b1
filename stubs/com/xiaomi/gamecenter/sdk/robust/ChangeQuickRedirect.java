// Stand-in for the hot-patch hook type of the Xiaomi game SDK's patch framework (Robust): a patched class
// would hold one in its static changeQuickRedirect field; here none is ever installed.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
