/*
 * Coordinates six ad-format managers behind one shared instance, holding work back until the MiMo
 * SDK initializer reports it is ready. Loads and placements that arrive before initialization are
 * kept in loading and pendingAds. The one init request replays them from its success callback,
 * first the stored load and then every queued placement. Once ready, each ad is routed by
 * comparing its type string against decoded constants, so one manager handles the close, place or
 * show call. Release is the exception and goes to all managers.
 */
package ad.mediation.init;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import app.asset.codec.AppLogger;

/**
 * 广告中介层调度器
 */
public class AdMediator {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AdMediator instance;
    public BannerAdManager bannerAdManager;
    public TemplateAdController templateAdController;
    public AdActionDispatcher actionDispatcher;
    public InterstitialAdManager interstitialAdManager;
    public RewardVideoManager rewardVideoManager;
    public FeedAdManager feedAdManager;
    /**
     * Ads placed before the SDK is ready, keyed by the string form of their id, so a second ad
     * with the same id replaces the first. The init success callback drains and clears it.
     */
    public Map<String, AdInfo> pendingAds = new HashMap<>();
    /**
     * Holds only the latest ad passed to load before initialization, because each such call
     * overwrites it. It is not reset after the callback replays it.
     */
    public AdInfo loading;
    /**
     * Set once and never reset, so this instance sends at most one init request to the SDK
     * initializer, however many times init or load run before it succeeds.
     */
    public boolean initRequested;

    public static AdMediator getInstance() {
        if (instance == null) {
            instance = new AdMediator();
        }
        return instance;
    }

    /**
     * Each manager is created and has init called straight away, so building a mediator sets up
     * all six. Calling this constructor directly gives a separate set that getInstance does not
     * return.
     */
    public AdMediator() {
        bannerAdManager = new BannerAdManager();
        bannerAdManager.init();
        templateAdController = new TemplateAdController();
        templateAdController.init();
        feedAdManager = new FeedAdManager();
        feedAdManager.init();
        actionDispatcher = new AdActionDispatcher();
        actionDispatcher.init();
        rewardVideoManager = new RewardVideoManager();
        rewardVideoManager.init();
        interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager.init();
    }

