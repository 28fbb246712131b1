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
    }

    public void activityOnResume(Activity activity) {
        this.currentActivity = activity;
        this.lastActivity = activity;
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void activityOnDestroy(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.lastActivity = activity;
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
    public void share(HashMap<String, String> params) {
        LauncherHelper.getLauncher().launchWithData(getLastActivity(), params.get("url"), params.get("author"));
    }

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
}
