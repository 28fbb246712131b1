package ad.manager;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ads.nativevideo.views.NativeAdView;
import ads.nativevideo.views.VideoNativeAdView;
import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import app.launch.ListingRecord;
import app.startup2.AdSdkManager;
import app.startup2.EventReporter;
import app.asset.codec.ConfigStore;

/**
 * 一条广告：游戏下发的参数（JSON 键值）、加载/展示状态，以及把结果回传给加载监听和游戏。
 */
public class AdInfo {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWING = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_EXPIRED = 5;

    public static final int BID_WIN = 1;
    public static final int KIND_PRIMARY = 1;

    // 回传给游戏的事件（ListingRecord 的 priority）
    public static final int EVENT_CLICK = 0;
    public static final int EVENT_SHOW = 1;
    public static final int EVENT_RESULT = 3;

    // 参数键
    private static final String KEY_ID = StringDecoder.decodeString(new byte[]{}, 61);
    private static final String KEY_TYPE = StringDecryptor.decrypt(new byte[]{}, 65);
    private static final String KEY_PLACEMENT = StringDecoder2.decode(new byte[]{}, 51);
    private static final String KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 196);
    private static final String KEY_UNIT_ID = StringDecoder2.decode(new byte[]{}, 12);
    private static final String KEY_KEY = StringDecoder.decodeString(new byte[]{}, 92);
    private static final String KEY_NAME = StringDecoder.decodeString(new byte[]{}, 13);
    private static final String KEY_SOURCE = StringDecoder2.decode(new byte[]{}, 221);
    private static final String KEY_PLATFORM = StringDecoder2.decode(new byte[]{}, 124);
    private static final String KEY_OPEN_TYPE = StringDecoder.decodeString(new byte[]{}, 18);
    private static final String KEY_DISPLAY_TYPE = StringDecoder.decodeString(new byte[]{}, 118);
    private static final String KEY_LAYOUT = StringDecoder2.decode(new byte[]{}, 27);
    private static final String KEY_SUB_TYPE = StringDecoder2.decode(new byte[]{}, 115);
    private static final String KEY_OFFSET = StringDecoder.decodeString(new byte[]{}, 60);
    private static final String KEY_CODE = StringDecoder2.decode(new byte[]{}, 158);
    private static final String KEY_DIALOG = StringDecoder.decodeString(new byte[]{}, 53);
    private static final String KEY_VIDEO = StringDecoder2.decode(new byte[]{}, 95);
    private static final String KEY_CHANNEL = StringDecoder.decodeString(new byte[]{}, 170);
    private static final String KEY_BRAND = StringDecoder2.decode(new byte[]{}, 120);
    private static final String KEY_DEVICE = StringDecoder.decodeString(new byte[]{}, 78);
    private static final String KEY_LABEL = StringDecoder2.decode(new byte[]{}, 226);

    public enum EventType {SHOW, IMPRESSION, CLICK, ERROR, CLOSE}

    public enum Level {ERROR, WARNING}

    public enum Event {CLOSED, DISMISSED, FINISHED, FAILED}

    /** 加载结果的监听 */
    public interface LoadCallback {
        void onLoaded(NativeAdView nativeAdView);

        void onError(String code, String message);
    }

    /** 广告结束时要做的清理 */
    public interface Action {
        void execute();
    }

    private HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> tracked = new HashMap<>();
    private int status = STATUS_NONE;
    private int slotState;
    private int remainTime;
    private boolean paused;
    private boolean clicked;
    private boolean reported;
    private String rawName = "";
    private LoadCallback callback;
    private Action action;
    private VideoNativeAdView adView;

    public AdInfo() {
    }

    public AdInfo(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public boolean parseJson(String text) {
        HashMap<String, String> map = ConfigStore.parseJsonMap(text);
        if (map.isEmpty()) {
            return false;
        }
        params = map;
        return true;
    }

    /* ============== 参数 ============== */

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> map) {
        if (map != null && map != params) {
            params.putAll(map);
        }
    }

    public HashMap<String, String> getExtras() {
        return params;
    }

    public void mergeFrom(AdInfo other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void updateFrom(AdInfo other) {
        mergeFrom(other);
    }

    public void bindSource(AdInfo other) {
        mergeFrom(other);
    }

    public String getExtra(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getString(String key) {
        return getExtra(key);
    }

    public String getConfig(String key) {
        return getExtra(key);
    }

    public String getProperty(String key) {
        return getExtra(key);
    }

    public String getAdValue(String key) {
        return getExtra(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getExtra(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void putString(String key, String value) {
        putExtra(key, value);
    }

    public void setExtra(String key, String value) {
        putExtra(key, value);
    }

    public void putAdValue(String key, String value) {
        putExtra(key, value);
    }

    // 广告 id，-1 表示没有
    public int getId() {
        return getInt(KEY_ID);
    }

    public int getAdId() {
        return getId();
    }

    public int getSlotId() {
        return getId();
    }

    public int getPlacementId() {
        return getId();
    }

    public int getState() {
        return getId();
    }

    public int getStateCode() {
        return getId();
    }

    public String getAdType() {
        return getExtra(KEY_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getPlacement() {
        return getExtra(KEY_PLACEMENT);
    }

    public String getAppId() {
        return getExtra(KEY_APP_ID);
    }

    // 广告位 id（SDK 的 unit id）
    public String getAdUnitId() {
        return getExtra(KEY_UNIT_ID);
    }

    public String getCodeId() {
        return getAdUnitId();
    }

    public String getAdKey() {
        return getExtra(KEY_KEY);
    }

    public String getKey() {
        return getAdKey();
    }

    public String getRequestId() {
        return getAdKey();
    }

    public String getAdName() {
        return getExtra(KEY_NAME);
    }

    public void setName(String name) {
        putExtra(KEY_NAME, name);
    }

    public void setRawName(String name) {
        rawName = name;
    }

    public String getSourceName() {
        return getExtra(KEY_SOURCE);
    }

    public String getPlatform() {
        return getExtra(KEY_PLATFORM);
    }

    public String getOpenType() {
        return getExtra(KEY_OPEN_TYPE);
    }

    public String getDisplayType() {
        return getExtra(KEY_DISPLAY_TYPE);
    }

    public String getLayoutName() {
        return getExtra(KEY_LAYOUT);
    }

    public int getSubType() {
        return getInt(KEY_SUB_TYPE);
    }

    public int getLayoutType() {
        return getSubType();
    }

    public int getStyleIndex() {
        return getSubType();
    }

    public int getStyle() {
        return getSubType();
    }

    public int getOffset() {
        return getInt(KEY_OFFSET);
    }

    public int getCode() {
        return getInt(KEY_CODE);
    }

    public boolean isDialog() {
        return getInt(KEY_DIALOG) == 1;
    }

    public boolean isVideo() {
        return getInt(KEY_VIDEO) == 1;
    }

    public String getChannel() {
        return getExtra(KEY_CHANNEL);
    }

    public String getBrand() {
        return getExtra(KEY_BRAND);
    }

    public String getDeviceInfo() {
        return getExtra(KEY_DEVICE);
    }

    public String getAdLabel() {
        return getExtra(KEY_LABEL);
    }

    public int getBidResult() {
        return BID_WIN;
    }

    public String describe() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return describe();
    }

    /* ============== 状态 ============== */

    public int getStatus() {
        return status;
    }

    public void setState(int state) {
        slotState = state;
    }

    public boolean isReported() {
        return reported;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setDismissAction(Action action) {
        setAction(action);
    }

    public void prepareLoad() {
        status = STATUS_LOADING;
    }

    public void onRequestComplete() {
        if (status == STATUS_LOADING) {
            status = STATUS_NONE;
        }
    }

    public void markReady() {
        status = STATUS_READY;
    }

    public void markLoaded() {
        markReady();
    }

    public void onLoaded() {
        markReady();
    }

    public void onReady() {
        markReady();
    }

    public void notifyLoaded() {
        markReady();
    }

    // 素材就绪：交给加载监听
    public void setAdView(VideoNativeAdView view) {
        adView = view;
        markReady();
        if (callback != null) {
            callback.onLoaded(view);
        }
    }

    public void setNativeAdView(VideoNativeAdView view) {
        setAdView(view);
    }

    public void prepareShow() {
        status = STATUS_SHOWING;
    }

    // 自渲染视图展示：新的一次展示（清掉点击/曝光标记）、状态置为展示中、回传展示
    public void reset() {
        clicked = false;
        reported = false;
    }

    public void prepare() {
        prepareShow();
    }

    public void refresh() {
        reportShown();
    }

    public void markShowing() {
        prepareShow();
    }

    public void markClicked() {
        clicked = true;
    }

    public void markClosing() {
        status = STATUS_CLOSED;
    }

    public void close() {
        markClosing();
    }

    public void cancel() {
        markClosing();
    }

    public void markRejected() {
        markClosing();
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        pause();
    }

    public void resume(int remain) {
        paused = false;
        remainTime = remain;
    }

    // 展示结束：状态置为关闭，执行清理
    public void finish() {
        status = STATUS_CLOSED;
        Action done = action;
        action = null;
        if (done != null) {
            done.execute();
        }
    }

    // 展示结束（广告被关掉）
    public void finishDisplay() {
        reportClose();
        finish();
    }

    public void release() {
        finish();
    }

    public void destroy() {
        finish();
    }

    /* ============== 结果回传 ============== */

    public void reportShown() {
        status = STATUS_SHOWING;
        post(EVENT_SHOW, 0, "", "");
    }

    public void notifyShow() {
        reportShown();
    }

    public void notifyShown() {
        reportShown();
    }

    public void notifyImpression() {
        reported = true;
    }

    public void reportClick() {
        clicked = true;
        post(EVENT_CLICK, 0, "", "");
    }

    public void notifyClick() {
        reportClick();
    }

    public void notifyClicked() {
        reportClick();
    }

    public void handleClick() {
        reportClick();
    }

    public void reportClose() {
        status = STATUS_CLOSED;
        post(EVENT_RESULT, 0, "", "");
    }

    public void notifyClose() {
        reportClose();
    }

    public void notifyClosed() {
        reportClose();
    }

    public void handleClose() {
        reportClose();
    }

    // 激励完成
    public void reportSuccess() {
        post(EVENT_RESULT, 0, "", "");
    }

    // 展示失败
    public void reportError(String tag, String message, String code, String detail) {
        AppLogger.error(tag, message + detail);
        post(EVENT_RESULT, 1, code, message + detail);
    }

    public void reportFailure(String tag, String message, String code, String detail) {
        reportError(tag, message, code, detail);
    }

    public void reportShowFailure(String tag, String message, String code, String detail) {
        reportError(tag, message, code, detail);
    }

    public void notifyError(String tag, String message, String code, String detail) {
        reportError(tag, message, code, detail);
    }

    public void notifyFailed(String tag, String message, String code, String detail) {
        reportError(tag, message, code, detail);
    }

    public void setStatus(String code, String message) {
        reportError("", message, code, "");
    }

    public void onAdError(String code, String message) {
        reportError("", message, code, "");
    }

    // 加载失败：告诉加载监听，并回传给游戏
    public void reportLoadError(String tag, String message, String code, String detail) {
        status = STATUS_NONE;
        if (callback != null) {
            callback.onError(code, message + detail);
        }
        reportError(tag, message, code, detail);
    }

    public void reportLoadFailure(String tag, String message, String code, String detail) {
        reportLoadError(tag, message, code, detail);
    }

    public void reportEmptyResult(String code, String message) {
        reportLoadError("", message, code, "");
    }

    public void setLoadStatus(String code, String message) {
        reportLoadError("", message, code, "");
    }

    /* ============== 打点 ============== */

    public void trackEvent(String name, String value) {
        tracked.put(name, value);
    }

    public void flush() {
        if (tracked.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> e : tracked.entrySet()) {
            EventReporter.reportEvent(e.getKey(), e.getValue());
        }
        tracked.clear();
    }

    public void trackEvent(String name, String value, String code, String detail) {
        trackEvent(name, value + code + detail);
        flush();
    }

    public void logEvent(String name, String value, String code, String detail) {
        trackEvent(name, value, code, detail);
    }

    public void logMessage(String tag, String message) {
        AppLogger.debug(tag, message);
    }

    public void logWarning(String tag, String message) {
        AppLogger.info(tag, message);
    }

    private void post(int event, int mode, String code, String message) {
        AdSdkManager.getInstance().adResult(new ListingRecord(getAdName(), getId(), getPlacement(), message,
                getSourceName(), getAdType(), mode, event, isVideo() ? KIND_PRIMARY : 0, code, status == STATUS_CLOSED));
    }

    /* ============== 没有广告对象时的上报（按广告位 id） ============== */

    public static void reportEvent(String name, EventType type, String adUnitId) {
        if (type == EventType.IMPRESSION) {
            return;
        }
        int event = type == EventType.CLICK ? EVENT_CLICK : type == EventType.SHOW ? EVENT_SHOW : EVENT_RESULT;
        AdSdkManager.getInstance().adResult(new ListingRecord(name, -1, adUnitId, "", "", "",
                type == EventType.ERROR ? 1 : 0, event, 0, "", type == EventType.CLOSE));
    }

    public static void log(String name, Level level, String adUnitId) {
        if (level == Level.ERROR) {
            reportEvent(name, EventType.ERROR, adUnitId);
        } else {
            AppLogger.info(name, adUnitId);
        }
    }

    public static void logEvent(String name, Event event, String adUnitId) {
        if (event == Event.FAILED) {
            reportEvent(name, EventType.ERROR, adUnitId);
        } else if (event == Event.FINISHED) {
            reportEvent(name, EventType.CLOSE, adUnitId);
        } else {
            AppLogger.debug(name, String.valueOf(event));
        }
    }

    public static void report(String name, Event event, HashMap<String, String> extras) {
        logEvent(name, event, extras == null || TextUtils.isEmpty(extras.get(KEY_UNIT_ID)) ? "" : extras.get(KEY_UNIT_ID));
    }
}