    /**
     * Does nothing if the SDK is already initialized or a request is already out. The placementId
     * captured here becomes the anotherID for the replayed load, so a later load call's id is not
     * used for that replay.
     */
    public void init(String appId, final String placementId) {
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            if(!initRequested) {
                initRequested = true;
                MiMoSdkInitializer.getInstance().init(appId, new MiMoSdkInitializer.InitCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 196) + pendingAds.size());
                        // The stored load is dispatched before the queued placements are handed to
                        // place.
                        if (loading != null) {
                            dispatchLoad(loading, placementId);
                        }
                        if (pendingAds != null && pendingAds.size() > 0) {
                            for(AdInfo adInfo : pendingAds.values()) {
                                place(adInfo);
                            }
                            //将已经补位的新广告，清空
                            pendingAds.clear();
                        }

                    }
                });
            }

        }
    }

    /**
     * Uses only args[0], so an empty array throws ArrayIndexOutOfBoundsException. The replayed
     * load then gets a null placement id. It always returns true.
     */
    public boolean init(String... args) {
        init(args[0], null);
        return true;
    }

    /**
     * Before initialization, the ad is parked in loading and an init is requested with the ad's
     * own app id. After that it is dispatched at once.
     */
    public void load(AdInfo ad, String anotherID) {
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            loading = ad;
            init(ad.getAppId(), anotherID);
        }
        else {
            dispatchLoad(ad, anotherID);
        }
    }

    /**
     * TextUtils.equals allows null, so a null anotherID does not throw. It simply fails the match
     * and goes to feedAdManager, as does any value other than the decoded constant.
     */
    public final void dispatchLoad(AdInfo ad, String anotherID) {
        if (TextUtils.equals(anotherID, StringDecryptor.decrypt(new byte[]{}, 254))) {
            actionDispatcher.requestAd(ad);
        } else {
            feedAdManager.requestAd(ad);
        }
    }

    /**
     * Not routed by type: every manager receives the ad, whichever format it is.
     */
    public void release(AdInfo ad) {
        bannerAdManager.release(ad);
        templateAdController.release(ad);
        feedAdManager.release(ad);
        actionDispatcher.release(ad);
        rewardVideoManager.release(ad);
        interstitialAdManager.release(ad);
    }

    /**
     * A null type throws NullPointerException at the first equals call. A type that matches no
     * constant is skipped without a log or an error. The feed branch accepts four type strings and
     * the interstitial branch accepts two.
     */
    public void close(AdInfo ad) {
        String type = ad.getType();
        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 238), StringDecryptor.decrypt(new byte[]{}, 193) + type);
        if (type.equals(StringDecoder2.decode(new byte[]{}, 253))) {
            bannerAdManager.close(ad);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 131)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 249)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 232)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 89))) {
            feedAdManager.close(ad);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 173))) {
            rewardVideoManager.close(ad);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 137)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 150))) {
            interstitialAdManager.close(ad);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 142))) {
            actionDispatcher.close(ad);
        } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, 176))) {
            templateAdController.close(ad);
        }
    }

    public void bindActivity(Activity activity) {

    }

    /**
     * Before initialization the ad is only queued, and no manager sees it until the callback
     * replays it. After that an unknown type is ignored, and two separate type constants both lead
     * to interstitialAdManager.place.
     */
    public void place(AdInfo ad) {
        String type = ad.getType();
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            // The numeric id becomes the map key by string concatenation, for example id 42 gives
            // the key "42".
            pendingAds.put("" + ad.getId(), ad);
        }
        else {
            AppLogger.debug(StringDecoder2.decode(new byte[]{}, 66), StringDecryptor.decrypt(new byte[]{}, 101) + type + StringDecryptor.decrypt(new byte[]{}, 75) + ad.getId() + StringDecoder2.decode(new byte[]{}, 141) + pendingAds.size());
            if (type.equals(StringDecoder2.decode(new byte[]{}, 92))) {
                bannerAdManager.place(ad);
            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 177)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 47)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 3)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 110))) {
                feedAdManager.place(ad);

            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 85))) {
                AppLogger.debug(StringDecoder2.decode(new byte[]{}, 64), StringDecryptor.decrypt(new byte[]{}, 218) + type + StringDecoder2.decode(new byte[]{}, 241) + ad.getId() + StringDecoder2.decode(new byte[]{}, 32) + ad.getPlacement());
                rewardVideoManager.place(ad);

            } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, 215))) {
                AppLogger.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecryptor.decrypt(new byte[]{}, 198) + type + StringDecryptor.decrypt(new byte[]{}, 83) + ad.getId() + StringDecoder2.decode(new byte[]{}, 157) + ad.getPlacement());
                interstitialAdManager.place(ad);

            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 91))) {
                AppLogger.debug(StringDecoder2.decode(new byte[]{}, 71), StringDecryptor.decrypt(new byte[]{}, 38) + type + StringDecryptor.decrypt(new byte[]{}, 76) + ad.getId() + StringDecryptor.decrypt(new byte[]{}, 25) + ad.getPlacement());
                interstitialAdManager.place(ad);

            } else if (type.equals(StringDecoder2.decode(new byte[]{}, 245))) {
                actionDispatcher.place(ad);
            } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, 107))) {
                templateAdController.place(ad);
            }
        }
    }

    /**
     * Builds an AdInfo from six entries, two of which are fixed pairs of decoded constants. The
     * caller's anotherId is stored in the map, but placement is what reaches load as anotherID, so
     * placement decides the actionDispatcher-or-feed choice in dispatchLoad.
     */
    public void place(String anotherId, String type, String id, String placement) {
        Map<String, String> values = new HashMap<String, String>();
        values.put(StringDecryptor.decrypt(new byte[]{}, 65), type);
        values.put(StringDecryptor.decrypt(new byte[]{}, 105), id);
        values.put(StringDecoder2.decode(new byte[]{}, 196), anotherId);
        values.put(StringDecoder2.decode(new byte[]{}, 51), placement);
        values.put(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 160));
        values.put(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 153));
        AdInfo ad = new AdInfo(values);
        // SDK 未初始化时先初始化，广告在初始化成功后加载
        load(ad, placement);
    }

    /**
     * Shows an ad that was already placed. Unlike place(AdInfo), it does not check whether the SDK
     * is initialized, and a type that matches nothing is ignored. As in the other router, two
     * different type constants both go to interstitialAdManager.show.
     */
    public void place(AdInfo ad, ActivityHost activity) {
        String type = ad.getType();
        if (type.equals(StringDecryptor.decrypt(new byte[]{}, 53))) {
            bannerAdManager.show(ad, activity);
        } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, 176)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 54)) || type.equals(StringDecoder2.decode(new byte[]{}, 144)) || type.equals(StringDecryptor.decrypt(new byte[]{}, 96))) {
            feedAdManager.show(ad, activity);

        } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, 8))) {
            AppLogger.debug(StringDecryptor.decrypt(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 62) + type + StringDecoder2.decode(new byte[]{}, 159) + ad.getId() + StringDecryptor.decrypt(new byte[]{}, 62) + ad.getPlacement());
            rewardVideoManager.show(ad, activity);

        } else if (type.equals(StringDecryptor.decrypt(new byte[]{}, 199))) {
            AppLogger.debug(StringDecoder2.decode(new byte[]{}, 15), StringDecryptor.decrypt(new byte[]{}, 50) + type + StringDecoder2.decode(new byte[]{}, 101) + ad.getId() + StringDecryptor.decrypt(new byte[]{}, 194) + ad.getPlacement());
            interstitialAdManager.show(ad, activity);

        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 101))) {
            AppLogger.debug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 147) + type + StringDecoder2.decode(new byte[]{}, 92) + ad.getId() + StringDecryptor.decrypt(new byte[]{}, 55) + ad.getPlacement());
            interstitialAdManager.show(ad, activity);

        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 180))) {
            actionDispatcher.show(ad, activity);
        }
        else if (type.equals(StringDecoder2.decode(new byte[]{}, 79))) {
            templateAdController.show(ad, activity);
        }
    }
}
