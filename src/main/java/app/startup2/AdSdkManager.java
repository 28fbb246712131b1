package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.asset.codec.MmkvStore;
import app.asset.codec.PrefsStore;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.draneza.DraneZaDialogActivity;
import com.hkwmod.ConfigBridge;
import com.lorvavik.AuthDialogActivity;
import com.renvaza.MiAuthDialogActivity;
import com.ui.dialog.DialogActivity;
import com.yh.wdxxqs.mi.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import app.asset.codec.FileLauncher;
import app.asset.codec.ThreadUtils;
import app.config.RemoteConfig;
import app.config.model.NoticeDialog;
import app.crypto.strings.SecondaryStringDecoder;
import app.crypto.strings.StringDecoder2;
import app.dialog.IdCardValidator;
import app.display.cutout.CutoutUtils;
import app.download.work.DownloadEvent;
import app.download.work.DownloadTaskManager;
import app.download.work.DownloadWorker;
import app.guard.AccessGate;
import app.guard.GateListener;
import app.launch.CdKeyDialog;
import app.launch.ConfigHolder;
import app.launch.Message2;
import app.messaging.notification.NotificationHelper;
import app.messaging.toast.ToastUtil;
import app.share.LauncherHelper;
import app.ui.dialog.listeners.UpdateDialogHelper;
import app.ui.dialog.listeners.UpdateInfo;
import app.worker.ExitDialogWorker;

/**
 * The SDK facade: the application, the launcher activity and the modules all reach the program through it.
 */
