package ad.mediation.init;

import com.xiaomi.ad.mediation.MiMoNewSdk;

import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

/**
 * MiMo 聚合 SDK 的初始化，只做一次；成功后回调。
 */
public class MiMoSdkInitializer {

    public static MiMoSdkInitializer instance;
    public boolean initialized;

    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(String appId, final InitCallback callback) {
        MiMoNewSdk.init(AdSdkManager.getInstance2().getApplication(), appId, new MiMoNewSdk.IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                initialized = true;
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                AppLogger.error(StringDecoder2.decodeString(new byte[]{}, 44), String.valueOf(code));
            }
        });
    }

    public interface InitCallback {
        void onSuccess();
    }
}
