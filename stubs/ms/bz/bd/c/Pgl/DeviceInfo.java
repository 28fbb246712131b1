// Stand-in for the outside security SDK's DeviceInfo: collects the device's build facts.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static Object collect(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("release", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }
}