public class AdSdkManager implements androidx.lifecycle.DefaultLifecycleObserver {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private Application application;
    private Context context;
    private Activity activity;
    private Activity currentActivity;
    private Activity lastActivity;
    private boolean logEnabled;
    private boolean loaded;
    private boolean inited;
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public static AdSdkManager getInstance2() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.context = base;
        MmkvStore.init(base);
        PrefsStore.init(base);
        app.config.util.PayManager.getPayManager().applicationAttachBaseContext(application, base);
        com.talmetec.dispatch.EventDispatcher.getInstance().applicationAttachBaseContext(application, base);
        ad.manager.AdManager2.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        ms.bz.bd.c.Pgl.ContextHolder.getInstance().setContext(application);
        app.config.util.PayManager.getPayManager().applicationOnCreate(application);
        com.talmetec.dispatch.EventDispatcher.getInstance().applicationOnCreate(application);
        com.xiaomi.onetrack.context.ReceiverRegistrar.init(application);
        ad.manager.AdManager2.getInstance().applicationOnCreate(application);
    }

    // 启动 Activity 调用：记下它并走 SdkBootstrap 的初始化
    public void initContext(Activity activity) {
        setActivity(activity);
        SdkBootstrap.initialize(activity, new FeatureFlags.Builder().setVerbose(logEnabled).build());
    }

    public void init() {
        inited = true;
        app.config.util.PayManager.getPayManager().setPayAgentListener(payResultListener);
        com.talmetec.dispatch.EventDispatcher.getInstance().init(getContext());
        app.config.remote.AdSdkInitializer.getInstance().start();
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.lastActivity = activity;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isReady() {
        return inited && loaded;
    }

    public void activityOnCreate(Activity activity) {
        this.lastActivity = activity;
        com.sdk.social.AgentManager.getInstance().activityOnCreate(activity);
        app.config.util.PayManager.getPayManager().activityOnCreate(activity);
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnCreate(activity);
        ad.manager.AdManager2.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        this.lastActivity = activity;
        com.sdk.social.AgentManager.getInstance().activityOnResume(activity);
        app.config.util.PayManager.getPayManager().activityOnResume(activity);
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnResume(activity);
        ad.manager.AdManager2.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        app.config.util.PayManager.getPayManager().activityOnPause(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
        com.sdk.social.AgentManager.getInstance().activityOnPause(activity);
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnPause(activity);
        ad.manager.AdManager2.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        app.config.util.PayManager.getPayManager().activityOnDestroy(activity);
        if (lastActivity == activity) {
            lastActivity = null;
        }
        com.sdk.social.AgentManager.getInstance().activityOnDestroy(activity);
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnDestroy(activity);
        ad.manager.AdManager2.getInstance().activityOnDestroy(activity);
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.lastActivity = activity;
        com.sdk.social.AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        com.talmetec.dispatch.EventDispatcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application != null ? application : context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }
    // ---- login ----
    public interface ResultCallback {
        void onResult(boolean ok, String msg);
    }

    private static com.sdk.social.AgentManager agents() {
        return com.sdk.social.AgentManager.getInstance();
    }

    public void login(int agentType, ResultCallback callback) {
        agents().login(agentType, new com.jalvinex.CallbackAdapter(new com.jalvinex.CallbackHolder(callback)));
    }

    // 先登录，登录成功再取用户信息
    public void loginAndGetUserInfo(final int agentType, final ResultCallback callback) {
        login(agentType, new ResultCallback() {
            @Override
            public void onResult(boolean ok, String msg) {
                if (ok) {
                    getUserInfo(agentType, callback);
                } else {
                    callback.onResult(false, msg);
                }
            }
        });
    }

    public void getUserInfo(int agentType, ResultCallback callback) {
        agents().updateUserInfo(agentType, new com.jalvinex.CallbackAdapter(new com.jalvinex.CallbackHolder(callback)));
    }

    public boolean isSupportSocialAgent(int agentType) {
        return agents().isSupportSocialAgent(agentType);
    }

    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        agents().openWxCustomer(corpId, url, new com.jalvinex.CallbackAdapter(new com.jalvinex.CallbackHolder(callback)));
    }

    // 不带代理类型的账号调用走默认代理
    public void openMiniProgram(String userName, String path) {
        com.garlaTix.social.login.SocialLoginSdk agent = agents().getDefaultAgent();
        if (agent != null) {
            agents().launchMiniProgram(agent.getType(), userName, path);
        }
    }

    public void closeAccount() {
        com.garlaTix.social.login.SocialLoginSdk agent = agents().getDefaultAgent();
        if (agent != null) {
            agents().logout(agent.getType());
        }
    }

    // 1: 默认代理已登录，0: 未登录
    public int authState() {
        com.garlaTix.social.login.SocialLoginSdk agent = agents().getDefaultAgent();
        return agent != null && agents().isLogined(agent.getType()) ? 1 : 0;
    }

    public void share(HashMap<String, String> params) {
        agents().share(params);
    }

    // ---- pay ----
    // 支付结果交给游戏：Message2 code 11（结果码, 金额分, 计费点, 订单号）
    private final app.config.util.PayManager.PayAgentListener payResultListener = new app.config.util.PayManager.PayAgentListener() {
        @Override
        public void onInitPayAgentFinish(com.o.pay.agent.BasePayAgent agent) {
        }

        @Override
        public void onPayFinish(app.config.util.PayParams payParams) {
            postPayResult(payParams);
        }
    };

    private final app.config.util.PayManager.OrderFinishListener orderFinishListener = new app.config.util.PayManager.OrderFinishListener() {
        @Override
        public void onFinish(app.config.util.PayParams payParams) {
            postPayResult(payParams);
        }
    };

    private static app.config.util.PayManager pay() {
        return app.config.util.PayManager.getPayManager();
    }

    private static void postPayResult(app.config.util.PayParams payParams) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.launch.Message2(11, String.valueOf(payParams.getResultCode()),
                payParams.getStatus(), String.valueOf(payParams.getExpireTime()), payParams.getOrderId()));
    }

    // 计费点：该支付方式的 agent 里 id 为 index 的第一项
    private static HashMap<String, String> feeItem(int payType, int index) {
        com.o.pay.agent.BasePayAgent agent = pay().findAgentByPayType(payType);
        java.util.List<HashMap<String, String>> items = agent == null || agent.getFeeInfo() == null ? null : agent.getFeeInfo().findAllEntriesById(index);
        return items == null ? null : items.get(0);
    }

    // 游戏或计费点文件里的数字，不是数字时为 -1（没有这个计费点 / 价格无效）
    private static int toInt(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // 按计费点下单：价格（分）乘数量，商品名为弹框内容
    private static app.config.util.PayParams payParams(int index, int payType, int num, String extra) {
        app.config.util.PayParams params = new app.config.util.PayParams();
        params.setPayType(payType);
        params.setExpireTime(index);
        params.setAttach(extra);
        HashMap<String, String> item = feeItem(payType, index);
        if (item != null) {
            params.setStatus(toInt(item.containsKey("price") ? item.get("price") : "0") * num);
            params.setNotifyUrl(item.containsKey("name") ? item.get("name") : "");
        }
        return params;
    }

    public void orderPay(int index) {
        orderPayWithType(index, 0, 1, "");
    }

    public void orderPay(String index) {
        orderPay(toInt(index));
    }

    public void orderPay(int index, int num) {
        orderPayWithType(index, 0, num, "");
    }

    public void orderPay(int index, String appId) {
        orderPayWithType(index, 0, 1, appId);
    }

    public void orderPay(int index, int payType, String gameId) {
        orderPayWithType(index, payType, 1, gameId);
    }

    public void orderPay(int num, int payType, int index, String gameId) {
        orderPayWithType(index, payType, num, gameId);
    }

    public void orderPay(int index, int num, String appId, String openId, int payType, String productName, String nickName, String mobile) {
        orderPay(index, num, appId, openId, payType, productName, nickName, mobile, "");
    }

    public void orderPay(int index, int num, String appId, String openId, int payType, String productName, String nickName, String mobile, String address) {
        app.config.util.PayParams params = payParams(index, payType == 0 ? pay().getDefaultPayType() : pay().resolvePayType(payType), num, appId);
        params.setDescription(productName);
        params.putExtra("openId", openId);
        params.putExtra("nickName", nickName);
        params.putExtra("mobile", mobile);
        params.putExtra("address", address);
        app.config.util.PaymentManager.getInstance().orderPay(params);
    }

    public void orderPay(HashMap<String, String> goods) {
        orderPay(0, goods);
    }

    public void orderPay(int payType, HashMap<String, String> goods) {
        app.config.util.PayParams params = new app.config.util.PayParams(goods);
        if (params.getPayType() == 0) {
            params.setPayType(payType == 0 ? pay().getDefaultPayType() : pay().resolvePayType(payType));
        }
        app.config.util.PaymentManager.getInstance().orderPay(params);
    }

    // payType 为游戏的支付方式（0 为默认），经 PayManager 换成 agent 的类型
    public void orderPayWithType(int index, int payType, int num, String extra) {
        int type = payType == 0 ? pay().getDefaultPayType() : pay().resolvePayType(payType);
        app.config.util.PaymentManager.getInstance().orderPay(payParams(index, type, num, extra));
    }

    public boolean isPayReady() {
        com.o.pay.agent.BasePayAgent agent = pay().findAgentByPayType(pay().getDefaultPayType());
        return agent != null && agent.isInited();
    }

    public int getDefaultPayType() {
        return pay().getDefaultPayType();
    }

    public String getFeeInfoByType(int payType) {
        com.o.pay.agent.BasePayAgent agent = pay().findAgentByPayType(payType);
        return agent != null && agent.getFeeInfo() != null ? agent.getFeeInfoString() : "";
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getFeeItemByTypeAndId(int payType, int id) {
        HashMap<String, String> item = feeItem(payType, id);
        return item == null ? "" : new org.json.JSONObject(item).toString();
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public boolean isBillingPointExist(String id) {
        return feeItem(getDefaultPayType(), toInt(id)) != null;
    }

    // 订单查询：PayManager 已完成、还没交给游戏的订单
    private static app.config.util.PayParams finishedOrder(String orderId) {
        for (app.config.util.PayParams order : pay().pendingOrders) {
            if (order.getOrderId().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    // 没有这笔订单时回答默认结果码 -4
    public void getOrderData(String orderId) {
        app.config.util.PayParams order = finishedOrder(orderId);
        if (order == null) {
            order = new app.config.util.PayParams();
            order.setOrderId(orderId);
        }
        postPayResult(order);
    }

    public void getOrderDataV3(String orderId) {
        getOrderData(orderId);
    }

    public void getLostOrderData() {
        for (app.config.util.PayParams order : new java.util.ArrayList<>(pay().pendingOrders)) {
            postPayResult(order);
        }
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    // 补单：交出已完成的订单，之后完成的订单直接交给游戏
    public void replenishmentPayOrder() {
        pay().setOrderFinishListener(orderFinishListener);
    }

    // 游戏已发货
    public void updateOrderState(String orderId) {
        pay().pendingOrders.remove(finishedOrder(orderId));
    }

    public void updateOrderStateV3(String orderId) {
        updateOrderState(orderId);
    }

    public String consumePayOrder(String orderId) {
        app.config.util.PayParams order = finishedOrder(orderId);
        pay().pendingOrders.remove(order);
        return order == null ? "" : app.config.util.PayParams.getOrderInfo(order);
    }

    // 向订单服务查询，确认的订单经 PayManager 补发
    public void checkOrderId(String orderId) {
        app.config.util.PageLoader.getInstance().fetchWithRetry(orderId, new app.callback.ResultCallback() {
            @Override
            public void onResult(model.ModuleInfo result, model.AppInfo order) {
                pay().handleChannelInfo(result, order);
            }
        });
    }

    // 支付方式优先：11 为微信、10 为支付宝（猜测：PayChannel 的主、次按钮）
    public void setPayWxFirst() {
        pay().setCurrentPayType(11);
    }

    public void setPayZfbFirst() {
        pay().setCurrentPayType(10);
    }

    public void showPayFailDialog() {
        pay().channelHelper.showDialog(getContext().getString(com.yh.wdxxqs.mi.R.string.pay_fail));
    }

    // 游戏上报的支付：金额（分）计入统计
    public void reportPayResult(String orderId, int payType, int num, int cash) {
        app.config.util.PayParams params = new app.config.util.PayParams();
        params.setOrderId(orderId);
        params.setPayType(payType);
        params.setExpireTime(num);
        params.setStatus(cash);
        params.setResultCode(0);
        pay().reportOrder(params);
    }

    public void setConsumeOrderSwitch(boolean enable) {
        app.config.util.ConfigHelper.setConsumeOrderSwitch(enable);
    }

    public boolean getConsumeOrderSwitch() {
        return app.config.util.ConfigHelper.getConsumeOrderSwitch();
    }

    // 退出框调试按钮：结束游戏界面
    public void release() {
        if (getLastActivity() != null) {
            getLastActivity().finish();
        }
    }

    // ---- screens ----

    // 在线参数里的公告配置与更新配置（JSON）
    public static final String KEY_GAME_NOTICE = "game_notice_config";
    public static final String KEY_LOGIN_NOTICE = "login_notice_config";
    public static final String KEY_UPDATE_INFO = "update_info";

    private boolean forceUpdate;

    // 隐私协议：未同意过时打开 ProtocolDialogActivity，同意/拒绝回到 listener；同意过直接 onSuccess
    public void checkPrivacyAgreement(Activity activity, int companyIndex, GateListener listener) {
        AccessGate.requireLogin(activity, companyIndex, listener);
    }

    // 实名认证提示：华为、vivo 机型用各自的提示页，其余用小米的
    public void openAuth() {
        Activity activity = getLastActivity();
        if (activity == null) {
            return;
        }
        Class<?> page = MiAuthDialogActivity.class;
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            page = AuthDialogActivity.class;
        } else if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            page = DraneZaDialogActivity.class;
        }
        activity.startActivity(new Intent(activity, page));
    }

    public void certification(String userName, String idCard) {
        openAuth();
    }

    // 顶部消息条
    public void showTopMessage(String message) {
        Activity activity = getLastActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, DialogActivity.class).putExtra(SecondaryStringDecoder.decode(new byte[]{}, 34), message));
        }
    }

    public void getGameNoticeConfig() {
        NoticeDialog.getInstance().showNext(ConfigBridge.getValue(KEY_GAME_NOTICE));
    }

    public void getLoginNoticeConfig() {
        NoticeDialog.getInstance().showNext(ConfigBridge.getValue(KEY_LOGIN_NOTICE));
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    // 更新信息：在线参数里的更新配置交给更新弹窗，检查间隔回给游戏（code 17）
    public String getUpdateInfo() {
        String config = ConfigBridge.getValue(KEY_UPDATE_INFO);
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        UpdateInfo info = new UpdateInfo(PrefsStore.jsonToStringMap(config));
        if (forceUpdate) {
            info.setForceUpdate(true);
        }
        UpdateDialogHelper.getInstance().show(getLastActivity(), info, true);
        EventBus.getDefault().post(new Message2(17, String.valueOf(info.getInterval())));
        return config;
    }

    public void hideUpdateWin() {
        UpdateDialogHelper.getInstance().hide();
    }

    public boolean identityCardVerification(String idCard) {
        // 校验通过时 validateIdCard 返回的结果串
        return StringDecoder2.decode(new byte[]{}, 74).equals(IdCardValidator.validateIdCard(idCard));
    }

    // 兑换码：弹出输入框（带上游戏给的码），确认后交给 ConfigHolder 上报
    public void useCDKey(String key) {
        final Activity activity = getLastActivity();
        if (activity == null) {
            return;
        }
        CdKeyDialog dialog = new CdKeyDialog(activity, R.style.sc_cdkey_dialog);
        dialog.setListener(new CdKeyDialog.Listener() {
            @Override
            public void startUseCDKey(String cdKey) {
                ConfigHolder.getInstance().reportCdKey(activity, cdKey);
            }
        });
        dialog.show();
        dialog.cdKeyInput.setText(key);
    }

    // 下载安装包：带通知栏进度，下载完成后打开安装
    public void downloadApp(String url) {
        final Context ctx = getContext();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(ctx);
        long taskId = manager.submitTask(new DownloadTaskManager.TaskInfo(url).setMetered(true));
        manager.addListener(taskId, new DownloadTaskManager.TaskListener() {
            @Override
            public void onEvent(DownloadEvent event) {
                if (event.getState() == DownloadWorker.STATE_SUCCESS) {
                    FileLauncher.launch(ctx, new File(event.getMessage()));
                }
            }
        });
    }

    // 分享：取 ShareData 的 url、author 两项
    public void openUrl(String url) {
        LauncherHelper.getLauncher().launchActivity(getLastActivity(), url, "", "");
    }

    public void openPrivacyPolicy() {
        RemoteConfig.getInstance().showSecondaryAgreement(getLastActivity(), 1);
    }

    public void openUserAgreement() {
        RemoteConfig.getInstance().showPrimaryAgreement(getLastActivity(), 1);
    }

    public void openUserAgreementNoCompany() {
        RemoteConfig.getInstance().showPrimaryAgreement(getLastActivity(), 0);
    }

    // 用系统浏览器打开用户协议
    public void openUserAgreementByWeb() {
        Activity activity = getLastActivity();
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfig.getInstance().getPrimaryUrl())));
        }
    }

    public void applicationExit() {
        WorkManager.getInstance(getContext()).enqueue(new OneTimeWorkRequest.Builder(ExitDialogWorker.class).build());
    }

    public void openExitGame() {
        applicationExit();
    }

    // 本地通知：delay 毫秒后以 id 为键显示，标题为应用名
    public void notifyNotification(final int id, final String content, long delay, final int type, HashMap<String, String> extras) {
        final Context ctx = getContext();
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                String title = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
                NotificationHelper.getInstance(ctx).showNotification(title, content, String.valueOf(id), type, 1);
            }
        }, delay);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    public boolean checkHasCutout() {
        Activity activity = getLastActivity();
        return activity != null && CutoutUtils.hasDisplayCutout(activity);
    }

    // 去掉刘海后的安全区域，"left top right bottom"
    public String getScreenSafeRect() {
        Activity activity = getLastActivity();
        return activity == null ? "" : CutoutUtils.getSafeAreaInsets(activity).flattenToString();
    }

    // ---- analytics ----

    private static com.talmetec.dispatch.EventDispatcher dispatcher() {
        return com.talmetec.dispatch.EventDispatcher.getInstance();
    }

    public void TJCustomEvent(String eventId) {
        dispatcher().event(getContext(), eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        dispatcher().event(getContext(), eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        dispatcher().event(getContext(), eventId, params);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        dispatcher().eventValue(getContext(), eventId, params, value);
    }

    public void TJPay(double money, double coin, int source) {
        dispatcher().pay(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
        dispatcher().pay(money, item, number, price, source);
    }

    public void buy(String item, int number, double price) {
        dispatcher().buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        dispatcher().use(item, number, price);
    }

    public void bonus(double coin, int source) {
        dispatcher().bonus(coin, source);
    }

    public void bonus(String item, int number, double price, int source) {
        dispatcher().bonus(item, number, price, source);
    }

    public void startLevel(String level) {
        dispatcher().startLevel(level);
    }

    public void finishLevel(String level, String score) {
        dispatcher().finishLevel(level, score);
    }

    public void failLevel(String level, String reason) {
        dispatcher().failLevel(level, reason);
    }

    public void onPageStart(String page) {
        dispatcher().onPageStart(page);
    }

    public void onPageEnd(String page) {
        dispatcher().onPageEnd(page);
    }

    public void profileSignIn(String accountId, String accountType) {
        dispatcher().profileSignIn(accountId, accountType);
    }

    public void profileSignOff() {
        dispatcher().profileSignOff();
    }

    public void setAccountId(String accountId) {
        dispatcher().setAccountId(accountId);
    }

    // 游戏的通用参数（JSON）加到每个事件
    public void setCommonParameter(String param) {
        this.commonParameter = param;
        dispatcher().trackCommonParameter(app.localstore.LocalStore.getInstance().jsonToMap(param));
    }

    public void setTjParameter(String param) {
        dispatcher().trackCustomParameter(param);
    }

    // 类型作为事件的标签
    public void kafkaReport(int type, String event) {
        dispatcher().event(getContext(), event, String.valueOf(type));
    }

    // 上报服务器首次返回的投放渠道与投放用户 id（EventUploader.applyConfig），供 getBuyChannel/getBuyUserId 读取
    public void onAdResult(String channel, String userId, int mode) {
        MmkvStore.putString(KEY_BUY_CHANNEL, channel);
        MmkvStore.putString(KEY_BUY_USER_ID, userId);
    }

    // ---- ads ----

    private int hideAdFlag;

    // 广告结果回传给游戏（UnityBridgeActivity.adevent）
    public void adResult(app.launch.ListingRecord record) {
        org.greenrobot.eventbus.EventBus.getDefault().post(record);
    }

    // order：广告的 JSON 参数
    public void openAd(String order) {
        ad.manager.AdManager2.getInstance().loadAd(order);
    }

    // 原生广告：按广告位取素材，展开到宿主
    public void openAd(String sectionId, int imgWidth, int imgHeight, int videoWidth, int videoHeight) {
        ad.manager.AdManager2 manager = ad.manager.AdManager2.getInstance();
        ads.nativevideo.views.NativeAdView nativeAd = manager.requestNativeAd(sectionId, imgWidth, imgHeight, videoWidth, videoHeight);
        if (nativeAd != null) {
            manager.openEmbeddedAd(nativeAd, manager.createHost(nativeAd.getAdData()));
        }
    }

    public void openYsAd(String sectionId, int imgWidth, int imgHeight, int videoWidth) {
        openAd(sectionId, imgWidth, imgHeight, videoWidth, 0);
    }

    public void openYsAdLimitSize(String sectionId, int imgWidth, int imgHeight, int videoWidth, int videoHeight, int limit) {
        openAd(sectionId, imgWidth, imgHeight, videoWidth, videoHeight);
    }

    public void closeAd(String order) {
        ad.manager.AdManager2.getInstance().closeAd(order);
    }

    public boolean isAdReady(String order) {
        ad.manager.AdInfo info = ad.manager.AdManager2.getInstance().parseAdInfo(order);
        return info != null && info.getStatus() == ad.manager.AdInfo.STATUS_READY;
    }

    public boolean isAdTypeExist(String order) {
        return ad.manager.AdManager2.getInstance().parseAdInfo(order) != null;
    }

    public void showMsgAD(String adKey, String order) {
        ad.manager.AdManager2.getInstance().loadAd(order);
    }

    public void closeMSGAD(String adKey) {
        ad.manager.AdManager2.getInstance().closeNativeAd(adKey);
    }

    public void openAutoPos(String pos) {
        ad.manager.AdManager2.getInstance().showLayout();
    }

    public void closeAutoPos(String pos) {
        ad.manager.AdManager2.getInstance().hideLayout();
    }

    public int getBannerHeight(String layoutName) {
        android.widget.FrameLayout layout = ad.manager.AdManager2.getInstance().findLayout(layoutName);
        return layout == null ? 0 : layout.getHeight();
    }

    // 1：隐藏横幅，0：显示
    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
        if (flag == 1) {
            ad.manager.AdManager2.getInstance().hideBanner();
        } else {
            ad.manager.AdManager2.getInstance().showBanner();
        }
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    // 曝光、点击计数
    public void exposure(String adId, String type) {
        ad.manager.BeaconSender.getInstance().recordEvent(type);
    }

    public void xyxAdClickExposure(boolean click, String adId) {
        if (click) {
            ad.manager.BeaconSender.getInstance().recordEvent(adId);
        } else {
            ad.manager.BeaconSender.getInstance().recordResult(adId);
        }
    }

    // ---- config ----
    private String gameSystemUrl = "";
    private String gameSystemKey = "";
    private int domainType;
    private String commonParameter = "";

    // 在线参数
    public String getConfigValue(String key) {
        return com.hkwmod.ConfigBridge.getValue(key);
    }

    // 远程配置里以模块名命名的规则，答其参数（JSON）；没有时为空
    public String getCustomSwitch(String moduleName) {
        app.config.xml.RemoteConfig config = app.config.remote.ConfigManager.getInstance().config;
        if (config != null) {
            for (app.config.xml.RemoteConfig.Rule rule : config.rules) {
                if (rule.name.equalsIgnoreCase(moduleName)) {
                    return new org.json.JSONObject(rule.params).toString();
                }
            }
        }
        return "";
    }

    // 远程配置里广告位（分组）下某一项的值
    public String getAdPositionParam(String position, String key) {
        return remoteConfigValue(position, key);
    }

    // 远程配置里的服务地址；没有时用游戏设置的地址
    public String getHostUrl(String type, String name) {
        String url = remoteConfigValue(type, name);
        return url.isEmpty() ? gameSystemUrl : url;
    }

    private String remoteConfigValue(String group, String key) {
        app.config.xml.RemoteConfig config = app.config.remote.ConfigManager.getInstance().config;
        app.config.xml.RemoteConfig.Item item = config == null ? null : config.getItem(group, key);
        return item == null ? "" : item.getValue();
    }

    // 游戏服务的地址和密钥，供服务端请求使用
    public void setGameSystemUrl(String url, String sk) {
        this.gameSystemUrl = url;
        this.gameSystemKey = sk;
    }

    public String getGameSystemUrl() {
        return gameSystemUrl;
    }

    public String getGameSystemKey() {
        return gameSystemKey;
    }

    public void setDomainType(int type) {
        this.domainType = type;
    }

    public int getDomainType() {
        return domainType;
    }

    // 游戏传来的公共参数（JSON），随服务端请求带上
    public String getCommonParameter() {
        return commonParameter;
    }

    // ---- server ----
    // 游戏服务端的调用：POST 到 游戏设置的地址 + "/" + 调用名（服务端接口路径代码里没有，按调用名取）；
    // JSON 体为调用参数、游戏的公共参数和 domainType，连同游戏密钥签名（密钥不发送）；应答按 code 交给游戏
    public static final String KEY_RED_PACKET_SWITCH = "red_packet_switch";
    public static final String KEY_AUDIT_SWITCH = "audit_switch";
    public static final String KEY_CDKEY_SUPPORT = "cdkey_support";
    public static final String KEY_REDEEM_ENABLE = "redeem_enable";
    public static final String KEY_MORE_GAME_BTN = "more_game_btn";
    // 服务端上次的应答，存在 MMKV
    public static final String KEY_XYX_CONFIG = "xyx_config";
    public static final String KEY_WORD_FILTER = "word_filter";
    public static final String KEY_AD_CFG = "ad_cfg";
    public static final String KEY_UNSHIPPED_ORDERS = "unshipped_orders";
    public static final String KEY_QUESTION_RES_STATE = "question_res_state";
    public static final String KEY_SURVEY_RES_STATE = "survey_res_state";

    private static HashMap<String, String> params(Object... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return params;
    }

    private void server(int code, String call, Object... keyValues) {
        serverRequest(code, call, call, null, params(keyValues));
    }

    // id：应答里标明是哪次调用（默认为调用名）；keepKey：成功时把应答存到 MMKV 的键
    private void serverRequest(final int code, final String call, final String id, final String keepKey, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(commonParameter)) {
            params.putAll(PrefsStore.jsonToStringMap(commonParameter));
        }
        params.put("domainType", String.valueOf(domainType));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("key", gameSystemKey);
        app.config.RequestHelper.signParams(params);
        params.remove("key");
        final String url = gameSystemUrl + "/" + call;
        final String body = new org.json.JSONObject(params).toString();
        app.task.ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                app.http.HttpResult result;
                try {
                    result = new app.http.HttpHelper().postJson(url, body);
                } catch (IllegalArgumentException e) {
                    // 游戏没有设置地址：答失败
                    result = new app.http.HttpResult();
                }
                final app.http.HttpResult answer = result;
                app.asset.codec.MainThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        answerGame(code, id, keepKey, answer);
                    }
                });
            }
        });
    }

    private static org.json.JSONObject jsonObject(String text) {
        try {
            return new org.json.JSONObject(text);
        } catch (org.json.JSONException e) {
            return new org.json.JSONObject();
        }
    }

    private static org.json.JSONArray jsonArray(String text) {
        try {
            return new org.json.JSONArray(text);
        } catch (org.json.JSONException e) {
            return new org.json.JSONArray();
        }
    }

    // 按 UnityBridgeActivity.event 的 code 组参数；status 0 为服务端正常应答，否则为 HTTP 状态（连不上为 500）
    private void answerGame(int code, String id, String keepKey, app.http.HttpResult result) {
        boolean ok = result.getCode() == 200;
        int status = ok ? 0 : result.getCode();
        String body = result.getBody();
        org.json.JSONObject json = jsonObject(ok ? body : "");
        if (ok && keepKey != null) {
            MmkvStore.putString(keepKey, body);
        }
        Object[] args;
        switch (code) {
            case 2:
                args = new Object[]{ok, body};
                break;
            case 4:
                args = new Object[]{id, json.optInt(id)};
                break;
            case 5:
                args = new Object[]{json.optInt("recharge"), json.optInt("remain"), json.optString("max")};
                break;
            case 6:
                args = new Object[]{json.optString("nickName"), json.optString("headUrl")};
                break;
            case 13:
                if (ok) {
                    MmkvStore.putInt(KEY_QUESTION_RES_STATE, toInt(json.optString("resultValue")));
                }
                args = new Object[]{json.optString("resultValue"), json.optString("title")};
                break;
            case 14:
                args = new Object[]{json.optString("resultValue"), json.optString("title"), json.optString("msg")};
                break;
            case 16:
                if (ok) {
                    MmkvStore.putInt(KEY_SURVEY_RES_STATE, toInt(json.optString("status")));
                }
                args = new Object[]{json.optString("status"), json.optString("title")};
                break;
            case 22:
                args = new Object[]{json.optString("openKfId"), json.optString("url")};
                break;
            case 23:
                args = new Object[]{id, status, body};
                break;
            case 26:
                // 每个未发货订单一条；失败时订单号为空，详情为状态
                org.json.JSONArray orders = jsonArray(ok ? body : "");
                if (!ok) {
                    EventBus.getDefault().post(new Message2(26, "", String.valueOf(status)));
                }
                for (int i = 0; i < orders.length(); i++) {
                    org.json.JSONObject order = orders.optJSONObject(i);
                    if (order != null) {
                        EventBus.getDefault().post(new Message2(26, order.optString("orderid"), order.toString()));
                    }
                }
                return;
            case 27:
                // 服务端接受后打开问卷页
                if (ok) {
                    openUrl(id);
                }
                args = new Object[]{ok};
                break;
            case 28:
                args = new Object[]{json.optString("level")};
                break;
            default:
                // 7 提现、8 邀请、12 红包群/聊天、15 pvp
                args = new Object[]{status, id, body};
                break;
        }
        EventBus.getDefault().post(new Message2(code, args));
    }

    // 提现（code 7）
    public void netCashAwardCoins(int num) {
        server(7, "netCashAwardCoins", "num", num);
    }

    public void netCashBindAL(String id) {
        server(7, "netCashBindAL", "id", id);
    }

    public void netCashBindWX(String openId, String unionId, String nickName, String headUrl) {
        server(7, "netCashBindWX", "openId", openId, "unionId", unionId, "nickName", nickName, "headUrl", headUrl);
    }

    public void netCashCustomWithDraw(String openId, float amount) {
        server(7, "netCashCustomWithDraw", "openId", openId, "amount", amount);
    }

    public void netCashEnterWallet() {
        server(7, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        server(7, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String openId, String giftCode, float amount) {
        server(7, "netCashGetNewWithDraw", "openId", openId, "giftCode", giftCode, "amount", amount);
    }

    public void netCashGetPiggly() {
        server(7, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        server(7, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String openId) {
        server(7, "netCashGetRecordRequire", "openId", openId);
    }

    public void netCashGetRequireWithDraw(String openId, String giftBagCode, float amount) {
        server(7, "netCashGetRequireWithDraw", "openId", openId, "giftBagCode", giftBagCode, "amount", amount);
    }

    public void netCashGetUserInfo(String openId, String nickName) {
        server(7, "netCashGetUserInfo", "openId", openId, "nickName", nickName);
    }

    public void netCashGetWithDrawConfig() {
        server(7, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String type, int times, float money) {
        server(7, "netCashLimitWithdraw", "type", type, "times", times, "money", money);
    }

    public void netCashLogin() {
        server(7, "netCashLogin");
    }

    public void netCashQuickAward(int type, String openId, int amount) {
        server(7, "netCashQuickAward", "type", type, "openId", openId, "amount", amount);
    }

    public void netCashWXLogin(String openId, String unionId, String nickName, String headUrl) {
        server(7, "netCashWXLogin", "openId", openId, "unionId", unionId, "nickName", nickName, "headUrl", headUrl);
    }

    public void netCashWithDrawCoins(String openId, int coins, float money) {
        server(7, "netCashWithDrawCoins", "openId", openId, "coins", coins, "money", money);
    }

    public void netCashWithdraw(String type, int times, float money) {
        server(7, "netCashWithdraw", "type", type, "times", times, "money", money);
    }

    // 邀请（code 8）
    public void inviteADReport(int type) {
        server(8, "inviteADReport", "type", type);
    }

    public void inviteBindWX(String openId, String unionId, String nickName, String headUrl) {
        server(8, "inviteBindWX", "openId", openId, "unionId", unionId, "nickName", nickName, "headUrl", headUrl);
    }

    public void inviteGetRankInfo() {
        server(8, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        server(8, "inviteLogin");
    }

    public void invitePassReport(int ver) {
        server(8, "invitePassReport", "ver", ver);
    }

    public void inviteShare() {
        server(8, "inviteShare");
    }

    public void inviteVisit() {
        server(8, "inviteVisit");
    }

    public void inviteWithDraw(int id, float needAmount) {
        server(8, "inviteWithDraw", "id", id, "needAmount", needAmount);
    }

    public void getInviteInfo() {
        server(8, "getInviteInfo");
    }

    public void getInviteDevoteList(int page, int pageSize) {
        server(8, "getInviteDevoteList", "page", page, "pageSize", pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        server(8, "getInviteDrawList", "page", page, "pageSize", pageSize);
    }

    // pvp（code 15）
    public void pvpAdReport(int type) {
        server(15, "pvpAdReport", "type", type);
    }

    public void pvpBindWX(String openId, String nickName, String headUrl) {
        server(15, "pvpBindWX", "openId", openId, "nickName", nickName, "headUrl", headUrl);
    }

    public void pvpGameStart(String gameId) {
        server(15, "pvpGameStart", "gameId", gameId);
    }

    public void pvpLogin(String openId, String nickName, String headUrl) {
        server(15, "pvpLogin", "openId", openId, "nickName", nickName, "headUrl", headUrl);
    }

    public void pvpReceiveAward(String awardId) {
        server(15, "pvpReceiveAward", "awardId", awardId);
    }

    public void pvpTicketReport(int type, int count) {
        server(15, "pvpTicketReport", "type", type, "count", count);
    }

    public void pvpWithDraw(String id) {
        server(15, "pvpWithDraw", "id", id);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        server(15, "pvpWithDrawList", "page", page, "pageSize", pageSize);
    }

    // 游戏账号系统：type 1001 登录/注册、1002 查询、2001 上报；应答为用户信息（code 2）
    // 1002 查询时各位置放的是查询字段（性别、AppID、版本、CID、年龄、性别码），按位置沿用 1001 的参数名，服务端按 type 区分
    public void gameSystemLogin(int type, String userId, String nick, String extra, String userType, int vip, int openAd, int openCharge, int openHb,
                                HashMap<String, String> mapClid, String param1, String param2, String param3) {
        HashMap<String, String> params = params("type", type, "userId", userId, "nick", nick, "extra", extra, "userType", userType, "vip", vip,
                "openAd", openAd, "openCharge", openCharge, "openHb", openHb, "param1", param1, "param2", param2, "param3", param3);
        if (mapClid != null) {
            params.putAll(mapClid);
        }
        serverRequest(2, "gameSystemLogin", "gameSystemLogin", null, params);
    }

    public void gameSystemLogin(int type, String userId, String nick, String extra, String userType, int vip, int openAd, int openCharge, int openHb,
                                String param1, String param2, String param3, String param4) {
        HashMap<String, String> params = new HashMap<>();
        params.put("param4", param4);
        gameSystemLogin(type, userId, nick, extra, userType, vip, openAd, openCharge, openHb, params, param1, param2, param3);
    }

    public void gameSystemBind(String sex, String appId, String appVersionCode, String cid, String age, int gender) {
        server(2, "gameSystemBind", "sex", sex, "appId", appId, "appVersionCode", appVersionCode, "cid", cid, "age", age, "gender", gender);
    }

    public void gameSystemReport(int type, String gameId, int gender, int openAd, int openCharge, HashMap<String, String> mapVival, String param1, String param2) {
        HashMap<String, String> params = params("type", type, "gameId", gameId, "gender", gender, "openAd", openAd, "openCharge", openCharge,
                "param1", param1, "param2", param2);
        if (mapVival != null) {
            params.putAll(mapVival);
        }
        serverRequest(2, "gameSystemReport", "gameSystemReport", null, params);
    }

    public void gameSystemReport(int type, String gameId, int gender, int openAd, int openCharge, String param1, String param2, String param3) {
        HashMap<String, String> params = new HashMap<>();
        params.put("param3", param3);
        gameSystemReport(type, gameId, gender, openAd, openCharge, params, param1, param2);
    }

    // 按键取的游戏参数（code 4：键、应答里该键的整数值）
    public void gameHolidays() {
        server(4, "gameHolidays");
    }

    public void getUserSysInfo(String key) {
        serverRequest(4, "getUserSysInfo", key, null, params("key", key));
    }

    public void getBlackConfig(String groupId) {
        serverRequest(4, "getBlackConfig", groupId, null, params("groupId", groupId));
    }

    public void getMailConfig(String key) {
        serverRequest(4, "getMailConfig", key, null, params("key", key));
    }

    // 提现信息（code 5：recharge、remain、max）
    public void cashMoney(int totalAmount, String openId, String serviceTel, float cash, int withdrawType) {
        server(5, "cashMoney", "totalAmount", totalAmount, "openId", openId, "serviceTel", serviceTel, "cash", cash, "withdrawType", withdrawType);
    }

    public void getCashConfig() {
        server(5, "getCashConfig");
    }

    // 积分（code 6：nickName、headUrl）
    public void getIntegralData() {
        server(6, "getIntegralData");
    }

    public void reportIntegral(String integral) {
        server(6, "reportIntegral", "integral", integral);
    }

    // 红包群消息、聊天列表（code 12）
    public void getHbGroupMsg(int code, String msg) {
        server(12, "getHbGroupMsg", "code", code, "msg", msg);
    }

    public void getChatList() {
        server(12, "getChatList");
    }

    // 问卷（code 13：resultValue、title；resultValue 记为问卷状态）
    public void getQuestionWinConfig() {
        server(13, "getQuestionWinConfig");
    }

    public void getVerForNet() {
        server(13, "getVerForNet");
    }

    public int getQuestionResState() {
        return MmkvStore.getInt(KEY_QUESTION_RES_STATE, 0);
    }

    // 调查（code 16：status、title；status 记为调查状态）
    public void getSurveyWinConfig() {
        server(16, "getSurveyWinConfig");
    }

    public void getSurveyVerForNet() {
        server(16, "getSurveyVerForNet");
    }

    public int getSurveyResState() {
        return MmkvStore.getInt(KEY_SURVEY_RES_STATE, 0);
    }

    // 问卷入口：服务端接受后打开问卷页，是否打开回给游戏（code 27）
    public void openQuestionnaire(String url) {
        serverRequest(27, "openQuestionnaire", url, null, params("url", url));
    }

    // 兑换码信息（code 14：resultValue、title、msg）
    public void getDhmInfo(String userType) {
        server(14, "getDhmInfo", "userType", userType);
    }

    // 微信客服信息（code 22：openKfId、url）
    public void getWeChatInfo(int payType) {
        server(22, "getWeChatInfo", "payType", payType);
    }

    // 账号等级（code 28：level）
    public void getAccountLevel() {
        server(28, "getAccountLevel");
    }

    // 上报与没有专门回调的请求：结果走 code 23（调用名、状态、应答）
    public void reportUserData(String params) {
        server(23, "reportUserData", "params", params);
    }

    public void getReportUserData() {
        server(23, "getReportUserData");
    }

    public void reportAbTestAction(String action) {
        server(23, "reportAbTestAction", "action", action);
    }

    public void reportBalance(int type, int balance) {
        server(23, "reportBalance", "type", type, "balance", balance);
    }

    public void reportUserGameInfo(String userId, String nickName, int level, String serverId, String serverName, String roleName, int vip, int power, String extra) {
        server(23, "reportUserGameInfo", "userId", userId, "nickName", nickName, "level", level, "serverId", serverId, "serverName", serverName,
                "roleName", roleName, "vip", vip, "power", power, "extra", extra);
    }

    public void sumbitRankData(String rankKey, int rankSubKey, int adStartDelay, int interactiveInterval, int adDuration) {
        server(23, "sumbitRankData", "rankKey", rankKey, "rankSubKey", rankSubKey, "adStartDelay", adStartDelay,
                "interactiveInterval", interactiveInterval, "adDuration", adDuration);
    }

    public void getProdouctData() {
        server(23, "getProdouctData");
    }

    public void getProdouctDataV3() {
        server(23, "getProdouctDataV3");
    }

    // 小游戏配置：应答存下，getXyxConfigString 读
    public void requestXyxConfig(String jsonName) {
        serverRequest(23, "requestXyxConfig", "requestXyxConfig", KEY_XYX_CONFIG, params("jsonName", jsonName));
    }

    public String getXyxConfigString() {
        return MmkvStore.getString(KEY_XYX_CONFIG, "");
    }

    // 屏蔽词表（JSON 数组）：应答存下，wordFilter 按它把词换成同样长度的 *
    public void wordFilterUpdate() {
        serverRequest(23, "wordFilterUpdate", "wordFilterUpdate", KEY_WORD_FILTER, params());
    }

    public String wordFilter(String oriStr) {
        org.json.JSONArray words = jsonArray(MmkvStore.getString(KEY_WORD_FILTER, ""));
        String result = oriStr;
        for (int i = 0; i < words.length(); i++) {
            String word = words.optString(i);
            if (!word.isEmpty()) {
                result = result.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return result;
    }

    // 未发货订单：应答（JSON 数组）存下，每单交给游戏（code 26）；getUnshippedOrderList 读上次的列表
    public void getUnshippedOrderListInThread() {
        serverRequest(26, "getUnshippedOrderListInThread", "getUnshippedOrderListInThread", KEY_UNSHIPPED_ORDERS, params());
    }

    public String getUnshippedOrderList() {
        return MmkvStore.getString(KEY_UNSHIPPED_ORDERS, "");
    }

    // 广告配置（JSON 对象）：应答存下，以下广告开关读它
    public void updateADCfg() {
        serverRequest(23, "updateADCfg", "updateADCfg", KEY_AD_CFG, params());
    }

    private static org.json.JSONObject adCfg() {
        return jsonObject(MmkvStore.getString(KEY_AD_CFG, ""));
    }

    // 该广告从配置给的关卡起开放，配置里没有时每关都开放
    public boolean isAdBeOpenInLevel(String adName, int level) {
        return level >= adCfg().optInt(adName, 0);
    }

    public int getVideoLimitOpenNum() {
        return adCfg().optInt("videoLimitOpenNum");
    }

    public int getButtonType(int index) {
        org.json.JSONArray types = adCfg().optJSONArray("buttonType");
        return types == null ? 0 : types.optInt(index);
    }

    public int getGiftCtrlFlagUse(int index) {
        org.json.JSONArray flags = adCfg().optJSONArray("giftCtrlFlag");
        return flags == null ? 0 : flags.optInt(index);
    }

    // 在线参数里的开关
    public String getConfigVigameValue(String key) {
        return ConfigBridge.getValue(key);
    }

    public String getRedPacketSwitch() {
        return ConfigBridge.getValue(KEY_RED_PACKET_SWITCH);
    }

    public boolean getAuditSwitch() {
        return "1".equals(ConfigBridge.getValue(KEY_AUDIT_SWITCH));
    }

    public boolean CDKeyIsSupport() {
        return "1".equals(ConfigBridge.getValue(KEY_CDKEY_SUPPORT));
    }

    public boolean redeemEnable() {
        return "1".equals(ConfigBridge.getValue(KEY_REDEEM_ENABLE));
    }

    public boolean isMoreGameBtn() {
        return "1".equals(ConfigBridge.getValue(KEY_MORE_GAME_BTN));
    }
    // ---- unity ----
    // 在线参数：游戏配置（JSON，参数名→整数，键后接配置类型）、活动公告；MMKV：买量渠道与买量用户 id
    public static final String KEY_GAME_CONFIG = "game_config_";
    public static final String KEY_BUY_CHANNEL = "buy_channel";
    public static final String KEY_BUY_USER_ID = "buy_user_id";
    public static final String KEY_ACTIVITY_NOTICE = "activity_notice_config";
    // manifest meta-data：子渠道与包的几个编号
    public static final String META_SUB_CHANNEL = "sub_channel";
    public static final String META_LSN = "lsn";
    public static final String META_CLSN = "clsn";
    public static final String META_DNID = "dnid";
    public static final String META_PRJID = "prjid";
    // shockPhone 的震动时长（毫秒）
    public static final long SHOCK_TIME = 100L;

    public interface ExitCallback {
        void exit();
    }

    private ExitCallback exitCallback;
    private boolean keyEnable = true;
    private int keyToken;
    private boolean pushStatePending;
    private boolean authForceClose;
    private boolean authWatched;
    private String gameName = "";
    private String sceneName = "";
    private String nodeInfo = "";

    // 游戏界面创建：取本机 IP 与城市，getIp/getCity 读它存下的值
    @Override
    public void onCreate(androidx.lifecycle.LifecycleOwner owner) {
        app.asset.codec.IpCityManager.getInstance().fetchIpCity();
        // 游戏界面启动时先过隐私协议：未同意过则弹协议页，最终拒绝就结束游戏界面
        if (owner instanceof Activity) {
            final Activity game = (Activity) owner;
            checkPrivacyAgreement(game, 0, new GateListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    game.finish();
                }
            });
        }
    }

    // 从通知设置回来：推送开关状态交给游戏（code 3）
    @Override
    public void onResume(androidx.lifecycle.LifecycleOwner owner) {
        if (pushStatePending) {
            pushStatePending = false;
            EventBus.getDefault().post(new Message2(3, notificationsEnabled()));
        }
    }

    // 退到后台：向游戏要当前场景名（code 9）和节点信息（code 18），游戏以 setSceneName/setNodeInfo 回答
    @Override
    public void onPause(androidx.lifecycle.LifecycleOwner owner) {
        EventBus.getDefault().post(new Message2(9));
        EventBus.getDefault().post(new Message2(18));
    }

    // 游戏界面销毁：执行游戏装的退出回调（销毁 Unity 画面）
    @Override
    public void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
        if (exitCallback != null) {
            exitCallback.exit();
        }
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    // 强制关闭时，实名认证提示页一关就结束游戏界面
    public void setAuthForceClose(boolean forceClose) {
        this.authForceClose = forceClose;
        if (forceClose && !authWatched && getApplication() != null) {
            authWatched = true;
            getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (authForceClose && getActivity() != null && (activity instanceof MiAuthDialogActivity
                            || activity instanceof AuthDialogActivity || activity instanceof DraneZaDialogActivity)) {
                        getActivity().finish();
                    }
                }

                public void onActivityCreated(Activity activity, android.os.Bundle state) { }
                public void onActivityStarted(Activity activity) { }
                public void onActivityResumed(Activity activity) { }
                public void onActivityPaused(Activity activity) { }
                public void onActivityStopped(Activity activity) { }
                public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
            });
        }
    }

    // 游戏是否收按键（res 的 unity_key_enabled）；onResume 按它恢复
    public boolean isKey() {
        return getContext().getResources().getBoolean(R.bool.unity_key_enabled);
    }

    // delay 毫秒后生效；之后的调用取代还没生效的这次
    public void setKeyEnable(final boolean enable, long delay) {
        final int token = ++keyToken;
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (token == keyToken) {
                    keyEnable = enable;
                }
            }
        }, delay);
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public void setDebug(boolean debug) {
        setLogFlag(debug);
    }

    public void setLogFlag(boolean flag) {
        setLogEnabled(flag);
        app.log.Logger2.getInstance().setEnabled(flag);
    }

    public void d(String obj, String log) {
        app.asset.codec.AppLogger.debug(obj, log);
    }

    // 游戏配置：在线参数里该类型的参数逐项交给游戏（code 4）
    public void initGameConfig(int type) {
        try {
            org.json.JSONObject params = new org.json.JSONObject(ConfigBridge.getValue(KEY_GAME_CONFIG + type));
            java.util.Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                EventBus.getDefault().post(new Message2(4, key, params.getInt(key)));
            }
        } catch (org.json.JSONException e) {
            app.asset.codec.AppLogger.debug("AdSdkManager", "game config " + type + ": " + e.getMessage());
        }
    }

    // 模块在不在：类名能否加载
    public boolean isExistModule(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isSupportExit() {
        return pay().isExitGame();
    }

    public int getMarketType() {
        return pay().getMarketType();
    }

    // 猜测：覆盖安装过新版本（更新时间晚于首次安装）
    public boolean isPatch() {
        android.content.pm.PackageInfo info = packageInfo(0);
        return info != null && info.lastUpdateTime > info.firstInstallTime;
    }

    public void setGameName(String name) {
        this.gameName = name;
    }

    // 场景即页面：结束上一场景、开始这一场景的页面统计
    public void setSceneName(String name) {
        if (!TextUtils.isEmpty(sceneName)) {
            dispatcher().onPageEnd(sceneName);
        }
        sceneName = name;
        dispatcher().onPageStart(name);
    }

    public void setNodeInfo(String info) {
        this.nodeInfo = info;
    }

    // 退到后台时游戏交来的节点信息
    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void setTrackArtifact(String artifact) {
        dispatcher().trackCustomParameter(artifact);
    }

    // 游戏要上传的数据，交给分析插件立即上传
    public void setALiYunUpData(String data) {
        dispatcher().crashUpload(data, new HashMap<String, Object>());
    }

    // 已完成的订单计入充值统计
    public void TJChargeResult(String orderId) {
        app.config.util.PayParams order = finishedOrder(orderId);
        if (order != null) {
            pay().reportOrder(order);
        }
    }

    // 设备与应用信息
    public String getAndroidId() {
        String id = com.deviceinfo.DeviceInfo.getStableId();
        return id == null ? "" : id;
    }

    public String getImei() {
        return app.asset.codec.DeviceInfo.getImei(getContext());
    }

    public String getImsi() {
        return app.asset.codec.DeviceInfo.getImsi(getContext());
    }

    public String getIp() {
        return app.asset.codec.IpCityManager.getInstance().getIp();
    }

    public String getCity() {
        return app.asset.codec.IpCityManager.getInstance().getCity();
    }

    public String getOaid() {
        return com.xiaomi.onetrack.util.oaid.OaidManager.getInstance().getOaid(getContext());
    }

    public String getUuid() {
        return com.deviceinfo.DeviceInfo.getInstallId();
    }

    public String getPkgName() {
        return getContext().getPackageName();
    }

    public String getVerName() {
        android.content.pm.PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    // 游戏设过名字就用它，否则用应用名
    public String getAppName() {
        if (!TextUtils.isEmpty(gameName)) {
            return gameName;
        }
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    // 猜测：MetaDataHelper 的三组 meta-data 依次为渠道（有默认值）、appid（有默认值）、appkey
    public String getChannel() {
        return app.asset.codec.MetaDataHelper.getPrimaryValue(getContext());
    }

    public String getAppid() {
        return app.asset.codec.MetaDataHelper.getSecondaryValue(getContext());
    }

    public String getAppKey() {
        return app.asset.codec.MetaDataHelper.getOptionalValue(getContext());
    }

    public String getSubChannel() {
        return app.config.client.ConfigClient.getDefault().lookup(META_SUB_CHANNEL);
    }

    public String getLsn() {
        return app.config.client.ConfigClient.getDefault().lookup(META_LSN);
    }

    public String getCLsn() {
        return app.config.client.ConfigClient.getDefault().lookup(META_CLSN);
    }

    public String getDnid() {
        return app.config.client.ConfigClient.getDefault().lookup(META_DNID);
    }

    public String getPrjid() {
        return app.config.client.ConfigClient.getDefault().lookup(META_PRJID);
    }

    public String getBuyChannel() {
        return MmkvStore.getString(KEY_BUY_CHANNEL, "");
    }

    public String getBuyUserId() {
        return MmkvStore.getString(KEY_BUY_USER_ID, "");
    }

    // 签名证书的 MD5（十六进制）
    @SuppressWarnings("deprecation")
    public String getSignature() {
        android.content.pm.PackageInfo info = packageInfo(android.content.pm.PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            return com.deviceinfo.DeviceInfo.bytesToHex(java.security.MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    public String getWifiSSID() {
        return com.deviceinfo.DeviceInfo.getWifiSsid();
    }

    public int getMusicVolume() {
        return com.deviceinfo.DeviceInfo.getMusicVolume();
    }

    public int getCurBatteryLev() {
        return com.deviceinfo.DeviceInfo.getBatteryLevel();
    }

    // 1：充电中或已充满，0：未充电
    public int getChargeStatus() {
        int status = com.deviceinfo.DeviceInfo.getBatteryStatus();
        return status == android.os.BatteryManager.BATTERY_STATUS_CHARGING || status == android.os.BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
    }

    // 0：无网络，1：WiFi，2：移动网络等
    @SuppressWarnings("deprecation")
    public int getNetState() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return 0;
        }
        return network.getType() == android.net.ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public long getElapsedRealtime() {
        return com.deviceinfo.DeviceInfo.getElapsedRealtime();
    }

    public String getOpenGLVersion() {
        android.app.ActivityManager manager = (android.app.ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? "" : manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    // 1：鸿蒙系统
    public int getIsHarmonyOs() {
        try {
            Class<?> build = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(build.getMethod("getOsBrand").invoke(null))) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    // 本应用各任务栈顶的 Activity 类名（JSON 数组）
    public String getTasksActvitys() {
        org.json.JSONArray names = new org.json.JSONArray();
        android.app.ActivityManager manager = (android.app.ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= 23) {
            for (android.app.ActivityManager.AppTask task : manager.getAppTasks()) {
                android.content.ComponentName top = task.getTaskInfo().topActivity;
                if (top != null) {
                    names.put(top.getClassName());
                }
            }
        }
        return names.toString();
    }

    // 启动参数：深链接带来的参数（JSON）
    public String getLaunchOption() {
        return new org.json.JSONObject(deeplinkParams).toString();
    }

    public String getAssetsFileData(String file) {
        return app.asset.codec.AssetTextReader.readAssetText(file, getContext());
    }

    // 应用 meta-data 里的一项
    public String getNativeData(String key) {
        return app.config.client.ConfigClient.getDefault().lookup(key);
    }

    // 应用的全部 meta-data（JSON）
    public String nativeGetConfigString() {
        org.json.JSONObject config = new org.json.JSONObject();
        try {
            android.os.Bundle data = getContext().getPackageManager().getApplicationInfo(getPkgName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                for (String key : data.keySet()) {
                    config.put(key, String.valueOf(data.get(key)));
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException | org.json.JSONException e) {
            app.asset.codec.AppLogger.debug("AdSdkManager", e.toString());
        }
        return config.toString();
    }

    private android.content.pm.PackageInfo packageInfo(int flags) {
        try {
            return getContext().getPackageManager().getPackageInfo(getPkgName(), flags);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 运行时权限：游戏给的权限名（逗号分隔），以请求码 1 申请，结果由游戏界面以 JSON 回给游戏
    public void requestPermissions(String per) {
        Activity game = getActivity();
        if (game == null || TextUtils.isEmpty(per) || Build.VERSION.SDK_INT < 23) {
            return;
        }
        String[] names = per.split(",");
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].trim();
        }
        game.requestPermissions(names, 1);
    }

    public boolean grantedPermission(String key) {
        return androidx.core.content.ContextCompat.checkSelfPermission(getContext(), key) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public void shockPhone() {
        shockPhoneTime(SHOCK_TIME);
    }

    @SuppressWarnings("deprecation")
    public void shockPhoneTime(long time) {
        android.os.Vibrator vibrator = (android.os.Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator() || time <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(android.os.VibrationEffect.createOneShot(time, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(time);
        }
    }

    private boolean notificationsEnabled() {
        android.app.NotificationManager manager = (android.app.NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return Build.VERSION.SDK_INT < 24 || manager == null || manager.areNotificationsEnabled();
    }

    // 打开本应用的通知设置；回到游戏时把推送状态交给游戏
    public boolean openNotificationSettings() {
        Activity activity = getLastActivity();
        if (activity == null) {
            return false;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPkgName());
        } else {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPkgName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
        pushStatePending = true;
        return true;
    }

    // 页面与商店
    private void openPage(String url, String title, String data) {
        LauncherHelper.getLauncher().launchActivity(getLastActivity(), url, title, data);
    }

    private String pageUrl(int id) {
        return getContext().getString(id);
    }

    public void OpenWebGLGame(String url) {
        openPage(url, "", "");
    }

    public void openInnerUrl(String url) {
        openPage(url, "", "");
    }

    public void openActivityWeb(String pageName, String url) {
        openPage(url, pageName, "");
    }

    public void openActivityPage() {
        openPage(pageUrl(R.string.unity_activity_page_url), "", "");
    }

    // 活动公告：在线参数里的公告配置
    public void openActivityNotice() {
        NoticeDialog.getInstance().showNext(ConfigBridge.getValue(KEY_ACTIVITY_NOTICE));
    }

    // 弹框里的网页
    public void openDialogWeb(String pageName, String url) {
        Activity activity = getLastActivity();
        if (activity == null) {
            return;
        }
        android.app.Dialog dialog = new android.app.Dialog(activity);
        dialog.setTitle(pageName);
        android.webkit.WebView web = new android.webkit.WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new android.webkit.WebViewClient());
        web.loadUrl(url);
        dialog.setContentView(web);
        dialog.show();
    }

    // 客服中心：dialog 为 true 时在弹框里打开
    public void openClientCenter(String url, String title, boolean dialog) {
        if (dialog) {
            openDialogWeb(title, url);
        } else {
            openActivityWeb(title, url);
        }
    }

    public void openQuestionH5(String url) {
        openPage(url, "", "");
    }

    public void openSurveyH5(String url) {
        openPage(url, "", "");
    }

    public void openFeedback() {
        openFeedback(pageUrl(R.string.unity_feedback_url));
    }

    public void openFeedback(String url) {
        openFeedback(url, "");
    }

    public void openFeedback(String url, String params) {
        openPage(url, "", params);
    }

    public void openRank() {
        openPage(pageUrl(R.string.unity_rank_url), "", "");
    }

    // 夺宝页
    public void openDB() {
        openPage(pageUrl(R.string.unity_db_url), "", "");
    }

    public void openIntegralActivity() {
        openPage(pageUrl(R.string.unity_integral_url), "", "");
    }

    public void openNewIntegralActivity(String param) {
        openPage(pageUrl(R.string.unity_integral_url), "", param);
    }

    public void openNewIntegralActivityV3(String param) {
        openNewIntegralActivity(param);
    }

    public void openMarket(String pkgName) {
        pay().openMarket(pkgName);
    }

    public void openAppraise() {
        pay().openAppraise();
    }

    public void openMoreGame() {
        pay().openMoreGame();
    }

    // 在指定商店（包名）里打开链接；没有这个商店时交给系统选择
    public void openMarketPlus(String url, String market) {
        Activity activity = getLastActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(market)) {
            intent.setPackage(market);
        }
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(intent.setPackage(null));
        }
    }

    // 1：已打开，0：链接为空或没有能打开它的应用
    public int openDeepLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return 0;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 1;
        } catch (android.content.ActivityNotFoundException e) {
            return 0;
        }
    }

    // 拉起列表（包名的 JSON 数组）里第一个已安装的应用
    public void pullLaunchAppList(String config) {
        try {
            org.json.JSONArray list = new org.json.JSONArray(config);
            for (int i = 0; i < list.length(); i++) {
                Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(list.getString(i));
                if (launch != null) {
                    getContext().startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
        } catch (org.json.JSONException e) {
            app.asset.codec.AppLogger.debug("AdSdkManager", "launch list: " + e.getMessage());
        }
    }

    // app.launch.StatsReporter 的 setDelegate 参数类型
    public interface EventListener {
    }
}
