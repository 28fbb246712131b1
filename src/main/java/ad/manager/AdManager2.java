package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bljzkx.ycfoqs;
import com.qq.e.base.IInApp;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import ads.nativevideo.views.NativeAdView;
import app.asset.codec.ConfigStore;
import app.startup2.AdSdkManager;
import app.config.client.ConfigClient;
import app.startup.ReportBuilder;
import app.config.xml.SplashConfig;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.callback.PermissionChecker;
import app.callback.Runnable2;
import app.callback.Task;
import app.instance.SingletonBase;
import app.asset.codec.AppLogger;
import app.asset.codec.EncryptedAssetLoader;
import app.asset.codec.MainThreadHelper;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AdManager2 extends SingletonBase {

    public static final List<String> pluginClasses = new ArrayList<String>();

    /* container layouts per activity hash code, keyed by layout name */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache =
            new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();

    public Application application = null;

    public List<BaseAdSource> sources = new ArrayList<BaseAdSource>();

    public ConcurrentHashMap<Integer, AdInfo> adInfoMap = new ConcurrentHashMap<Integer, AdInfo>();

    public boolean enabled = true;
    public int layoutMode = 0;
    public int bannerState = 1;
    /* -3 marks "no width saved" */
    public int savedWidth = -3;
    public int bannerWidth = -1;

    /* ============== Observer dispatchers ============== */

    public void onEvent(String genKey) { }
    public void onStatus(String genKey, int state) { }

    /* ============== Helpers ============== */

    public final AdInfo adInfoFromMap(HashMap<String, String> map) {
        return this.findAdInfo(map, true);
    }

    public final void scheduleInvoke(final AdInfo info) {
        boolean matchesPlacement = (info != null) && (
                info.getPlacement().equals(StringDecoder2.decodeString(new byte[]{}, 186)) ||
                        info.getPlacement().equals(StringDecoder2.decodeString(new byte[]{}, 166)));
        if (!matchesPlacement) return;
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() { invokeReflective(); }
        }, 2000L);
    }

    public final void applyGravity(final AdInfo info) {
        final String adType = info.getAdType();
        final String placement = info.getPlacement();

        final String msg = StringDecoder.decodeString(new byte[]{}, 37) + adType + StringDecoder2.decodeString(new byte[]{}, 76) + placement + StringDecoder2.decodeString(new byte[]{}, 113) + info.getOffset();
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 134), msg);

        if (!TextUtils.equals(adType, StringDecoder.decodeString(new byte[]{}, 89))
                && !TextUtils.equals(adType, StringDecoder.decodeString(new byte[]{}, 49))) {
            if (!TextUtils.equals(placement, StringDecoder.decodeString(new byte[]{}, 103))
                    && !TextUtils.equals(placement, StringDecoder2.decodeString(new byte[]{}, 249))) {
                return;
            }
        }

        try {
            FrameLayout bottomLayout = findLayout(StringDecoder.decodeString(new byte[]{}, 84));
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();

            int offset = info.getOffset();

            if (offset < 100) {
                params.gravity = 81; /* Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL */
            } else {
                offset -= 100;
                info.putExtra(StringDecoder.decodeString(new byte[]{}, 60), String.valueOf(offset));
                params.gravity = 49; /* Gravity.TOP|Gravity.CENTER_HORIZONTAL */
            }

            bottomLayout.setLayoutParams(params);
        } catch (Exception e) {
            AppLogger.exception(StringDecoder.decodeString(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 186), e);
        }
    }

    /* invokes a no-argument method on a new instance of a class looked up by name */
    public int[] invokeReflective() {
        int totalCount = 0;
        int queueCount = 0;
        int[] result = new int[]{ totalCount, queueCount };

        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 109));
            Method m = clazz.getDeclaredMethod(StringDecoder.decodeString(new byte[]{}, 39));
            Object obj = clazz.newInstance();
            m.invoke(obj);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } catch (Throwable e) {
            return result;
        }

        return result;
    }

    public void hideBanner() {
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 77), StringDecoder.decodeString(new byte[]{}, 69));
        if (bannerState == 0) return;

        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 99), StringDecoder.decodeString(new byte[]{}, 133));
        bannerState = 0;

        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout bannerParent = findLayout(StringDecoder.decodeString(new byte[]{}, 94));

                if (bannerParent == null) return;

                if (layoutMode == 1) {
                    ViewGroup.LayoutParams p = bannerParent.getLayoutParams();
                    if (savedWidth == -3) {
                        savedWidth = p.width;
                    }
                    p.height = 1;
                    p.width = 1;
                    bannerParent.setLayoutParams(p);
                } else {
                    if (layoutMode == 2) {
                        ViewGroup.LayoutParams p = bannerParent.getLayoutParams();
                        if (savedWidth == -3) {
                            savedWidth = p.width;
                        }
                        p.height = 1;
                        p.width = 1;
                        bannerParent.setLayoutParams(p);
                    }
                    bannerParent.setVisibility(8);
                }
            }
        });
    }

    public void showBanner() {
        if (bannerState == 1) return;
        bannerState = 1;

        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 250));

        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout firstParent = findLayout(StringDecoder.decodeString(new byte[]{}, 63));
                FrameLayout secondParent = findLayout(StringDecoder2.decodeString(new byte[]{}, 43));

                String config1 = StringDecoder2.decodeString(new byte[]{}, 98) + secondParent + StringDecoder2.decodeString(new byte[]{}, 148) + (secondParent != null ? secondParent.getChildCount() : 0);
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 196), config1);
                String config2 = StringDecoder.decodeString(new byte[]{}, 187) + firstParent + StringDecoder2.decodeString(new byte[]{}, 211) + (firstParent != null ? firstParent.getChildCount() : 0);
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 86), config2);

                boolean firstEmpty = firstParent == null || firstParent.getChildCount() <= 0;
                boolean secondEmpty = secondParent == null || secondParent.getChildCount() <= 0;
                if (!firstEmpty || !secondEmpty) {
                    hideBanner();
                    return;
                }

                FrameLayout bannerParent = findLayout(StringDecoder.decodeString(new byte[]{}, 37));
                if (bannerParent == null) return;

                if (layoutMode == 1) {
                    FrameLayout.LayoutParams params =
                            (FrameLayout.LayoutParams) bannerParent.getLayoutParams();

                    config1 = StringDecoder.decodeString(new byte[]{}, 220) + bannerWidth
                            + StringDecoder2.decodeString(new byte[]{}, 90) + params.width
                            + StringDecoder2.decodeString(new byte[]{}, 33) + savedWidth;
                    AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 152), config1);

                    params.height = -2;
                    if (savedWidth != -3) {
                        params.width = savedWidth;
                    } else {
                        params.width = bannerWidth;
                    }
                    savedWidth = -3;
                    bannerParent.setLayoutParams(params);
                } else {
                    if (layoutMode == 2) {
                        FrameLayout.LayoutParams params =
                                (FrameLayout.LayoutParams) bannerParent.getLayoutParams();
                        params.height = -2;
                        if (savedWidth != -3) {
                            params.width = savedWidth;
                        } else {
                            params.width = bannerWidth;
                        }
                        savedWidth = -3;
                        bannerParent.setLayoutParams(params);
                    }
                    bannerParent.setVisibility(0);
                }
            }
        });
    }

    public void closeAd(String text) {
        HashMap<String, String> dataMap = ConfigStore.parseJsonMap(text);
        final AdInfo info = adInfoFromMap(dataMap);
        if (info != null) {
            info.markClosing();
            NativeAdManager2.getInstance().track(info);
        }

        final BaseAdSource source = findSource(info != null ? info.getSourceName() : null);
        if (source != null) {
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adType = info.getAdType();
                        if (adType.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 77)) ||
                                adType.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 227))) {
                            NativeAdDispatcher.getInstance().removeNativeData(info.getId());
                        }
                        source.clearTimeOutAd(info);
                        cleanupAds();
                    } catch (Throwable t) {
                        AppLogger.error(StringDecoder2.decodeString(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 26));
                    }
                }
            });
        }
    }

    /* ============== Public ad operations ============== */

    public boolean closeEmbeddedAd(AdInfo info) {
        return NativeAdDispatcher.getInstance().closeEmbeddedAd(info);
    }

    public void dismissNativeAd(String text) {
        closeNativeAd(text);
    }

    public void closeAdAsync(String text) {
        HashMap<String, String> dataMap = ConfigStore.parseJsonMap(text);
        final AdInfo info = adInfoFromMap(dataMap);
        if (info != null) {
            synchronized (this) {
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onAdClose(info);
                    }
                });
            }
        }
    }

    public void closeNativeAd(String text) {
        NativeAdDispatcher.getInstance().closeNativeAd(text);
    }

    public void releaseAd(AdInfo info) {
        if (info == null) return;
        int id = info.getId();
        if (adInfoMap.containsKey(id)) {
            adInfoMap.remove(id);
        }
        String type = info.getAdType();
        if (type.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 209)) ||
                type.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 86))) {
            NativeAdDispatcher.getInstance().removeNativeData(id);
        }
        info.release();
    }

    public int getAdCode(int adGenKey) {
        AdInfo info = getAdInfo(adGenKey);
        if (info != null) return info.getCode();
        return 0;
    }

    public AdInfo getAdInfo(int adGenKey) {
        if (adGenKey < 0) return null;
        return adInfoMap.get(adGenKey);
    }

    public void loadAd(String order) {
        AdManager2 mgrInstance = AdManager2.getInstance();
        List<AdInfo> adList = mgrInstance.parseAdList(order);
        final AdInfo idAd;

        if (adList != null) {
            idAd = adList.get(0);
            if (idAd != null && adList.size() > 1) {
                idAd.putExtra(StringDecoder.decodeString(new byte[]{}, 191), order);
            }
        } else {
            idAd = null;
        }

        HashMap<String, String> dataMap = ConfigStore.parseJsonMap(order);
        if (idAd != null) {
            idAd.setParams(dataMap);
            synchronized (this) {
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final ActivityHost host = createHost(idAd);
                        openAd(idAd, host);
                    }
                });
            }
        }
    }

    /* ============== Lifecycle methods ============== */

    public void activityOnCreate(Activity activity) { }

    public void activityOnDestroy(Activity activity) {
        for (BaseAdSource source : sources) {
            if (source != null) {
                source.onDestroy();
            }
        }
        String key = "" + activity.hashCode();
        if (layoutCache.containsKey(key)) {
            layoutCache.remove(key);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdSource source : sources) {
            if (source != null) {
                source.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 173), StringDecoder2.decodeString(new byte[]{}, 134));
        for (BaseAdSource source : sources) {
            if (source != null) {
                source.onResume();
            }
        }
    }

    public void applicationAttachBaseContext(final Application app, Context base) {
        application = app;
        loadPluginList();
        loadPlugins();
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).applicationAttachBaseContext(app, base);
        }

        Runnable2 hook = AdSdkHolder.startupHook;
        if (hook != null) {
            hook.run();
        }
        ConfigStore.loadSettings();
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).applicationOnCreate(application);
        }
    }

    public void bindView(View view, String genKey, AdInfo info) {
        FrameLayout layout = findLayoutForAd(genKey, info);
        attachToGroup(view, genKey, layout);
    }

    public void onAdClose(AdInfo wrapper) {
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 67), StringDecoder2.decodeString(new byte[]{}, 188) + wrapper);

        AdInfo realAd = getAdInfo(wrapper.getId());
        if (realAd == null) return;

        realAd.mergeFrom(wrapper);

        String sourceName = realAd.getSourceName();
        BaseAdSource source = findSource(sourceName);

        String msg = StringDecoder.decodeString(new byte[]{}, 76) + sourceName + StringDecoder2.decodeString(new byte[]{}, 146) + wrapper.getPlatform() + StringDecoder2.decodeString(new byte[]{}, 71) + wrapper.getAdType() + StringDecoder.decodeString(new byte[]{}, 239) + wrapper.getPlacement();
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 176), msg);

        if (!realAd.getAdType().equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 114))
                && !TextUtils.equals(realAd.getAdType(), StringDecoder.decodeString(new byte[]{}, 173))
                && (!TextUtils.equals(realAd.getAdType(), StringDecoder.decodeString(new byte[]{}, 196)) || createNativeView(wrapper) == null)) {
            if (source != null) {
                source.closeAD(realAd);
            } else {
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 33), StringDecoder.decodeString(new byte[]{}, 100) + sourceName);
            }
        } else {
            NativeAdDispatcher.getInstance().closeNativeAdById(realAd.getId());
        }
    }

    public NativeAdView createNativeView(AdInfo info) {
        if (info != null) {
            String logStr = StringDecoder2.decodeString(new byte[]{}, 201) + info.getId() + StringDecoder2.decodeString(new byte[]{}, 231) + info.getAdType();
            AppLogger.info(StringDecoder2.decodeString(new byte[]{}, 64), logStr);

            int id = info.getId();
            NativeAdView adData = (NativeAdView) NativeAdDispatcher.getInstance().getNativeDataById(id);
            if (adData != null) {
                adData.getAdData().bindSource(info);
            }
            return adData;
        } else {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 40));
            return null;
        }
    }

    public FrameLayout findLayout(String layoutName) {
        Activity activity = getCurrentActivity();
        if (activity == null) return null;

        String key = StringDecoder2.decodeString(new byte[]{}, 154);
        String key1 = StringDecoder2.decodeString(new byte[]{}, 52);

        /* these two layouts are only provided for IInApp activities */
        if (layoutName.equals(key) || layoutName.equals(key1)) {
            if (!(activity instanceof IInApp)) {
                return null;
            }
        }

        return getOrCreateLayout(activity, layoutName);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        Activity activity = AdSdkManager.getInstance2().getActivity();
        if (activity != null) {
            String name = StringDecoder2.decodeString(new byte[]{}, 204) + activity.getLocalClassName();
            AppLogger.error(StringDecoder2.decodeString(new byte[]{}, 127), name);
        }

        if (activity == null) {
            activity = NativeAdManager2.getInstance().getCurrentActivity();
        }

        return activity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /* creates the activity's container layouts on first use and returns the one for bannerType */
    public final FrameLayout getOrCreateLayout(Activity activity, String bannerType) {
        String key = "" + activity.hashCode();
        HashMap<String, FrameLayout> layouts = layoutCache.get(key);
        if (layouts != null) {
            if (layouts.containsKey(bannerType)) {
                return layouts.get(bannerType);
            }
        } else {
            layouts = new HashMap<String, FrameLayout>();

            FrameLayout firstParent = new FrameLayout(activity);
            firstParent.setTag(StringDecoder2.decodeString(new byte[]{}, 149));
            activity.addContentView(firstParent, new FrameLayout.LayoutParams(-1, -1));
            layouts.put(StringDecoder2.decodeString(new byte[]{}, 227), firstParent);

            FrameLayout bottomParent = new FrameLayout(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            lp.gravity = 81;
            bottomParent.setTag(StringDecoder2.decodeString(new byte[]{}, 98));
            activity.addContentView(bottomParent, lp);
            layouts.put(StringDecoder2.decodeString(new byte[]{}, 132), bottomParent);
            layouts.put(StringDecoder.decodeString(new byte[]{}, 246), bottomParent);

            /* banner: width depends on the screen aspect ratio */
            FrameLayout bannerParent = new FrameLayout(activity);
            bannerParent.setTag(StringDecoder.decodeString(new byte[]{}, 186));
            WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decodeString(new byte[]{}, 42));
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm != null ? wm.getDefaultDisplay() : null;
            if (display != null) display.getMetrics(metrics);
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            if (w >= h) {
                int tmp = h;
                h = w;
                w = tmp;
            }

            if ((float) w / h > 0.8 || SplashConfig.getInstance().getLayoutMode() == 0) {
                bannerWidth = h * 3 / 5;
            } else {
                bannerWidth = -1;
            }

            String config2 = StringDecoder2.decodeString(new byte[]{}, 254) + bannerWidth + StringDecoder2.decodeString(new byte[]{}, 198) + metrics.heightPixels;
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 166), config2);

            lp = new FrameLayout.LayoutParams(bannerWidth, -2);
            lp.gravity = 81;
            activity.addContentView(bannerParent, lp);
            layouts.put(StringDecoder.decodeString(new byte[]{}, 25), bannerParent);
            layouts.put(StringDecoder.decodeString(new byte[]{}, 131), bannerParent);

            FrameLayout thirdParent = new FrameLayout(activity);
            lp = new FrameLayout.LayoutParams(-1, -1);
            thirdParent.setTag(StringDecoder.decodeString(new byte[]{}, 239));
            activity.addContentView(thirdParent, lp);
            layouts.put(StringDecoder2.decodeString(new byte[]{}, 8), thirdParent);
            layouts.put(StringDecoder2.decodeString(new byte[]{}, 180), thirdParent);

            FrameLayout tinyParent = new FrameLayout(activity);
            activity.addContentView(tinyParent, new FrameLayout.LayoutParams(1, 1));
            layouts.put(StringDecoder2.decodeString(new byte[]{}, 41), tinyParent);

            FrameLayout wrapParent = new FrameLayout(activity);
            activity.addContentView(wrapParent, new FrameLayout.LayoutParams(-2, -2));
            layouts.put(StringDecoder.decodeString(new byte[]{}, 69), wrapParent);

            FrameLayout lastParent = new FrameLayout(activity);
            lp = new FrameLayout.LayoutParams(-1, -1);
            lastParent.setTag(StringDecoder2.decodeString(new byte[]{}, 102));
            activity.addContentView(lastParent, lp);
            layouts.put(StringDecoder2.decodeString(new byte[]{}, 147), lastParent);
            layouts.put(StringDecoder.decodeString(new byte[]{}, 105), lastParent);

            layoutCache.put(key, layouts);

            FrameLayout selected = layouts.get(bannerType);
            if (selected != null) return selected;
        }

        /* unknown name: a full-size layout tagged with it */
        FrameLayout fallback = new FrameLayout(activity);
        FrameLayout.LayoutParams fallbackLp = new FrameLayout.LayoutParams(-1, -1);
        fallback.setTag(bannerType);
        activity.addContentView(fallback, fallbackLp);

        layouts.put(bannerType, fallback);
        layoutCache.put(key, layouts);
        return fallback;
    }

    public FrameLayout findLayoutForAd(String bannerType, AdInfo info) {
        Activity activity = AdSdkManager.getInstance2().getLastActivity();
        if (activity == null) return null;
        String name = StringDecoder.decodeString(new byte[]{}, 25) + activity.getLocalClassName();
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 184), name);

        String platform = info.getPlatform();
        boolean match = platform.equals(StringDecoder.decodeString(new byte[]{}, 2)) ||
                platform.equals(StringDecoder2.decodeString(new byte[]{}, 69));
        if (!match) return null;

        if (bannerType.equals(StringDecoder2.decodeString(new byte[]{}, 185)) ||
                bannerType.equals(StringDecoder2.decodeString(new byte[]{}, 207))) {
            return null;
        }

        return getOrCreateLayout(activity, bannerType);
    }

    public void hideLayout() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout parent = findLayout(StringDecoder2.decodeString(new byte[]{}, 108));
                String msg = StringDecoder.decodeString(new byte[]{}, 59) + layoutMode;
                Log.i(StringDecoder2.decodeString(new byte[]{}, 107), msg);
                if (parent == null) return;

                if (layoutMode == 1) {
                    ViewGroup.LayoutParams p = parent.getLayoutParams();
                    p.height = 1;
                    p.width = 1;
                    parent.setLayoutParams(p);
                } else {
                    parent.setVisibility(4);
                }
            }
        });
    }

    public void showLayout() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout parent = findLayout(StringDecoder2.decodeString(new byte[]{}, 77));
                if (parent == null) return;

                if (layoutMode == 1) {
                    ViewGroup.LayoutParams p = parent.getLayoutParams();
                    p.height = -1;
                    p.width = -1;
                    parent.setLayoutParams(p);
                } else {
                    parent.setVisibility(0);
                }

                parent.requestLayout();

                if (parent.getChildCount() > 0) {
                    if (getBannerState() == 1) {
                        hideBanner();
                    }
                }
            }
        });
    }

    public boolean loadFromConfig(final AdConfig config) {
        PermissionChecker checker = AdSdkHolder.currentRequest;
        if (checker != null) {
            checker.requestPermissions();
        }
        Task task = AdSdkHolder.task;
        if (task != null) {
            task.execute();
        }

        final BaseAdSource source = findSource(config.getSecondValue());
        if (source == null) return false;

        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                source.loadAdSource(config);
            }
        });
        return true;
    }

    public void setPaused(String text, boolean isPaused, int pauseRemainTime) {
        HashMap<String, String> dataMap = ConfigStore.parseJsonMap(text);
        AdInfo info = findAdInfo(dataMap, false);

        if (info == null) return;

        if (isPaused) {
            info.pause();
        } else {
            info.resume(pauseRemainTime);
        }
    }

    public AdInfo parseAdInfo(String order) {
        if (TextUtils.isEmpty(order)) {
            return null;
        } else {
            HashMap<String, String> dataMap = ConfigStore.parseJsonMap(order);
            return adInfoFromMap(dataMap);
        }
    }

    public List<AdInfo> parseAdList(String order) {
        if (TextUtils.isEmpty(order)) return null;

        String split = StringDecoder2.decodeString(new byte[]{-83}, 142);
        String[] arrayOrder = order.split(split);

        List<AdInfo> adList = new ArrayList<AdInfo>();

        int i = 0;
        while (i < arrayOrder.length) {
            String oneOrder = arrayOrder[i];
            HashMap<String, String> dataMap = ConfigStore.parseJsonMap(oneOrder);
            AdInfo oneAdInfo = adInfoFromMap(dataMap);
            adList.add(oneAdInfo);
            ++i;
        }
        return adList;
    }

    public ActivityHost createHost(final AdInfo idAd) {
        return new NativeAdCallback() {
            @Override
            public void trackView(View view, String reason) {
                AdInfo ad = idAd;
                if (ad == null) return;
                if (ad != null) {
                    if (ad.getAdType().equals(StringDecoder.decodeString(new byte[]{}, 97)) ||
                            ad.getAdType().equals(StringDecoder2.decodeString(new byte[]{}, 126)) ||
                            ad.getPlacement().equals(StringDecoder.decodeString(new byte[]{}, 242))) {
                        ad.markClicked();
                    }
                }
                if (ad.getPlatform().equals(StringDecoder.decodeString(new byte[]{}, 251))
                        || ad.getPlatform().equals(StringDecoder.decodeString(new byte[]{}, 167))) {
                    if (ad.isDialog()) {
                        AdManager2.getInstance().bindView(view, StringDecoder2.decodeString(new byte[]{}, 57), ad);
                    } else {
                        AdManager2.getInstance().bindView(view, reason, ad);
                    }
                } else {
                    if (ad.getPlatform().equals(StringDecoder2.decodeString(new byte[]{}, 0))) {
                        AdManager2.getInstance().attachView(view, StringDecoder.decodeString(new byte[]{}, 55));
                    } else {
                        AdManager2.getInstance().attachView(view, reason);
                    }
                }
            }

            @Override
            public Activity getActivity() {
                return AdManager2.this.getCurrentActivity();
            }
        };
    }

    public final void attachToGroup(View view, String reason, ViewGroup group) {
        if (group == null) return;

        if (!StringDecoder2.decodeString(new byte[]{}, 247).equals(reason) &&
                !StringDecoder2.decodeString(new byte[]{}, 57).equals(reason)) {
            group.removeAllViews();
        }

        if (StringDecoder2.decodeString(new byte[]{}, 98).equals(reason) ||
                StringDecoder2.decodeString(new byte[]{}, 199).equals(reason)) {
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(-1, -2);
                    params.gravity = 17;
                }
                view.setLayoutParams(params);
            } catch (Exception e) {
                String msg = e.getMessage();
                AppLogger.info(StringDecoder.decodeString(new byte[]{}, 15), msg);
            }
        } else if (StringDecoder.decodeString(new byte[]{}, 141).equals(reason) ||
                StringDecoder.decodeString(new byte[]{}, 212).equals(reason)) {
            /* swallows clicks on the view */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        ViewParent parent = view.getParent();
        View childToAdd = view;
        if (parent != null) {
            childToAdd = (View) view.getParent();
        }
        group.addView(childToAdd);
    }

    public boolean openAd(final AdInfo idAd, final ActivityHost host) {
        PermissionChecker request = AdSdkHolder.currentRequest;

        boolean isDenied = request != null &&
                request.isGranted() &&
                request.hasPermission(idAd.getPlatform());

        if (isDenied && !idAd.isReported()) {
            idAd.setStatus(StringDecoder2.decodeString(new byte[]{}, 28), "");
            AppLogger.error(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder2.decodeString(new byte[]{}, 61));
            idAd.markRejected();
            return false;
        }

        final AdInfo info = getAdInfo(idAd.getId());
        if (info == null) {
            AppLogger.error(StringDecoder2.decodeString(new byte[]{}, 246), StringDecoder.decodeString(new byte[]{}, 140));
            return false;
        }

        final HashMap<String, String> params = info.getParams();
        if (!idAd.getPlacement().equals(StringDecoder2.decodeString(new byte[]{}, 4))) {
            ReportBuilder.buildReport(params);
        }

        info.mergeFrom(idAd);
        String sourceName = info.getSourceName();

        if (adInfoMap.size() > 30) {
            cleanupAds();
        }

        String infoStr = StringDecoder.decodeString(new byte[]{}, 57) + info.describe();
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 121), infoStr);
        scheduleInvoke(info);

        final BaseAdSource source = findSource(sourceName);
        String type = info.getAdType();
        applyGravity(info);

        if (source == null) {
            info.setStatus("", StringDecoder2.decodeString(new byte[]{}, 51) + sourceName);
            String msg = StringDecoder2.decodeString(new byte[]{}, 63) + sourceName;
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 240), msg);
            NativeAdDispatcher.getInstance().removeNativeData(info.getId());
            return false;
        }

        info.prepareShow();

        boolean dispatchType = type.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 38)) ||
                type.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 149));

        if (dispatchType) {
            boolean nativeResult = NativeAdDispatcher.getInstance().dispatchNativeAd(info, host);
            return nativeResult;
        }

        if (createNativeView(idAd) != null &&
                TextUtils.equals(StringDecoder2.decodeString(new byte[]{}, 184), info.getAdType())) {
            boolean dispatchResult = NativeAdDispatcher.getInstance().dispatchNativeAd(info, host);
            return dispatchResult;
        }

        info.markShowing();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (host != null) {
                    source.openAD(info, host);
                } else {
                    source.openAD(info, createHost(info));
                }
            }
        });

        return true;
    }

    public boolean openEmbeddedAd(NativeAdView nativeAd, ActivityHost host) {
        if (nativeAd != null && nativeAd.getAdData() != null) {
            try {
                AdInfo data = nativeAd.getAdData();
                AdInfo stored = getAdInfo(data.getId());
                HashMap<String, String> params = data.getParams();
                if (!data.getPlacement().equals(StringDecoder2.decodeString(new byte[]{}, 72))) {
                    ReportBuilder.buildReport(params);
                }
                stored.mergeFrom(data);
                if (adInfoMap.size() > 30) {
                    cleanupAds();
                }
                String sourceStr = StringDecoder.decodeString(new byte[]{}, 218) + data;
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 42), sourceStr);
                scheduleInvoke(data);
                return NativeAdDispatcher.getInstance().openEmbeddedAd(nativeAd, host);
            } catch (Exception e) {
                /* any failure falls through to false */
            }
        }
        return false;
    }

    public NativeAdView requestNativeAd(String sectionId, int imgWidth, int imgHeight, int videoWidth, int videoHeight) {
        String apiResponse = ycfoqs.XQRTkhcMxrTRGN(sectionId, imgWidth, imgHeight, videoWidth, videoHeight, 0);
        HashMap<String, String> dataMap = ConfigStore.parseJsonMap(apiResponse);
        NativeAdView nativeAdView = null;

        if (dataMap.containsKey(StringDecoder.decodeString(new byte[]{}, 237))) {
            AdInfo info = new AdInfo(dataMap);
            nativeAdView = createNativeView(info);
        } else {
            String msg = StringDecoder.decodeString(new byte[]{}, 117) + sectionId;
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 132), msg);
        }
        return nativeAdView;
    }

    public NativeAdView requestNativeAd(String sectionId) {
        return requestNativeAd(sectionId, 0, 0, 0, 0);
    }

    public final AdInfo findAdInfo(HashMap<String, String> dataMap, boolean bUpdateParams) {
        if (dataMap == null) return null;
        String keyStr = dataMap.get(StringDecoder.decodeString(new byte[]{}, 61));
        if (keyStr == null) return null;

        int key = Integer.parseInt(keyStr);
        AdInfo info = adInfoMap.get(key);

        if (bUpdateParams && info != null) {
            if (dataMap.size() > 5) {
                info.setParams(dataMap);
            }
        }
        return info;
    }

    public BaseAdSource findSource(String name) {
        for (BaseAdSource source : sources) {
            if (source != null && source.getName().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return null;
    }

    public List<AdInfo> getAdsByPlacement(String placement) {
        List<AdInfo> list = new ArrayList<AdInfo>();
        for (AdInfo info : adInfoMap.values()) {
            if (TextUtils.equals(placement, info.getPlacement())) {
                list.add(info);
            }
        }
        return list;
    }

    public int getBannerState() {
        return bannerState;
    }

    public void checkAd(String text) {
        final AdInfo info = adInfoFromMap(ConfigStore.parseJsonMap(text));
        if (info != null) {
            synchronized (this) {
                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String sourceName = info.getSourceName();
                        BaseAdSource source = findSource(sourceName);
                        if (source != null) {
                            source.checkAD(info);
                        } else {
                            String msg = StringDecoder.decodeString(new byte[]{}, 31) + sourceName;
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 74), msg);
                        }
                    }
                });
            }
        }
    }

    public void addAd(String text) {
        final AdInfo info = new AdInfo();
        if (info.parseJson(text)) {
            synchronized (this) {
                adInfoMap.put(info.getId(), info);

                MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String sourceName = info.getSourceName();
                        BaseAdSource source = findSource(sourceName);
                        if (source != null) {
                            if (info.getAdType().equals(StringDecoder2.decodeString(new byte[]{}, 143)) ||
                                    info.getAdType().equals(StringDecoder2.decodeString(new byte[]{}, 39)) ||
                                    info.getAdType().contains(StringDecoder.decodeString(new byte[]{}, 227)) ||
                                    info.getAdType().equals(StringDecoder.decodeString(new byte[]{}, 74))) {
                                info.setCallback(new AdInfo.LoadCallback() {
                                    @Override
                                    public void onLoaded(NativeAdView nativeAdView) {
                                        NativeAdDispatcher.getInstance().putNativeData(info.getId(), nativeAdView);
                                        String msg = StringDecoder.decodeString(new byte[]{}, 209) + info.getId();
                                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 136), msg);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        String msg = StringDecoder2.decodeString(new byte[]{}, 231) + info.getId();
                                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 43), msg);
                                    }
                                });
                            }
                            info.prepareLoad();
                            source.loadAD(info);
                            BeaconSender.getInstance().sendRateLimited(info.getAdType());
                        } else {
                            info.setLoadStatus("", StringDecoder.decodeString(new byte[]{}, 248) + sourceName);
                            String msg = StringDecoder.decodeString(new byte[]{}, 116) + sourceName;
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 136), msg);
                        }
                    }
                });
            }
        }
    }

    public void attachView(View view, String reason) {
        FrameLayout group = findLayout(reason);
        attachToGroup(view, reason, group);
    }

    public void cleanupAds() {
        synchronized (this) {
            Iterator<Integer> iterator = adInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                AdInfo info = adInfoMap.get(key);
                if (info != null) {
                    if (info.getStatus() == AdInfo.STATUS_CLOSED || info.getStatus() == AdInfo.STATUS_EXPIRED) {
                        info.release();
                        iterator.remove();
                    }
                }
            }
        }
    }

    public final void loadPlugin(String pluginClassName) {
        if (pluginClassName == null) return;

        ClassLoader loader = AdManager2.class.getClassLoader();

        try {
            assert loader != null;

            Class<?> z = loader.loadClass(pluginClassName);

            if (BaseAdSource.class.isAssignableFrom(z)) {
                Object instance = z.newInstance();
                BaseAdSource source = (BaseAdSource) instance;

                Activity currentActivity = getCurrentActivity();
                if (source.init(currentActivity)) {
                    sources.add(source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPlugins() {
        for (String str : pluginClasses) {
            loadPlugin(str);
        }
    }

    /* reads the plugin class names from the configured XML entries */
    public void loadPluginList() {
        pluginClasses.clear();
        List datas;
        try {
            final String xmlName = ConfigClient.getDefault().lookup(StringDecoder.decodeString(new byte[]{}, 69));
            datas = EncryptedAssetLoader.loadEntries(application, xmlName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            AppLogger.error(StringDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 89) + datas.size());
            int i = 0;
            while (i < datas.size()) {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                String data = (String) datas.get(i);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes());
                Document doc = builder.parse(inputStream);
                Element xml = doc.getDocumentElement();
                if (xml != null) {
                    NodeList nodes = xml.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 63));
                    Element element = (Element) nodes.item(0);
                    if (element != null) {
                        if (!pluginClasses.contains(element.getTextContent())) {
                            pluginClasses.add(element.getTextContent());
                        }
                    }
                }
                i += 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ============== Singleton ============== */

    public static AdManager2 getInstance() {
        return (AdManager2) SingletonBase.getInstance(AdManager2.class);
    }

    public AdManager2() {
        new Handler(Looper.getMainLooper());
    }

    /* ============== Static accessors ============== */

    public static int getLayoutMode(AdManager2 adManager) {
        return adManager.layoutMode;
    }

    public static int getBannerWidth(AdManager2 adManager) {
        return adManager.bannerWidth;
    }

    public static int getSavedWidth(AdManager2 adManager) {
        return adManager.savedWidth;
    }

    public static int setSavedWidth(AdManager2 adManager, int width) {
        adManager.savedWidth = width;
        return width;
    }
}
