package app.startup2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.asset.codec.MmkvStore;
import app.asset.codec.PrefsStore;

/**
 * The SDK facade: the application, the launcher activity and the modules all reach the program through it.
 */
public class AdSdkManager {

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
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }

    // 启动 Activity 调用：记下它并走 SdkBootstrap 的初始化
    public void initContext(Activity activity) {
        setActivity(activity);
        SdkBootstrap.initialize(activity, new FeatureFlags.Builder().setVerbose(logEnabled).build());
    }

    public void init() {
        inited = true;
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
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        this.lastActivity = activity;
        com.sdk.social.AgentManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
        com.sdk.social.AgentManager.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
        com.sdk.social.AgentManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.lastActivity = activity;
        com.sdk.social.AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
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
    public void setCommonParameter(String param) {
        this.commonParameter = param;
    }

    public String getCommonParameter() {
        return commonParameter;
    }
}
