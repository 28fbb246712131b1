package app.asset.codec;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Process queries. */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    // 当前进程名与包名相同即为主进程
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
