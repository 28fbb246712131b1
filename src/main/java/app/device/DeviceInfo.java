package app.device;

import app.task.ThreadManager;

/**
 * 上报用的两个设备标识，在后台线程取得；取得前为空
 */
public class DeviceInfo {
    public static DeviceInfo instance;
    public volatile String userToken = "";
    public volatile String displayName = "";

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void collect() {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                userToken = com.deviceinfo.DeviceInfo.getInstallId();
                String id = com.deviceinfo.DeviceInfo.getStableId();
                displayName = id == null ? "" : id;
            }
        });
    }

    public String getUserToken() {
        return userToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
