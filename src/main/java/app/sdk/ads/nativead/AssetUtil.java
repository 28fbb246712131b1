package app.sdk.ads.nativead;

/**
 * 当前展示的原生广告（游戏下发的 JSON）。
 */
public class AssetUtil {
    private static final AssetUtil INSTANCE = new AssetUtil();

    private String currentAd;

    public static AssetUtil getInstance() {
        return INSTANCE;
    }

    public void setCurrentAd(String ad) {
        currentAd = ad;
    }
}
