package app.config.remote;

import app.config.xml.RemoteConfig;
import app.startup2.AdSdkManager;

/**
 * 远程配置开启时由 AdSdkInitializer 启动：读入 RemoteConfig（资源里的或本地保存的），供配置查询使用
 */
public class ConfigManager {
    public static ConfigManager sInstance;
    public RemoteConfig config;

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    public void start() {
        config = RemoteConfig.load(AdSdkManager.getInstance().getContext());
    }
}
