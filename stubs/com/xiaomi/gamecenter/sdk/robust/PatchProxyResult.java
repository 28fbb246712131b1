// Stand-in for the Robust patch framework's call result: isSupported tells whether a patch answered.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
