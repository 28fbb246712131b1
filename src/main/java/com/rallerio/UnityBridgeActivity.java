/*
 * Connects a Unity game to the native AdSdkManager singleton in both directions. Unity calls the
 * public methods here; most forward straight to AdSdkManager.getInstance(), and those that touch
 * UI are first posted through MainThreadHelper.runOnMainThread. Results come back the other way as
 * Message2, ListingRecord or String events on the default EventBus. The main-thread @Subscribe
 * handlers turn those events into UnityPlayer.UnitySendMessage calls, using object and method
 * names from StringDecoder and payloads joined with separator strings. Activity lifecycle calls
 * are forwarded to an ActivityLifecycleTracker that also backs getLifecycle(), and init()
 * registers the SDK manager as an observer of that lifecycle during onCreate. Successful payments
 * are kept in three lists that Unity polls and clears, and a hidden corner view counts fast taps
 * to trigger a reflective call.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.launch.ActivityLifecycleTracker;
import app.startup2.AdSdkManager;
import app.launch.ListingRecord;
import app.launch.Message2;
import app.lifecycle.activity.ActivityMethodInvoker;
import app.config.client.ConfigClient;
import app.config.xml.SplashConfig;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.callback.AdController;
import app.callback.Toggleable;
import app.asset.codec.AppLogger;
import app.asset.codec.Base64Utils;
import app.asset.codec.MainThreadHelper;
import app.messaging.toast.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Receives every lifecycle callback forwarded below and supplies the Lifecycle returned by
     * getLifecycle(). It is built at construction, so it already exists when init() adds an
     * observer during onCreate.
     */
    public ActivityLifecycleTracker gameLifecycle = new ActivityLifecycleTracker(this);

    /**
     * Log tag used by most debug and error logs in this class.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 30);

    /**
     * Tap counter for the corner view added by test(). It is reset to 0 in onCreate and again
     * after the fifth quick tap.
     */
    private int clickTime;
    /**
     * Wall-clock millis of the first tap in the current burst. Because it starts at 0, the first
     * tap is always far outside the 2000 ms window and takes the branch that starts a new burst.
     */
    private long clickStartTime;
    /**
     * Assigned once by test(). A non-null value means the corner view is already attached, which
     * stops onResume from stacking a new view on every resume.
     */
    private FrameLayout clickTrap;
    /**
     * The same singleton as AdSdkManager.getInstance(), cached by init(). onKeyDown, onKeyUp,
     * onPause, onResume and isExistModule read this field rather than calling getInstance(), so
     * they depend on onCreate having run init() first.
     */
    public AdSdkManager gameManager;
    /**
     * Amounts of payments recorded by PayResultCallUnity. Unity reads them as an int[] through
     * GetPayList and removes them one entry per call through ClearPayList; duplicate amounts are
     * kept as separate entries.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry is a trade id and an amount joined by a separator from StringDecoder.
     * ClearTradeIdList finds entries by substring, which works because the id is part of the entry
     * text.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Each entry is a trade id, an amount and a result code joined by two separators. It is
     * appended together with the other two lists and cleared separately through
     * ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Reports a permission result to Unity as one JSON string holding the request code, a state
     * number and an array with one object per permission. The state number comes from
     * onRequestPermissionsResult: 0 all granted, 2 denied with rationale, 1 denied without
     * rationale, 3 any other request code. permissions and grantResults are read by the same
     * index, so grantResults must be at least as long as permissions.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int state) {
        try {
            JSONObject ja = new JSONObject();
            JSONArray infoArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                // Each entry is built as text, with the permission name and grant value placed
                // between fixed fragments, and then parsed back. If the resulting text is not
                // valid JSON, new JSONObject throws, the catch below takes over, and Unity gets no
                // message for the whole request.
                String information = StringDecoder.decode(new byte[]{}, 87) + permissions[i]
                        + StringDecoder2.decode(new byte[]{}, 230) + grantResults[i]
                        + StringDecoder.decode(new byte[]{}, 217);
                infoArray.put(new JSONObject(information));
            }

            ja.put(StringDecoder.decode(new byte[]{}, 50), requestCode);
            ja.put(StringDecoder2.decode(new byte[]{}, 125), state);
            ja.put(StringDecoder.decode(new byte[]{}, 141), infoArray);
            AppLogger.debugMessage(TAG, StringDecoder2.decode(new byte[]{}, 119) + ja.toString());
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 102),
                    StringDecoder2.decode(new byte[]{}, 140), ja.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the ad's name string through unchanged. adevent calls this for records with priority
     * 0.
     */
    public void AdClickedCall(String type) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 194),
                StringDecoder2.decode(new byte[]{}, 230), type);
    }

    /**
     * Sends two messages: first a formatted summary, then ad.toString() to a second target. The
     * eight format arguments are in a fixed order (name, result, id, title, summary, category,
     * note, visible), and the placeholders in the format string from StringDecoder must line up
     * with that order. A missing placeholder argument makes String.format throw before anything is
     * sent.
     */
    public void AdResultCall(boolean result, ListingRecord ad) {
        String format = StringDecoder2.decode(new byte[]{}, 168);
        String info = String.format(format, ad.getName(), result,
                ad.getId(), ad.getTitle(), ad.getSummary(),
                ad.getCategory(), ad.getNote(), ad.getVisible());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 69),
                StringDecoder.decode(new byte[]{}, 222), info);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 241),
                StringDecoder2.decode(new byte[]{}, 206), ad.toString());
    }

    public boolean CDKeyIsSupport() {
        return AdSdkManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to money and stops. For example, [6, 6, 30] with money 6
     * becomes [6, 30]. The comparison unboxes the Integer, so values are compared, not references.
     * An amount not in the list leaves it unchanged.
     */
    public void ClearPayList(int money) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == money) {
                payList.remove(i);
                break;
            }
        }

    }

    /**
     * Removes the first entry whose text contains tradeID, then stops. Entries hold an id plus a
     * separator and an amount, so a plain equality test would never match. Any entry whose text
     * contains tradeID is a match, and one call removes at most one entry.
     */
    public void ClearTradeIdList(String tradeID) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(tradeID)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-match substring removal as ClearTradeIdList, applied to the list that also
     * carries result codes. The two lists are cleared independently, so Unity must call both to
     * drop one payment from both.
     */
    public void ClearTradeInfoList(String tradeID) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(tradeID)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the list into a new array so Unity gets a snapshot that later changes do not affect,
     * and logs each entry at error level. An empty list gives a zero-length array rather than
     * null.
     */
    public String[] GetLostTradeIdList() {
        String[] tidList = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 231) + tradeList.get(i));
            tidList[i] = tradeList.get(i);
        }
        return tidList;
    }

    /**
     * Snapshot copy of the trade-info list, sized at call time; an empty list gives a zero-length
     * array.
     */
    public String[] GetLostTradeInfoList() {
        String[] touList = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            touList[i] = tradeInfoList.get(i);
        }
        return touList;
    }

    /**
     * Unboxes each stored amount into a primitive int[] of the same order and length, for callers
     * that cannot take a List.
     */
    public int[] GetPayList() {

        int[] p = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            p[i] = payList.get(i);
        }
        return p;
    }

    public void OpenWebGLGame(String url) {
        AdSdkManager.getInstance().OpenWebGLGame(url);
    }

    /**
     * Reached from event() with code 11. Only when type equals the first string from StringDecoder
     * is the payment recorded in all three lists. The other two recognized types only choose a
     * different separator between money and code, and an unrecognized type keeps the default
     * message. A null type throws on the first equals call.
     */
    public void PayResultCallUnity(String type, int money, String code, String tid) {
        String msg = StringDecoder.decode(new byte[]{}, 37);
        if (type.equals(StringDecoder.decode(new byte[]{}, 168))) {
            payList.add(money);

            // Each payment is appended to the three lists in the same call, so they stay aligned
            // until the Clear methods remove entries from them one at a time.
            tradeList.add(tid + StringDecoder.decode(new byte[]{}, 248) + money);
            tradeInfoList.add(tid + StringDecoder2.decode(new byte[]{}, 89) + money
                    + StringDecoder.decode(new byte[]{}, 230) + code);

            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 228) + tid + StringDecoder2.decode(new byte[]{}, 108)
                    + money + StringDecoder2.decode(new byte[]{}, 137) + code);
            // Example: money 600, code c and trade id T give money, a separator, c, and then T
            // appended by the line below after another separator.
            msg = money + StringDecoder.decode(new byte[]{}, 247) + code;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 154))) {
            msg = money + StringDecoder2.decode(new byte[]{}, 53) + code;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 155))) {
            msg = money + StringDecoder2.decode(new byte[]{}, 235) + code;
        }

        // The trade id is appended in every branch, including the unrecognized-type case, so Unity
        // always receives it.
        msg += StringDecoder.decode(new byte[]{}, 234) + tid;
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 146) + msg);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 72),
                StringDecoder.decode(new byte[]{}, 251), msg);
    }

    /**
     * The TJ methods that follow forward statistics calls to the SDK singleton with the same
     * arguments; the overloads further down take string or JSON forms of the same data.
     */
    public void TJBonus(double coin, int source) {
        AdSdkManager.getInstance().bonus(coin, source);
    }

    public void TJBuy(String item, int number, double price) {
        AdSdkManager.getInstance().buy(item, number, price);
    }

    public void TJChargeResult(String orderId) {
        AdSdkManager.getInstance().TJChargeResult(orderId);
    }

    public void TJCustomEvent(String eventId) {
        AdSdkManager.getInstance().TJCustomEvent(eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> eventParameter, int eventProperties) {
        AdSdkManager.getInstance().TJEventValue(eventId, eventParameter, eventProperties);
    }

    public void TJPay(double coin, double cash, int source) {
        AdSdkManager.getInstance().TJPay(coin, cash, source);
    }

    public void TJPayAndBuy(double coin, String item, int number, double price, int source) {
        AdSdkManager.getInstance().TJPayAndBuy(coin, item, number, price, source);
    }

    /**
     * Reports a charge using the default pay type, read from the singleton at call time, between
     * orderId and the two counts.
     */
    public void TJPayCharge(String orderId, int gamePalletNum, int cash) {
        AdSdkManager.getInstance().reportPayResult(orderId, AdSdkManager.getInstance().getDefaultPayType(), gamePalletNum, cash);
    }

    public void TJProfileSignIn(String accountId, String accountType) {
        AdSdkManager.getInstance().profileSignIn(accountId, accountType);
    }

    public void TJProfileSignOff() {
        AdSdkManager.getInstance().profileSignOff();
    }

    public void TJUse(String item, int number, double price) {
        AdSdkManager.getInstance().use(item, number, price);
    }

    /**
     * The string concatenation turns a null levelStr into the text "null" instead of failing.
     * Reached from event() with code 28.
     */
    public void accountLevelUnity(String levelStr) {
        AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 206) + levelStr);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 169),
                StringDecoder2.decode(new byte[]{}, 129), "" + levelStr);
    }

    /**
     * EventBus delivers ListingRecord posts here on the main thread. Priority 0 forwards a click.
     * Priority 3 sends a result unless the record's type equals a StringDecoder string, with
     * success meaning mode 0 and failure any other mode. All other priorities are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ListingRecord ad) {
        if (ad == null) {
            return;
        }

        String type = ad.getName();
        // This local holds ad.getType(), which is compared against a fixed string below; it is not
        // used as an address.
        String url = ad.getType();
        int mode = ad.getMode();
        AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 51),
                StringDecoder2.decode(new byte[]{}, 195) + ad.getPriority() + StringDecoder.decode(new byte[]{}, 58) + type);
        if (ad.getPriority() == 0) {
            AdClickedCall(type);
        } else if (ad.getPriority() == 3) {
            if (!url.equals(StringDecoder.decode(new byte[]{}, 190))) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 211),
                        StringDecoder.decode(new byte[]{}, 16) + mode);
                if (mode == 0) {
                    AdResultCall(true, ad);
                } else {
                    AdResultCall(false, ad);
                }
            }
        }
    }

    /**
     * Methods that post through MainThreadHelper.runOnMainThread run their SDK call on the main
     * thread whatever thread Unity calls from. The call then runs later, and this method returns
     * at once without a result.
     */
    public void applicationExit() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Parses a certification reply and sends Unity one message with an error value, the raw reply
     * and a kill state. err starts at 1 and killState at 0, so missing fields leave those
     * defaults. Base64 data is only read when err is 0. For example, a reply whose error value is
     * 0 and whose data decodes to a kill value of 2 sends 0, separator, respStr, separator, 2.
     */
    public void authCertifyCallUnity(String respStr) {
        AppLogger.debug(TAG, respStr);
        if (!TextUtils.isEmpty(respStr)) {

            int err = 1, killState = 0;
            boolean parseFailed = false;
            try {
                try {
                    JSONObject jo = new JSONObject(respStr);
                    // The presence check and the read use separately decoded keys. If the read key
                    // is absent, getInt throws JSONException and the parseFailed path is taken.
                    if (jo.has(StringDecoder2.decode(new byte[]{}, 70))) {
                        err = jo.getInt(StringDecoder2.decode(new byte[]{}, 166));
                    }

                    if (err == 0) {
                        if (jo.has(StringDecoder2.decode(new byte[]{}, 222))) {
                            String dataOri = jo.getString(StringDecoder2.decode(new byte[]{}, 18));
                            // The data field is Base64 text holding a nested JSON object; a decode
                            // result that is not valid JSON throws JSONException.
                            String dataStr = Base64Utils.decode(dataOri);
                            JSONObject dataJo = new JSONObject(dataStr);
                            if (dataJo.has(StringDecoder.decode(new byte[]{}, 108))) {
                                killState = dataJo.getInt(StringDecoder2.decode(new byte[]{}, 105));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A flag is used instead of sending from inside the catch, so exactly one
                    // message leaves this method per call and any earlier err value is kept for
                    // it.
                    parseFailed = true;
                    AppLogger.debug(TAG, StringDecoder2.decode(new byte[]{}, 97));
                }
            } catch (RuntimeException | Error e) {
                // report the failure to Unity before letting the error propagate
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 222),
                        StringDecoder.decode(new byte[]{}, 23),
                        err + StringDecoder.decode(new byte[]{}, 80) + respStr
                                + StringDecoder2.decode(new byte[]{}, 162) + "0");
                // Unity has already been sent the failure-shaped message, and rethrowing lets the
                // caller still see the unchecked failure.
                throw e;
            }

            // err may already hold a parsed value here. If err was read as 0 and the nested data
            // then failed to parse, Unity gets 0 with a kill state of "0".
            if (parseFailed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 48),
                        StringDecoder.decode(new byte[]{}, 217),
                        err + StringDecoder.decode(new byte[]{}, 85) + respStr
                                + StringDecoder.decode(new byte[]{}, 177) + "0");
                return;
            }

            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 28),
                    StringDecoder2.decode(new byte[]{}, 192),
                    err + StringDecoder2.decode(new byte[]{}, 206) + respStr
                            + StringDecoder2.decode(new byte[]{}, 135) + killState);
        } else {
            // TextUtils.isEmpty is true for both null and "", and concatenating a null respStr
            // writes the text "null" into this message.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 36),
                    StringDecoder.decode(new byte[]{}, 123),
                    StringDecoder.decode(new byte[]{}, 198) + respStr + StringDecoder2.decode(new byte[]{}, 99));
        }
    }

    public int authState() {
        return AdSdkManager.getInstance().authState();
    }

    public void cashMoney(int totalAmount, String openId, String serviceTel, float cash, int withdrawType) {
        AdSdkManager.getInstance().cashMoney(totalAmount, openId, serviceTel, cash, withdrawType);
    }

    public void certification(String userName, String id) {
        AdSdkManager.getInstance().certification(userName, id);
    }

    /**
     * Exceptions from the SDK's reflective lookup pass straight through to the caller.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdSdkManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        AdSdkManager.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(String adId) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().closeAd(adId);
            }
        });
    }

    public void closeAutoPos(String pos) {
        AdSdkManager.getInstance().closeAutoPos(pos);
    }

    public void closeMSGAD(String pos) {
        AdSdkManager.getInstance().closeMSGAD(pos);
    }

    public String consumePayOrder(String str) {
        return AdSdkManager.getInstance().consumePayOrder(str);
    }

    /**
     * Reached from event() with code 25; the two strings are sent joined by a separator from
     * StringDecoder.
     */
    public void coolSplashCallUnity(String respStr, String extra) {
        AppLogger.debug(TAG, StringDecoder2.decode(new byte[]{}, 123) + respStr + StringDecoder.decode(new byte[]{}, 220) + extra);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 174),
                StringDecoder.decode(new byte[]{}, 60), respStr + StringDecoder2.decode(new byte[]{}, 171) + extra);
    }

    public void d(String obj, String log) {
        AdSdkManager.getInstance().d(obj, log);
    }

    public void downloadApp(String url) {
        AdSdkManager.getInstance().downloadApp(url);
    }

    /**
     * Dispatches Message2 events by code on the main thread. Arguments are cast without checks: a
     * wrong type throws ClassCastException, too few arguments throws
     * ArrayIndexOutOfBoundsException, and a null where a boolean or int is cast throws
     * NullPointerException on unboxing. Codes 10, 19 and any code above 28 reach default and are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message2 message) {
        if (null == message) {
            return;
        }
        int type = message.getCode();
        Object[] args = message.getArgs();

        switch (type) {
            // Code 1 is posted by getUserInfo and code 2 by loginAndGetUserInfo; both carry a
            // boolean state and a message.
            case 1:
            case 2:
                getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                break;

            case 3:
                requestPushInfoCallUnity((boolean) args[0]);
                break;

            case 4:
                requestGameParamCallUnity((String) args[0], (int) args[1]);
                break;
            case 5:
                requestCashInfoCallUnity((int) args[0], (int) args[1], (String) args[2]);
                break;
            case 6:
                requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                break;
            case 7:
                requestNetCashInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 8:
                requestInviteInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;

            // login() posts this code with a single boolean argument, so only args[0] may be read.
            case 0:// 登录
                loginResultCallUnity((boolean) args[0]);
                break;
            // Argument order must be type, money, code, trade id, matching PayResultCallUnity.
            case 11:
                PayResultCallUnity((String) args[0], (int) args[1], (String) args[2], (String) args[3]);
                break;
            case 12:
                requestHbGroupInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 13:
                requestQuestionCallUnity((String) args[0], (String) args[1]);
                break;
            case 14:
                requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                break;
            case 15:
                requestPvpInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 16:
                requestSurveyCallUnity((String) args[0], (String) args[1]);
                break;
            case 17:
                requestApkUpdateCallUnity((String) args[0]);
                break;
            case 18:
                requestGetNodeInfoCallUnity();
                break;
            case 20:
                onAdStart((boolean) args[0], (String) args[1]);
                break;
            case 21:
                msgAdResultCall((String) args[0]);
                break;
            // openWxCustomer posts this code with two strings, which stay empty if its JSON parse
            // failed.
            case 22:
                openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                break;
            case 23:
                reportUserDataCallUnity((String) args[0], (int) args[1], (String) args[2]);
                break;
            // Reached with an ad id, an int state (0 or anything else) and a result string.
            case 24:
                authCertifyCallUnity((String) args[0]);
                break;

            case 25:
                coolSplashCallUnity((String) args[0], (String) args[1]);
                break;

            case 26:
                unshippedCallUnity((String) args[0], (String) args[1]);
                break;

            case 27:
                questionnaireUnity((boolean) args[0]);
                break;

            case 28:
                accountLevelUnity((String) args[0]);
                break;

            default:
                break;
        }
    }

    public void exposure(String adId, String type) {
        AdSdkManager.getInstance().exposure(adId, type);
    }

    public void failLevel(String levelNum, String failType) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().failLevel(levelNum, failType);
            }
        });
    }

    public void finishLevel(String levelNum, String score) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().finishLevel(levelNum, score);
            }
        });
    }

    public void gameHolidays() {
        AdSdkManager.getInstance().gameHolidays();
    }

    public void gameSystemBind(String sex, String AppID, String AppVersionCode, String CID, String Age, int Gender
    ) {
        AdSdkManager.getInstance().gameSystemBind(sex, AppID, AppVersionCode, CID, Age, Gender);
    }

    /**
     * Login, register and query all go through the same SDK gameSystemLogin entry, told apart by
     * the first argument: 1001 here and in register, 1002 in query.
     */
    public void gameSystemLogin(String Userid, String Nick, String Extra, String UserType, int iVip, int OpenAD, int OpenCharge, int OpenHB, HashMap<String, String> mapClid, String Param1, String Param2, String Param3
    ) {
        AdSdkManager.getInstance().gameSystemLogin(1001, Userid, Nick, Extra, UserType, iVip, OpenAD, OpenCharge, OpenHB, mapClid, Param1, Param2, Param3);
    }

    public void gameSystemQuery(String sex, String AppID, String AppVersionCode, String CID, int Age, int Gender, int OpenAD, int OpenCharge, HashMap<String, String> mapClid, String Param1, String Param2, String Param3
    ) {
        AdSdkManager.getInstance().gameSystemLogin(1002, sex, AppID, AppVersionCode, CID, Age, Gender, OpenAD, OpenCharge, mapClid, Param1, Param2, Param3);
    }

    public void gameSystemRegister(String Nick, String Extra, String UserType, int iVip, int OpenAD, int OpenCharge, int OpenHB, HashMap<String, String> mapClid, String Param1, String Param2, String Param3
    ) {
        // Register sends an empty user id with the login code 1001.
        AdSdkManager.getInstance().gameSystemLogin(1001, "", Nick, Extra, UserType, iVip, OpenAD, OpenCharge, OpenHB, mapClid, Param1, Param2, Param3);
    }

    public void gameSystemReport(String GameID, int Gender, int OpenAD, int OpenCharge, HashMap<String, String> mapVival, String Param1, String Param2
    ) {
        // Reports use the code 2001 and a separate SDK entry.
        AdSdkManager.getInstance().gameSystemReport(2001, GameID, Gender, OpenAD, OpenCharge, mapVival, Param1, Param2);
    }

    public void getAccountLevel() {
        AdSdkManager.getInstance().getAccountLevel();
    }

    /**
     * The getters from here on return the singleton's answer unchanged, so any null or default
     * value comes from the SDK.
     */
    public String getAdPositionParam(String param1, String param2) {
        return AdSdkManager.getInstance().getAdPositionParam(param1, param2);
    }

    public String getAndroidId() {
        return AdSdkManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdSdkManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdSdkManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdSdkManager.getInstance().getAppid();
    }

    public String getAssetsFileData(String file) {
        return AdSdkManager.getInstance().getAssetsFileData(file);
    }

    public boolean getAuditSwitch() {
        return AdSdkManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AdSdkManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String gamePallet) {
        return AdSdkManager.getInstance().getBannerHeight(gamePallet);
    }

    public void getBlackConfig(String groupId) {
        AdSdkManager.getInstance().getBlackConfig(groupId);
    }

    public int getButtonType(int param) {
        return AdSdkManager.getInstance().getButtonType(param);
    }

    public String getBuyChannel() {
        return AdSdkManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdSdkManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdSdkManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        AdSdkManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AdSdkManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdSdkManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdSdkManager.getInstance().getChatList();
    }

    public String getCity() {
        return AdSdkManager.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return AdSdkManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return AdSdkManager.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AdSdkManager.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return AdSdkManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String moduleName) {
        return AdSdkManager.getInstance().getCustomSwitch(moduleName);
    }

    public String getDefaultFeeInfo() {
        return AdSdkManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id) {
        return AdSdkManager.getInstance().getDefaultFeeItem(id);
    }

    public int getDefaultPayType() {
        return AdSdkManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String userType) {
        AdSdkManager.getInstance().getDhmInfo(userType);
    }

    public String getDnid() {
        return AdSdkManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AdSdkManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return AdSdkManager.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return AdSdkManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void getGameNoticeConfig() {
        AdSdkManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int index) {
        return AdSdkManager.getInstance().getGiftCtrlFlagUse(index);
    }

    public void getHbGroupMsg(int code, String msg) {
        AdSdkManager.getInstance().getHbGroupMsg(code, msg);
    }

    public int getHideAdFlag() {
        return AdSdkManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String type, String name) {
        return AdSdkManager.getInstance().getHostUrl(type, name);
    }

    public String getImei() {
        return AdSdkManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdSdkManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdSdkManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int page, int pageSize) {
        AdSdkManager.getInstance().getInviteDevoteList(page, pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        AdSdkManager.getInstance().getInviteDrawList(page, pageSize);
    }

    public void getInviteInfo() {
        AdSdkManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdSdkManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdSdkManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdSdkManager.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return AdSdkManager.getInstance().getLaunchOption();
    }

    /**
     * Implements LifecycleOwner using the tracker's Lifecycle. Observers added through it, such as
     * the SDK manager in init(), follow the states the tracker dispatches.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AdSdkManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdSdkManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdSdkManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdSdkManager.getInstance().getLsn();
    }

    public void getMailConfig(String key) {
        AdSdkManager.getInstance().getMailConfig(key);
    }

    public int getMarketType() {
        return AdSdkManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdSdkManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return AdSdkManager.getInstance().getNativeData(key);
    }

    public int getNetState() {
        return AdSdkManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdSdkManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdSdkManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String orderId) {
        AdSdkManager.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        AdSdkManager.getInstance().getOrderDataV3(orderId);
    }

    public String getPkgName() {
        return AdSdkManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdSdkManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdSdkManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdSdkManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdSdkManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AdSdkManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdSdkManager.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        AdSdkManager.getInstance().getReportUserData();
    }

    /**
     * Reflective exceptions from the SDK's safe-area query are declared and passed on, like
     * checkHasCutout.
     */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdSdkManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return AdSdkManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdSdkManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdSdkManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdSdkManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdSdkManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdSdkManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdSdkManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdSdkManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdSdkManager.getInstance().getUpdateInfo();
    }

    /**
     * The callback result is posted as Message2 code 1 instead of being sent directly, so EventBus
     * delivers it to event() on the main thread whatever thread the callback runs on.
     */
    public void getUserInfo(int code) {
        AdSdkManager.getInstance().getUserInfo(code, new AdSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new Message2(1, state, msg));
            }
        });
    }

    /**
     * Appends one of two StringDecoder suffixes to resMsg depending on result and sends the
     * combined string to Unity.
     */
    public void getUserInfoResultCallUnity(boolean result, String resMsg) {
        String callBackstr;
        if (result) {
            callBackstr = resMsg + StringDecoder.decode(new byte[]{}, 80);
        } else {
            callBackstr = resMsg + StringDecoder2.decode(new byte[]{}, 104);
        }

        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 155) + callBackstr);

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 195),
                StringDecoder2.decode(new byte[]{}, 131), callBackstr);
    }

    public void getUserSysInfo(String key) {
        AdSdkManager.getInstance().getUserSysInfo(key);
    }

    public String getUuid() {
        return AdSdkManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdSdkManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdSdkManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdSdkManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int payType) {
        AdSdkManager.getInstance().getWeChatInfo(payType);
    }

    public String getWifiSSID() {
        return AdSdkManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdSdkManager.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String key) {
        return AdSdkManager.getInstance().grantedPermission(key);
    }

    public void hideUpdateWin() {
        AdSdkManager.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String id) {
        return AdSdkManager.getInstance().identityCardVerification(id);
    }

    /**
     * Order matters: the invoker gets this activity first for later use by showYXDebugDialog, then
     * the manager is cached, given this activity as context, and added as an observer of the
     * tracker's lifecycle. onCreate calls this after registering with EventBus and before
     * forwarding onCreate to the tracker.
     */
    public void init() {
        // 初始化

        ActivityMethodInvoker.getInstance().setActivity(this);

        gameManager = AdSdkManager.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int type) {
        AdSdkManager.getInstance().initGameConfig(type);
    }

    public void inviteADReport(int type) {
        AdSdkManager.getInstance().inviteADReport(type);
    }

    public void inviteBindWX(String openId, String unionId, String nickName, String headUrl) {
        AdSdkManager.getInstance().inviteBindWX(openId, unionId, nickName, headUrl);
    }

    public void inviteGetRankInfo() {
        AdSdkManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdSdkManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int ver) {
        AdSdkManager.getInstance().invitePassReport(ver);
    }

    public void inviteShare() {
        AdSdkManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdSdkManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int id, float needAmount) {
        AdSdkManager.getInstance().inviteWithDraw(id, needAmount);
    }

    public boolean isAdBeOpenInLevel(String param1, int param2) {
        return AdSdkManager.getInstance().isAdBeOpenInLevel(param1, param2);
    }

    public boolean isAdReady(String adId) {
        return AdSdkManager.getInstance().isAdReady(adId);
    }

    public boolean isAdTypeExist(String adId) {
        return AdSdkManager.getInstance().isAdTypeExist(adId);
    }

    public boolean isBillingPointExist(String adId) {
        return AdSdkManager.getInstance().isBillingPointExist(adId);
    }

    /**
     * Unlike its neighbours, this reads the cached gameManager field, so it throws
     * NullPointerException if called before init().
     */
    public boolean isExistModule(String str) {
        return this.gameManager.isExistModule(str);
    }

    public boolean isMoreGameBtn() {
        return AdSdkManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdSdkManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdSdkManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdSdkManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int behavior) {
        return AdSdkManager.getInstance().isSupportSocialAgent(behavior);
    }

    public void kafkaReport(int type, String event) {
        AdSdkManager.getInstance().kafkaReport(type, event);
    }

    //登录操作回调
    public void login(int channel) {
        // Only the boolean state is posted with code 0; the callback's msg is dropped and
        // loginResultCallUnity never sees it.
        AdSdkManager.getInstance().login(channel, new AdSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new Message2(0, state));
            }
        });
    }

    public void loginAndGetUserInfo(int channel) {
        // Posts code 2, which event() handles the same way as code 1, so login plus user info ends
        // in getUserInfoResultCallUnity.
        AdSdkManager.getInstance().loginAndGetUserInfo(channel, new AdSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean code, String msg) {
                EventBus.getDefault().post(new Message2(2, code, msg));
            }
        });
    }

    /**
     * Sends one of two fixed StringDecoder strings, chosen by result, with no other data.
     */
    public void loginResultCallUnity(boolean result) {
        String callBackstr;
        if (result) {
            callBackstr = StringDecoder.decode(new byte[]{}, 6);
        } else {
            callBackstr = StringDecoder.decode(new byte[]{}, 23);
        }

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 190),
                StringDecoder.decode(new byte[]{}, 122), callBackstr);
    }

    public void msgAdResultCall(String param1) {
        Log.e(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 73) + param1);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 162),
                StringDecoder2.decode(new byte[]{}, 175), param1);
    }

    public String nativeGetConfigString() {
        return AdSdkManager.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int num) {
        AdSdkManager.getInstance().netCashAwardCoins(num);
    }

    public void netCashBindAL(String id) {
        AdSdkManager.getInstance().netCashBindAL(id);
    }

    public void netCashBindWX(String openId, String unionId, String nickName, String headUrl) {
        AdSdkManager.getInstance().netCashBindWX(openId, unionId, nickName, headUrl);
    }

    public void netCashCustomWithDraw(String openId, float amount) {
        AdSdkManager.getInstance().netCashCustomWithDraw(openId, amount);
    }

    public void netCashEnterWallet() {
        AdSdkManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AdSdkManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String openId, String giftCode, float amount) {
        AdSdkManager.getInstance().netCashGetNewWithDraw(openId, giftCode, amount);
    }

    public void netCashGetPiggly() {
        AdSdkManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdSdkManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String openId) {
        AdSdkManager.getInstance().netCashGetRecordRequire(openId);
    }

    public void netCashGetRequireWithDraw(String openId, String giftBagCode, int amount) {
        AdSdkManager.getInstance().netCashGetRequireWithDraw(openId, giftBagCode, amount);
    }

    public void netCashGetUserInfo(String openId, String nickName) {
        AdSdkManager.getInstance().netCashGetUserInfo(openId, nickName);
    }

    public void netCashGetWithDrawConfig() {
        AdSdkManager.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashLimitWithdraw(int times, float money) {
        // Supplies a fixed type string from StringDecoder; the three-argument overload further
        // down lets the caller pass its own.
        AdSdkManager.getInstance().netCashLimitWithdraw(StringDecoder.decode(new byte[]{}, 6), times, money);
    }

    public void netCashLogin() {
        AdSdkManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int type, String openId, int amount) {
        AdSdkManager.getInstance().netCashQuickAward(type, openId, amount);
    }

    public void netCashWXLogin(String openId, String unionId, String nickName, String headUrl) {
        AdSdkManager.getInstance().netCashWXLogin(openId, unionId, nickName, headUrl);
    }

    public void netCashWithDrawCoins(String openId, int coins, float money) {
        AdSdkManager.getInstance().netCashWithDrawCoins(openId, coins, money);
    }

    public void netCashWithdraw(int times, float money) {
        // Same pattern as netCashLimitWithdraw: a fixed StringDecoder type is supplied here, and
        // an overload takes it as an argument.
        AdSdkManager.getInstance().netCashWithdraw(StringDecoder2.decode(new byte[]{}, 255), times, money);
    }

    public void notifyNotification(int param1, String param2, long param3, int param4, HashMap<String, String> param5) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().notifyNotification(param1, param2, param3, param4, param5);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Unity activity handles the result first, then the tracker sees the same request
        // code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    public void onAdStart(boolean result, String type) {
        // Boolean.toString yields "true" or "false", so onAdStart(true, "x") sends "true", a
        // separator, and "x".
        String info = Boolean.toString(result) + StringDecoder.decode(new byte[]{}, 114) + type;
        Log.e(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 81) + info);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 34),
                StringDecoder2.decode(new byte[]{}, 212), info);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key never runs the parent activity's
        // default handling; only the tracker sees it.
        gameLifecycle.doNothing();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Both holders are static fields that may be null, and each is reset or applied only when
        // set, after the system has applied the new configuration.
        super.onConfigurationChanged(configuration);

        AdController adController = AdSdkHolder.adController;
        if (adController != null) {
            adController.reset();
        }

        Toggleable m = AdSdkHolder.toggleable;
        if (m != null){
            m.apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation from SplashConfig is set before super.onCreate. Any exception from the
        // config read is swallowed, leaving the manifest or default orientation.
        try {
            int mode = SplashConfig.getInstance().getLayoutMode();
            setRequestedOrientation(mode);
        } catch (Exception e) {

        }

        // Clearing the tap state makes the first corner tap start a fresh burst.
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);

        // Must stay paired with unregister in onDestroy. It comes before init(), so events posted
        // during init already reach this activity, and EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);

        init();

        // Called after init(), so the SDK manager is already observing the tracker's lifecycle
        // when this onCreate is forwarded.
        this.gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // Two SplashConfig flags, each read in a try block; a failure in either skips the rest
            // of the block silently.
            if (SplashConfig.getInstance().isShowFooter()) {
                hideUpdateWin();
            }

            boolean flag = SplashConfig.getInstance().isShowTitle();
            if (flag) {
                // setForceUpdate is only ever called with true here; a false flag leaves the SDK's
                // setting unchanged.
                AdSdkManager.getInstance().setForceUpdate(flag);
            }
        } catch (Exception e) {

        }

        AdSdkManager.getInstance().setExitCallBack(new AdSdkManager.ExitCallback() {
            @Override
            public void exit() {
                AppLogger.debugMessage(TAG, StringDecoder2.decode(new byte[]{}, 166));
                // mUnityPlayer is the player field inherited from UnityPlayerActivity; the SDK's
                // exit path tears it down through this callback.
                mUnityPlayer.destroy();
            }
        });

    }

    @Override
    public void onDestroy() {
        // After super.onDestroy this activity stops receiving events, and the tracker is told
        // last.
        super.onDestroy();
        // 移除事件交互
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // While keys are disabled, both key methods return false without calling super, so the
        // Unity player never sees the key. onPause sets keys off and onResume restores
        // gameManager.isKey().
        if (!gameManager.getKeyEnable()) {
            return false;
        }

        return super.onKeyDown(keycode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(String message) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().onPageEnd(message);
            }
        });
    }

    public void onPageStart(String message) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().onPageStart(message);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are turned off with 0L as the second argument, compared with 600L when onResume
        // turns them back on.
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onPause(this);
    }

    /**
     * Request code 1 is only reported on API 23 and above. Any denied entry marks the whole
     * request as denied, and the rationale check looks only at permissions[0]. Example: [A, B]
     * with [GRANTED, DENIED] is denied, and A's rationale flag picks state 2 or 1. Empty arrays
     * report state 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean flag = false;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            flag = true;
                        }
                    }

                    if (!flag) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                    } else {
                        // The rationale is asked for permissions[0] even if a later entry was the
                        // denied one.
                        if (this.shouldShowRequestPermissionRationale(permissions[0])) {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                        } else {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                        }
                    }
                }
            }
            break;
            // Other request codes are reported with state 3 and return before super, so the parent
            // activity never gets them.
            default:
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
                return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // gameManager must already be set by init(); the second argument is 600L here and 0L in
        // onPause.
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onResume(this);
        // Calling this directly runs the tracker's ad check on every resume, even before the
        // window reports focus, so it may run again when the real focus change arrives.
        onWindowFocusChanged(true);
        // test() attaches the corner view on the first resume only, because clickTrap stays set
        // afterwards.
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reached from both the system focus change and onResume, so showAdIfAllowed may run twice
        // around a resume with hasFocus true.
        this.gameLifecycle.showAdIfAllowed(hasFocus);
        AppLogger.debugMessage(TAG, StringDecoder2.decode(new byte[]{}, 127));
    }

    public void openActivityNotice() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String pageName, String url) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openActivityWeb(pageName, url);
            }
        });

    }

    public void openAd(String adId) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openAd(adId);
            }
        });

    }

    public void openAppraise() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openAppraise();
            }
        });

    }

    public void openAuth() {
        // Unlike the open* methods around it, this one calls the SDK directly on the caller's
        // thread.
        AdSdkManager.getInstance().openAuth();
    }

    public void openAutoPos(String pos) {
        AdSdkManager.getInstance().openAutoPos(pos);
    }

    public void openClientCenter(String param1, String param2, boolean param3) {
        AdSdkManager.getInstance().openClientCenter(param1, param2, param3);
    }

    public void openDB() {
        AdSdkManager.getInstance().openDB();
    }

    /**
     * Returns the SDK's int result for the deep-link attempt unchanged.
     */
    public int openDeepLink(String link) {
        return AdSdkManager.getInstance().openDeepLink(link);
    }

    public void openDialogWeb(String pageName, String pageURL) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openDialogWeb(pageName, pageURL);
            }
        });
    }

    public void openExitGame() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openFeedback();
            }
        });

    }

    public void openInnerUrl(String url) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        AdSdkManager.getInstance().openIntegralActivity();
    }

    public void openMarket(String pkgName) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openMarket(pkgName);
            }
        });
    }

    public void openMarketPlus(String url, String market) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openMarketPlus(url, market);
            }
        });

    }

    public void openMiniProgram(String username, String url) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openMiniProgram(username, url);
            }
        });
    }

    public void openMoreGame() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String param) {
        AdSdkManager.getInstance().openNewIntegralActivity(param);
    }

    public void openNewIntegralActivityV3(String param) {
        AdSdkManager.getInstance().openNewIntegralActivityV3(param);
    }

    public boolean openNotificationSettings() {
        return AdSdkManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openPrivacyPolicy();
            }
        });

    }

    public void openQuestionH5(String param) {
        AdSdkManager.getInstance().openQuestionH5(param);
    }

    public void openQuestionnaire(String URL) {
        AdSdkManager.getInstance().openQuestionnaire(URL);
    }

    public void openRank() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openRank();
            }
        });

    }

    public void openSurveyH5(String param) {
        AdSdkManager.getInstance().openSurveyH5(param);
    }

    public void openUrl(String url) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openUserAgreement();
            }
        });

    }

    public void openUserAgreementByWeb() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openUserAgreementNoCompany();
            }
        });

    }

    public void openWxCustomer(String key, String value) {
        // The result JSON must contain both keys. If the first getString throws, both stay empty;
        // if only the second throws, openKfId keeps its value. Code 22 is posted either way, so
        // Unity always gets a reply.
        AdSdkManager.getInstance().openWxCustomer(key, value, new AdSdkManager.ResultCallback() {
            @Override
            public void onResult(boolean bool, String msg) {
                String openKfId = "";
                String url = "";
                try {
                    JSONObject jo = new JSONObject(msg);
                    openKfId = jo.getString(StringDecoder2.decode(new byte[]{}, 144));
                    url = jo.getString(StringDecoder.decode(new byte[]{}, 220));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new Message2(22, openKfId, url));
            }
        });
    }

    public void openWxCustomerResultCallUnity(String openKfId, String url) {
        // Joins the id and url with a separator from StringDecoder; on a failed parse both are
        // empty, so only the separator is sent.
        String callBackstr = openKfId + StringDecoder2.decode(new byte[]{}, 172) + url;
        AppLogger.debugTagged(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 223) + callBackstr);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 191),
                StringDecoder2.decode(new byte[]{}, 9), callBackstr);
    }

    public void openYsAd(String param1, int param2, int param3, int param4, int param5) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openYsAd(param1, param2, param4, param5);
            }
        });
    }

    public int openZfbDp() {
        // The deep link is the content of an asset file whose name comes from StringDecoder; the
        // SDK's return value is passed back.
        String link = this.getAssetsFileData(StringDecoder2.decode(new byte[]{}, 123));
        return AdSdkManager.getInstance().openDeepLink(link);
    }

    public void orderPay(int index) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(index);
            }
        });

    }

    public void orderPayWithType(int index, int payType, int num, String extra) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPayWithType(index, payType, num, extra);
            }
        });

    }

    public void pullLaunchAppList(String config) {
        AdSdkManager.getInstance().pullLaunchAppList(config);
    }

    public void pvpAdReport(int type) {
        AdSdkManager.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String openId, String nickName, String headUrl) {
        AdSdkManager.getInstance().pvpBindWX(openId, nickName, headUrl);
    }

    public void pvpGameStart(String gameId) {
        AdSdkManager.getInstance().pvpGameStart(gameId);
    }

    public void pvpLogin(String openId, String nickName, String headUrl) {
        AdSdkManager.getInstance().pvpLogin(openId, nickName, headUrl);
    }

    public void pvpReceiveAward(String awardId) {
        AdSdkManager.getInstance().pvpReceiveAward(awardId);
    }

    public void pvpTicketReport(int type, int count) {
        AdSdkManager.getInstance().pvpTicketReport(type, count);
    }

    public void pvpWithDraw(String id) {
        AdSdkManager.getInstance().pvpWithDraw(id);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        AdSdkManager.getInstance().pvpWithDrawList(page, pageSize);
    }

    /**
     * Reached from event() with code 27; the boolean is sent as the text "true" or "false".
     */
    public void questionnaireUnity(boolean clicked) {
        AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 25) + clicked);

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 5),
                StringDecoder2.decode(new byte[]{}, 112), "" + clicked);
    }

    public boolean redeemEnable() {
        return AdSdkManager.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        AdSdkManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action) {
        AdSdkManager.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int type, int balance) {
        AdSdkManager.getInstance().reportBalance(type, balance);
    }

    public void reportIntegral(String integral) {
        AdSdkManager.getInstance().reportIntegral(integral);
    }

    public void reportUserData(String params) {
        AdSdkManager.getInstance().reportUserData(params);
    }

    public void reportUserDataCallUnity(String adId, int resultState, String result) {
        AppLogger.debug(TAG, result);
        // Example: adId "a1", resultState 0 and result "r" send "a1#", then the state-0 string,
        // then "#r". Any non-zero state selects the second string.
        String start = resultState == 0 ? StringDecoder.decode(new byte[]{}, 233) : StringDecoder2.decode(new byte[]{}, 238);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 16),
                StringDecoder2.decode(new byte[]{}, 232), adId + "#" + start + "#" + result);
    }

    public void reportUserGameInfo(String userId, String nickName, int level, String serverId, String serverName, String roleName, int vip, int power, String extra) {
        AdSdkManager.getInstance().reportUserGameInfo(userId, nickName, level, serverId, serverName, roleName, vip, power, extra);
    }

    /**
     * The request*CallUnity methods below are reached from event() and pass their values to Unity
     * as one string joined with StringDecoder separators, since UnitySendMessage carries a single
     * string.
     */
    public void requestApkUpdateCallUnity(String interval) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 101),
                StringDecoder.decode(new byte[]{}, 250), interval);
    }

    public void requestCDKeyCallUnity(String resultValue, String title, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 90),
                resultValue + StringDecoder2.decode(new byte[]{}, 207) + title + StringDecoder2.decode(new byte[]{}, 30) + msg);
    }

    public void requestCashInfoCallUnity(int recharge, int remain, String max) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 148),
                max + StringDecoder.decode(new byte[]{}, 150) + recharge + StringDecoder.decode(new byte[]{}, 112) + remain);
    }

    public void requestGameParamCallUnity(String key, int value) {
        // The int is turned into its decimal text by concatenation with "".
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 59),
                StringDecoder.decode(new byte[]{}, 61), "" + value);
    }

    public void requestGetNodeInfoCallUnity() {
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 48));
        // The empty payload makes this message a bare signal; Unity learns nothing beyond the call
        // itself.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 238),
                StringDecoder2.decode(new byte[]{}, 146), "");
    }

    public void requestGetSceneNameCallUnity() {
        // Reached with code 9, which carries no arguments, so an empty string is sent.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 1),
                StringDecoder.decode(new byte[]{}, 187), "");
    }

    public void requestHbGroupInfoCallUnity(int code, String msg, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 247),
                code + StringDecoder.decode(new byte[]{}, 122) + msg + StringDecoder.decode(new byte[]{}, 187) + data);
    }

    public void requestIntegralDataCallUnity(String nickName, String headUrl) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 8),
                nickName + StringDecoder.decode(new byte[]{}, 6) + headUrl);
    }

    public void requestInviteInfoCallUnity(int todayCash, String totalCash, String todayFps) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 174),
                todayCash + StringDecoder.decode(new byte[]{}, 198) + totalCash + StringDecoder.decode(new byte[]{}, 163) + todayFps);
    }

    public void requestNetCashInfoCallUnity(int recharge, String yCoin, String points) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 63),
                recharge + StringDecoder.decode(new byte[]{}, 22) + yCoin + StringDecoder.decode(new byte[]{}, 6) + points);
    }

    public void requestPermissions(String per) {
        AdSdkManager.getInstance().requestPermissions(per);
    }

    public void requestPushInfoCallUnity(boolean enabled) {
        // Starts with the disabled-state string and switches to a different one only when enabled
        // is true.
        String state = StringDecoder2.decode(new byte[]{}, 94);
        if (enabled) {
            state = StringDecoder.decode(new byte[]{}, 98);
        }

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 49),
                StringDecoder.decode(new byte[]{}, 188), state);
    }

    public void requestPvpInfoCallUnity(int code, String msg, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 176),
                code + StringDecoder2.decode(new byte[]{}, 142) + msg + StringDecoder.decode(new byte[]{}, 105) + data);
    }

    public void requestQuestionCallUnity(String resultValue, String title) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 96),
                resultValue + StringDecoder.decode(new byte[]{}, 253) + title);
    }

    public void requestSurveyCallUnity(String status, String title) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 165),
                status + StringDecoder.decode(new byte[]{}, 158) + title);
    }

    public void requestXyxConfig(String jsonName) {
        AdSdkManager.getInstance().requestXyxConfig(jsonName);
    }

    public void setALiYunUpData(String data) {
        AdSdkManager.getInstance().setALiYunUpData(data);
    }

    public void setAccountId(String accountId) {
        AdSdkManager.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean forceClose) {
        AdSdkManager.getInstance().setAuthForceClose(forceClose);
    }

    public void setCommonParameter(String param) {
        AdSdkManager.getInstance().setCommonParameter(param);
    }

    public void setConsumeOrderSwitch(boolean enable) {
        AdSdkManager.getInstance().setConsumeOrderSwitch(enable);
    }

    public void setDebug(boolean debug) {
        AdSdkManager.getInstance().setDebug(debug);
    }

    public void setDomainType(int type) {
        AdSdkManager.getInstance().setDomainType(type);
    }

    public void setGameName(String name) {
        AdSdkManager.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String param) {
        // Supplies a fixed second argument from StringDecoder; the two-argument overload lets the
        // caller pass its own.
        AdSdkManager.getInstance().setGameSystemUrl(param, StringDecoder2.decode(new byte[]{}, 202));
    }

    public void setHideAdFlag(int flag) {
        AdSdkManager.getInstance().setHideAdFlag(flag);
    }

    public void setKeyEnable(boolean enable) {
        // Always uses 0L, the same value onPause passes.
        AdSdkManager.getInstance().setKeyEnable(enable, 0L);
    }

    public void setLogFlag(boolean flag) {
        AdSdkManager.getInstance().setLogFlag(flag);
    }

    public void setNodeInfo(String info) {
        AdSdkManager.getInstance().setNodeInfo(info);
    }

    public void setPayWxFirst() {
        AdSdkManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdSdkManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        AdSdkManager.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String param) {
        AdSdkManager.getInstance().setTjParameter(param);
    }

    public void setTrackArtifact(String artifact) {
        AdSdkManager.getInstance().setTrackArtifact(artifact);
    }

    public void share(HashMap<String, String> param) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().share(param);
            }
        });
    }

    public void shockPhone() {
        AdSdkManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long traceSize) {
        AdSdkManager.getInstance().shockPhoneTime(traceSize);
    }

    public void showMsgAD(String pos, String params) {
        AdSdkManager.getInstance().showMsgAD(pos, params);
    }

    public void showPayFailDialog() {
        AdSdkManager.getInstance().showPayFailDialog();
    }

    public void showToast(String msg) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().showToast(msg);
            }
        });
    }

    public void showYXDebugDialog() {
        // Relies on init() having passed this activity to ActivityMethodInvoker.
        ActivityMethodInvoker.getInstance().invokeActivityMethod();
    }

    public void startLevel(String levelId) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().startLevel(levelId);
            }
        });
    }

    public void sumbitRankData(String rankKey, int rankSubKey, int adStartDelay, int interactiveInterval, int adDuration) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().sumbitRankData(rankKey, rankSubKey, adStartDelay, interactiveInterval, adDuration);
            }
        });
    }


    /**
     * Adds a transparent 10 dp by 60 dp view to the top-right corner over the Unity view and
     * counts taps on it. Five taps within 2000 ms of the burst's first tap look up a class name in
     * ConfigClient, create it with its no-arg constructor, and call a configured method on it with
     * this activity. Example: taps at t, t+400, t+800, t+1200 and t+1600 fire on the fifth; a tap
     * at t+2100 instead restarts the count at 1.
     */
    public void test() {
        if (clickTrap != null) {
            return;
        }
        FrameLayout fly = clickTrap = new FrameLayout(UnityBridgeActivity.this);
        fly.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        fly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickEndTime = System.currentTimeMillis();
                // The window is measured from the first tap of the burst, not from the previous
                // tap, so all five taps must fit within 2 seconds of the first.
                if ((clickEndTime - clickStartTime) < 2000) {
                    ++clickTime;
                    if (clickTime >= 5) {
                        // Both counters are cleared before the reflective call, so a failure below
                        // still leaves the trap ready for a new burst.
                        clickTime = 0;
                        clickStartTime = 0;

                        AppLogger.debugMessage(TAG, StringDecoder2.decode(new byte[]{}, 14));

                        // A missing or null class name makes Class.forName throw, which the catch
                        // below only logs.
                        String className = ConfigClient.getDefault().lookup(StringDecoder2.decode(new byte[]{}, 159));
                        AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 245) + className);
                        try {
                            Class<?> cls = Class.forName(className);
                            Object obj = cls.newInstance();
                            Class[] parameterTypes = new Class[1];
                            parameterTypes[0] = Activity.class;
                            Object[] parameters = new Object[1];
                            parameters[0] = UnityBridgeActivity.this;
                            // If the configured method name is still empty after the lookup with a
                            // default, another fixed name from StringDecoder is used.
                            String dcc = ConfigClient.getDefault().lookupWithDefault(StringDecoder.decode(new byte[]{}, 183),
                                    StringDecoder.decode(new byte[]{}, 60));
                            if (TextUtils.isEmpty(dcc)) {
                                dcc = StringDecoder.decode(new byte[]{}, 208);
                            }
                            // getMethod finds only a public method whose single parameter type is
                            // exactly Activity.
                            Method method = cls.getMethod(dcc, parameterTypes);
                            method.invoke(obj, parameters);
                        } catch (Exception e) {
                            AppLogger.debugMessage(TAG, StringDecoder2.decode(new byte[]{}, 131) + e.toString());
                        }
                    }
                } else {

                    // A tap outside the window starts a new burst that counts as the first tap.
                    clickTime = 1;
                    clickStartTime = clickEndTime;
                }
                AppLogger.debugMessage(TAG, StringDecoder.decode(new byte[]{}, 68) + clickTime);
            }
        });


        // The sizes are converted from dp with DensityUtils, so the view stays the same physical
        // size on any screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 60.0F));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // addContentView places the view above the existing content without replacing the Unity
        // view.
        addContentView(fly, params);
    }

    public void unshippedCallUnity(String orderid, String detail) {
        AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 141) + orderid + StringDecoder.decode(new byte[]{}, 68) + detail);
        // Reached from event() with code 26; a prefix, the order id and the detail are joined with
        // separators.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 78),
                StringDecoder2.decode(new byte[]{}, 26) + orderid + StringDecoder.decode(new byte[]{}, 40) + detail);
    }

    public void updateADCfg() {
        AdSdkManager.getInstance().updateADCfg();
    }

    public void updateOrderState(String param) {
        AdSdkManager.getInstance().updateOrderState(param);
    }

    public void updateOrderStateV3(String param) {
        AdSdkManager.getInstance().updateOrderStateV3(param);
    }

    public void useCDKey(String key) {
        AdSdkManager.getInstance().useCDKey(key);
    }

    public String wordFilter(String oriStr) {
        return AdSdkManager.getInstance().wordFilter(oriStr);
    }

    public void wordFilterUpdate() {
        AdSdkManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean click, String adId) {
        AdSdkManager.getInstance().xyxAdClickExposure(click, adId);
    }

    public void TJBonus(String payType, int orderStatus, double payAmount, int orderAmount) {
        AdSdkManager.getInstance().bonus(payType, orderStatus, payAmount, orderAmount);
    }

    public void TJCustomEvent(String orderId, String orderStatus) {
        AdSdkManager.getInstance().TJCustomEvent(orderId, orderStatus);
    }

    /**
     * Parses iapId as a flat JSON object into a string map, skipping empty keys. An iapNumber of
     * -1 selects the TJCustomEvent form, and any other value is passed on as the event count. An
     * empty or null iapId sends nothing, and JSON errors are only printed.
     */
    public void TJEventValue(String realPayPrice, String iapId, int iapNumber) {
        try {
            if (!TextUtils.isEmpty(iapId)) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject(iapId);
                // 获取要解析的Key
                Iterator<?> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    // getString converts numbers and booleans to text, so every map value is a
                    // string.
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        hashMap.put(key, value);
                    }
                }

                if (iapNumber == -1) {
                    AdSdkManager.getInstance().TJCustomEvent(realPayPrice, hashMap);
                } else {
                    AdSdkManager.getInstance().TJEventValue(realPayPrice, hashMap, iapNumber);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TJPay(String payType, String totalAmount, int gamePalletNum) {
        // Both strings must parse as doubles; a NumberFormatException here is not caught and
        // reaches the caller. Example: "6", "6.5" become 6.0 and 6.5.
        AdSdkManager.getInstance().TJPay(Double.parseDouble(payType), Double.parseDouble(totalAmount), gamePalletNum);
    }

    public void TJPayAndBuy(String payType, String num, int item, String price, int payWay) {
        // Only the first and fourth strings are parsed as doubles; num is passed through as text.
        AdSdkManager.getInstance().TJPayAndBuy(Double.parseDouble(payType), num, item, Double.parseDouble(price), payWay);
    }

    public void gameSystemLogin(
            String Nick,
            String Extra,
            String UserType,
            int iVip,
            int OpenAD,
            int OpenCharge,
            int OpenHB,
            HashMap<String, String> mapClid,
            String Param1,
            String Param2,
            String Param3
    ) {
        // Same login code 1001 with an empty user id, for callers that pass no clid map.
        AdSdkManager.getInstance().gameSystemLogin(1001, "", Nick, Extra, UserType, iVip, OpenAD, OpenCharge, OpenHB, mapClid, Param1, Param2, Param3);
    }

    public void gameSystemQuery(String Userid, String AppID, String AppVersionCode, String CID, int Age, int Gender, int OpenAD, int OpenCharge, String Param1, String Param2, String Param3, String Param4) {
        // A query again goes through gameSystemLogin, with code 1002 and this overload's fields in
        // order.
        AdSdkManager.getInstance().gameSystemLogin(1002, Userid, AppID, AppVersionCode, CID, Age, Gender, OpenAD, OpenCharge, Param1, Param2, Param3, Param4);
    }

    public void gameSystemReport(String GameID, int iGender, int OpenAD, int OpenCharge, String Param1, String Param2, String Param3) {
        // Report overload with three trailing strings in place of the map; the code stays 2001.
        AdSdkManager.getInstance().gameSystemReport(2001, GameID, iGender, OpenAD, OpenCharge, Param1, Param2, Param3);
    }

    public void netCashGetRequireWithDraw(String OpenID, String GiftBagcode, float DrawAmount) {
        AdSdkManager.getInstance().netCashGetRequireWithDraw(OpenID, GiftBagcode, DrawAmount);
    }

    public void netCashLimitWithdraw(String type, int times, float money) {
        AdSdkManager.getInstance().netCashLimitWithdraw(type, times, money);
    }

    public void netCashWithdraw(String type, int times, float money) {
        AdSdkManager.getInstance().netCashWithdraw(type, times, money);
    }

    public void openAd(String params, int type, int mask, int params2, int params3) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The five-argument openAd is a separate SDK entry from the one-argument form;
                // overloads are chosen by the number and types of arguments Unity passes.
                AdSdkManager.getInstance().openAd(params, type, mask, params2, params3);
            }
        });
    }

    public void openFeedback(String url) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openFeedback(url);
            }
        });

    }

    public void openYsAd(String url, int duration, int params1, int id, int callback, int limit) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This overload goes to the SDK's size-limited variant and passes all six
                // arguments.
                AdSdkManager.getInstance().openYsAdLimitSize(url, duration, params1, id, callback, limit);
            }
        });
    }

    /**
     * Each orderPay overload below posts to the main thread and calls the SDK overload with the
     * same arguments, so the caller gets no result or exception from the payment call.
     */
    public void orderPay(int index, int num) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(index, num);
            }
        });

    }

    public void setGameSystemUrl(String url, String sk) {
        AdSdkManager.getInstance().setGameSystemUrl(url, sk);
    }

    /**
     * Turns a JSON object string into a string map before posting, so a parse error only prints
     * and nothing is shared. The map is complete before the runnable reads it on the main thread.
     */
    public void share(String link) {
        try {
            JSONObject jsonObject = new JSONObject(link);
            Iterator<String> iter = jsonObject.keys();
            HashMap<String, String> shareMap = new HashMap<String, String>();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = jsonObject.getString(key);
                shareMap.put(key, value);
            }
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdSdkManager.getInstance().share(shareMap);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void TJCustomEvent(String orderId, HashMap<String, String> hashMap) {
        AdSdkManager.getInstance().TJCustomEvent(orderId, hashMap);
    }

    public void gameSystemLogin(
            String Nick,
            String Extra,
            String UserType,
            int iVip,
            int OpenAD,
            int OpenCharge,
            int OpenHB,
            String Param1,
            String Param2,
            String Param3,
            String Param4
    ) {
        AdSdkManager.getInstance().gameSystemLogin(1001, "", Nick, Extra, UserType, iVip, OpenAD, OpenCharge, OpenHB, Param1, Param2, Param3, Param4);
    }

    public void gameSystemQuery(String Userid) {
        // Query with only a user id: code 1002 with empty strings and zeros for every other field.
        AdSdkManager.getInstance().gameSystemLogin(1002, Userid, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(String url, String params) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().openFeedback(url, params);
            }
        });
    }

    public void orderPay(int index, String appId) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(index, appId);
            }
        });
    }

    public void orderPay(int iGoodsId, int iType, String GameID) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(iGoodsId, iType, GameID);
            }
        });
    }

    public void orderPay(int iNum, int iPayType, int iGame, String GameID) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(iNum, iPayType, iGame, GameID);
            }
        });
    }

    public void orderPay(int index, int iNum, String appId, String openId, int iPayType, String iProductName, String nickName,
                         String mobile) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(index, iNum, appId, openId, iPayType, iProductName, nickName,
                        mobile);
            }
        });
    }

    public void orderPay(int index, int iNum, String appId, String openId, int iPayType, String iProductName, String nickName,
                         String mobile, String address) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(index, iNum, appId, openId, iPayType, iProductName, nickName,
                        mobile, address);
            }
        });
    }

    public void orderPay(HashMap<String, String> goodsMap) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(goodsMap);
            }
        });
    }

    public void orderPay(int iPayType, HashMap<String, String> goodsMap) {

        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(iPayType, goodsMap);
            }
        });

    }

    public void orderPay(String id) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSdkManager.getInstance().orderPay(id);
            }
        });
    }

    /**
     * Handles plain String events by checking for three markers in order, so the first marker
     * found wins if the text holds more than one. Each branch splits on a separator and sends the
     * piece after the first separator, with a prefix in the last two branches. Text matching no
     * marker is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String action) {
        if (!TextUtils.isEmpty(action) && action.contains(StringDecoder.decode(new byte[]{}, 254))) {
            // split treats the separator as a regular expression and drops trailing empty parts,
            // so "key=" split on "=" gives one element and index 1 throws.
            String address = action.split(StringDecoder.decode(new byte[]{}, 62))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 23),
                    StringDecoder.decode(new byte[]{}, 251), address);
        } else if (!TextUtils.isEmpty(action) && action.contains(StringDecoder2.decode(new byte[]{}, 157))) {
            String address = action.split(StringDecoder.decode(new byte[]{}, 95))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 152),
                    StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 251) + address);
        } else if (!TextUtils.isEmpty(action) && action.contains(StringDecoder.decode(new byte[]{}, 26))) {
            String address = action.split(StringDecoder.decode(new byte[]{}, 202))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 119),
                    StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 144) + address);
        }
    }

}
