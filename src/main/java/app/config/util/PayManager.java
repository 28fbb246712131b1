/*
 * Routes in-app payments to channel agents and forwards app and activity events to them.
 * initPayConfig reads encrypted XML entries that name agent classes, plugin classes and channel
 * pay types, and computeMarketType derives a preferred market type from them.
 * applicationAttachBaseContext runs that step and then initPlugins, so the static class-name lists
 * must be filled before plugins or agents are created by reflection in initPlugins and init.
 * dispatchOrder picks the agent whose pay type matches the order, and results come back through
 * handlePayResult and finishOrder, which report them, notify the registered listeners or queue
 * finished orders until one exists. One-time setup steps are guarded by flags read and set under
 * synchronized(this).
 */
package app.config.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hkwmod.ConfigBridge;
import com.deviceinfo.DeviceInfo;
import com.o.pay.agent.BasePayAgent;
import com.paybridge.PayBridge;
import com.qq.e.base.IInApp;
import com.sdk.base.SdkPlugin;
import com.yh.wdxxqs.mi.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.sdk.core.modules.ads.AdSdkHolder;
import app.analytics.SdkCore;
import app.asset.codec.AppLogger;
import app.asset.codec.DeviceUtils;
import app.asset.codec.EncryptedAssetLoader;
import app.asset.codec.MainThreadHelper;
import app.asset.codec.MmkvStore;
import app.asset.codec.PrefsStore;
import app.asset.codec.ThreadUtils;
import app.config.client.ConfigClient;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.instance.SingletonBase;
import app.messaging.toast.DensityUtils;
import app.startup2.AdSdkManager;
import app.task.ThreadManager;
import model.AppInfo;
import model.ModuleInfo;

/**
 * Shared instance reached through getPayManager. It keeps the loaded agents and plugins, the
 * channel map, the registered callbacks and the finished orders that no listener has taken yet.
 */
public class PayManager extends SingletonBase {
    /**
     * Plugin class names from the channel config, each added once. loadChannelConfig clears and
     * refills it, and initPlugins and logPayChannels read it, so it is shared by every instance.
     */
    public static final List<String> sdkClassNames = new ArrayList();
    /**
     * Agent class names from the channel config, each added once. init instantiates them in this
     * order, so earlier names win pay-type lookups.
     */
    public static final List<String> agentClassNames = new ArrayList();
    /**
     * Channel name to pay type. An entry whose type element is missing or empty gets type 1, and a
     * repeated name overwrites the earlier type.
     */
    public final HashMap<String, Integer> payTypeMap = new HashMap<String, Integer>();
    /**
     * Set by computeMarketType. 0 means no market type was found.
     */
    public int marketType;
    /**
     * Filled only by init. findAgentByPayType and hasPayType scan it in order and stop at the
     * first agent with a matching type.
     */
    public final List<BasePayAgent> payAgents;
    /**
     * Filled by initPlugins. initAgent removes plugins that report themselves inited, so this list
     * shrinks over time.
     */
    public final List<SdkPlugin> sdkPlugins;
    /**
     * Orders finished while no OrderFinishListener was set. setOrderFinishListener replays them in
     * arrival order and then clears the list.
     */
    public final List<PayParams> pendingOrders;
    /**
     * openExitGame runs this only when exitGameCallback is null, and shows the built-in dialog
     * when both are null.
     */
    public Runnable exitFallbackCallback;//退出备用
    public Runnable vivoPrivilegeCallback;
    /**
     * Last pay type given to savePayType. 0 makes getCachedPayType reload it from MMKV.
     */
    public int cachedPayType;
    public Runnable exitGameCallback;//退出游戏
    public Runnable moreGameCallback;//更多
    public Runnable certificationCallback;//认证
    public Runnable logoutCallback;
    public Runnable openCertificationCallback;
    public Runnable pendingVivoCallback;
    /**
     * 0 means unset. getDefaultPayType then resolves it lazily from currentPayType.
     */
    public int defaultPayType;
    /**
     * Starts at -1, so the first call to setCurrentPayType always counts as a change, even for
     * type 0.
     */
    public int currentPayType;
    public String channelCode;
    /**
     * These three flags make init, initPayConfig and initPlugins run once each. They are read and
     * written only inside synchronized(this).
     */
    public boolean initialized;
    public boolean payTypesLoaded;
    public boolean agentsInitialized;
    public PayAgentListener payAgentListener;
    public OrderFinishListener orderFinishListener;
    /**
     * Once it holds 2, setPaymentStatus can no longer change it. Any positive value lets
     * handlePayResult hand failed orders to orderCallback.
     */
    public int paymentStatus;
    public String logTag;
    public PayResultListener orderCallback;
    /**
     * Quota helper. init loads its preferences, dispatchOrder asks it whether an amount is over
     * the limit, and handlePayResult records every result in it.
     */
    public UsageQuota channelHelper;
    /**
     * Created and dismissed only inside runnables posted to the main thread by showLoading and
     * dismissLoading.
     */
    public ProgressDialog progressDialog;

    public PayManager() {
        this.marketType = 0;
        this.payAgents = new ArrayList();
        this.sdkPlugins = new ArrayList();
        this.pendingOrders = new ArrayList();
        this.exitFallbackCallback = null;
        this.exitGameCallback = null;
        this.moreGameCallback = null;
        this.certificationCallback = null;
        this.logoutCallback = null;
        this.openCertificationCallback = null;
        this.pendingVivoCallback = null;
        this.defaultPayType = 0;
        this.currentPayType = -1;
        this.channelCode = "";
        this.initialized = false;
        this.payTypesLoaded = false;
        this.agentsInitialized = false;
        this.payAgentListener = null;
        this.orderFinishListener = null;
        this.paymentStatus = 0;
        this.logTag = StringDecoder2.decodeString(new byte[]{}, 47);
        // Second-chance route for failed orders. handlePayResult calls it when paymentStatus is
        // positive, the order failed and its pay attribute is 1, and it sends the order to the
        // agent with pay type 13 if that agent is inited. Otherwise the order is dropped without
        // further notice.
        this.orderCallback = new PayResultListener() {
            @Override
            public void onPayResult(PayParams payParams) {
                BasePayAgent agent = PayManager.this.findAgentByPayType(13);
                if (agent != null && agent.isInited()) {
                    AppLogger.debugTagged(PayManager.getLogTag(PayManager.this), StringDecoder2.decodeString(new byte[]{}, 195));
                    agent.pay(AdSdkManager.getInstance2().getActivity(), payParams);
                }
            }
        };
        this.channelHelper = new UsageQuota();
        this.progressDialog = null;
    }

    /**
     * Static accessors that take the manager as an argument. The anonymous runnables below read
     * fields through them when they run, so they see the values current at that time, not at
     * posting time.
     */
    public static PayResultListener getOrderCallback(PayManager manager) {
        return manager.orderCallback;
    }

    public static Runnable getExitGameCallback(PayManager manager) {
        return manager.exitGameCallback;
    }

    public static Runnable getMoreGameCallback(PayManager manager) {
        return manager.moreGameCallback;
    }

    public static Runnable getExitFallbackCallback(PayManager manager) {
        return manager.exitFallbackCallback;
    }

    public static String getLogTag(PayManager manager) {
        return manager.logTag;
    }

    /**
     * SingletonBase keeps one instance per class, so every caller shares the same agents, maps and
     * listeners.
     */
    public static PayManager getPayManager() {
        return (PayManager) SingletonBase.getInstance(PayManager.class);
    }

    public static List getPendingOrders(PayManager manager) {
        return manager.pendingOrders;
    }

    public static PayAgentListener getPayAgentListener(PayManager manager) {
        return manager.payAgentListener;
    }

    public static Runnable getCertificationCallback(PayManager manager) {
        return manager.certificationCallback;
    }

    public static Runnable getRelogCallback(PayManager manager) {
        return manager.openCertificationCallback;
    }

    public static Runnable getLogoutCallback(PayManager manager) {
        return manager.logoutCallback;
    }

    public static OrderFinishListener getOrderFinishListener(PayManager manager) {
        return manager.orderFinishListener;
    }

    /**
     * All work happens on the main thread. The checks run in order: quota limit, then a
     * non-positive amount, then agent lookup. Each rejection sets result code 1 and goes through
     * handlePayResult, so listeners also hear about orders that never reached an agent. For
     * example, status 0 fails at the second check with no agent involved.
     */
    public void dispatchOrder(final PayParams payParams) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int status = payParams.getStatus();
                int payType = payParams.getPayType();
                // The pay type is saved before any check, so rejected orders also update the
                // stored type and, for types 10 and 11, the retry counter.
                PayManager.this.savePayType(payType);
                UsageQuota quota = PayManager.this.channelHelper;
                if (quota != null && quota.checkLimit(status)) {
                    AppLogger.debugTagged(PayManager.getLogTag(PayManager.this), StringDecoder2.decodeString(new byte[]{}, 146) + status);
                    payParams.setResultCode(1);
                    payParams.setMessage(StringDecoder2.decodeString(new byte[]{}, 2));
                    PayManager.this.handlePayResult(payParams);
                    return;
                }
                if (status <= 0) {
                    AppLogger.debugTagged(PayManager.getLogTag(PayManager.this), StringDecoder2.decodeString(new byte[]{}, 172) + status);
                    payParams.setResultCode(1);
                    payParams.setMessage(StringDecoder2.decodeString(new byte[]{}, 63));
                    PayManager.this.handlePayResult(payParams);
                    return;
                }
                BasePayAgent agent = PayManager.this.findAgentByPayType(payType);
                // An agent reporting pay type 0 counts as missing and takes the failure path
                // below.
                if (agent != null && agent.getPayType() != 0) {
                    payParams.setPayInfo(agent);
                    // An agent that is not yet inited starts initializing here, but this order
                    // still fails. The caller has to submit it again once the agent is ready.
                    if (!agent.isInited()) {
                        AppLogger.debugTagged(PayManager.getLogTag(PayManager.this), StringDecoder.decode(new byte[]{}, 168));
                        agent.init(AdSdkManager.getInstance2().getContext());
                        payParams.setResultCode(1);
                        payParams.setMessage(StringDecoder.decode(new byte[]{}, 161));
                        PayManager.this.handlePayResult(payParams);
                        return;
                    }
                    AppLogger.debugTagged(PayManager.getLogTag(PayManager.this), StringDecoder2.decodeString(new byte[]{}, 228) + agent.getPayType());
                    agent.pay(AdSdkManager.getInstance2().getActivity(), payParams);
                    return;
                }
                // Reached when no agent matches or the matching agent has type 0. The log includes
                // that type only when an agent was found.
                AppLogger.debugTagged(PayManager.getLogTag(PayManager.this), StringDecoder.decode(new byte[]{}, 130) + (agent != null ? "" + agent.getPayType() : ""));
                payParams.setResultCode(1);
                payParams.setMessage(StringDecoder.decode(new byte[]{}, 129));
                PayManager.this.handlePayResult(payParams);
            }
        });
    }

    public void setLogoutCallback(Runnable runnable) {
        this.logoutCallback = runnable;
    }

    /**
     * Returns initAgent's result for the first agent with this type, so a query can start that
     * agent's initialization as a side effect. Returns false when no agent has the type.
     */
    public boolean hasPayType(int payType) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.getPayType() == payType) {
                return this.initAgent(agent);
            }
        }

        return false;
    }

    public void setRelogCallback(Runnable runnable) {
        this.openCertificationCallback = runnable;
    }

    /**
     * Logs every configured agent and plugin class name. When a list is empty, one fixed message
     * is logged instead.
     */
    public final void logPayChannels() {
        Iterator nameIterator;
        String className;
        if (!agentClassNames.isEmpty()) {
            nameIterator = agentClassNames.iterator();

            while (nameIterator.hasNext()) {
                className = (String) nameIterator.next();
                AppLogger.debugTagged(this.logTag, StringDecoder.decode(new byte[]{}, 185) + className);
            }
        } else {
            AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 165));
        }

        if (!sdkClassNames.isEmpty()) {
            nameIterator = sdkClassNames.iterator();

            while (nameIterator.hasNext()) {
                className = (String) nameIterator.next();
                AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 61) + className);
            }
        } else {
            AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 31));
        }

    }

    /**
     * Linear scan that returns the first agent with the type, whether or not it is inited. Returns
     * null when none matches.
     */
    public BasePayAgent findAgentByPayType(int payType) {
        Iterator agentIterator = this.payAgents.iterator();

        BasePayAgent agent;
        do {
            if (!agentIterator.hasNext()) {
                return null;
            }

            agent = (BasePayAgent) agentIterator.next();
        } while (agent.getPayType() != payType);

        return agent;
    }

    /**
     * Returns marketType only if an agent of that type exists and initAgent accepts it, and 0
     * otherwise. With marketType 0, the result is 0 either way.
     */
    public final int getFallbackPayType() {
        return this.hasPayType(this.marketType) ? this.marketType : 0;
    }

    /**
     * Null arguments are ignored. An order is finished here only if its result is a success and
     * its id is not already recorded under the first key.
     */
    public void handleChannelInfo(ModuleInfo result, AppInfo order) {
        if (result != null && order != null) {
            PageLoader loader = PageLoader.getInstance();
            String orderId = order.getOrderId();
            // an order already recorded is only stored again, not finished twice
            if (loader.hasEntry(StringDecoder.decode(new byte[]{}, 16), orderId)) {
                PageLoader recordLoader = PageLoader.getInstance();
                String recordId = order.getOrderId();
                recordLoader.putEntry(StringDecoder.decode(new byte[]{}, 60), recordId);
                return;
            }
            if (result.isSuccess()) {
                // The PayParams is rebuilt from the order and finished through the shared
                // instance, so it reaches the same listeners and reporting as other finished
                // orders.
                PayParams payParams = PayParamsFactory.fromOrder(order);
                getPayManager().finishOrder(payParams);
                AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 47));
            }
        }
    }

    /**
     * Built-in exit dialog, used by openExitGame when neither exit callback is set. It has no
     * title, cannot be cancelled by back or outside touches, and is centered (gravity 17) with
     * wrap-content height (-2).
     */
    public void showExitDialog() {
        LayoutInflater inflater = LayoutInflater.from(AdSdkManager.getInstance2().getContext());
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pwk, null);
        ImageView iconView = (ImageView) layout.findViewById(R.id.wk9);
        TextView titleView = (TextView) layout.findViewById(R.id.tv_tittle);
        TextView descView = (TextView) layout.findViewById(R.id.tv_desc);
        TextView leftButton = (TextView) layout.findViewById(R.id.tv_left_btn);
        TextView rightButton = (TextView) layout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(AdSdkManager.getInstance2().getContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);
        // Width is 300dp unless that exceeds the screen, in which case it is 90% of the screen
        // width. At density 3, 300dp is 900px, so a 720px-wide screen gets 720*9/10 = 648px.
        int dialogWidth = DensityUtils.dpToPx(AdSdkManager.getInstance2().getContext(), 300.0F);
        if (dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (dialogWidth > metrics.widthPixels) {
                dialogWidth = metrics.widthPixels * 9 / 10;
            }
        }

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(dialogWidth, -2);
        params.gravity = 17;
        dialog.setContentView(layout, params);
        AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 161));
        // When this meta value matches, the icon is made INVISIBLE (4), which hides it but keeps
        // its space in the layout. Otherwise the app icon is loaded as a bitmap.
        if (SplashConfig.getInstance().getMetaValue(StringDecoder2.decodeString(new byte[]{}, 213)).equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 42))) {
            iconView.setVisibility(4);
        } else {
            Bitmap icon = this.getAppIconBitmap();
            iconView.setImageBitmap(icon);
        }

        titleView.setText(StringDecoder.decode(new byte[]{}, 217));
        descView.setText(StringDecoder2.decodeString(new byte[]{}, 207));
        leftButton.setText(StringDecoder2.decodeString(new byte[]{}, 240));
        rightButton.setText(StringDecoder.decode(new byte[]{}, 169));
        // For a Chinese locale, the four texts set just above are replaced, so those defaults only
        // show for other languages.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            titleView.setText(StringDecoder2.decodeString(new byte[]{}, 53));
            descView.setText(StringDecoder.decode(new byte[]{}, 72));
            leftButton.setText(StringDecoder2.decodeString(new byte[]{}, 224));
            rightButton.setText(StringDecoder.decode(new byte[]{}, 42));
        }

        // Runs openCertificationCallback if set, otherwise logoutCallback, and does nothing when
        // neither is set. The dialog stays open in every case.
        leftButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                if (PayManager.getRelogCallback(PayManager.this) != null) {
                    PayManager.getRelogCallback(PayManager.this).run();
                } else {
                    if (PayManager.getLogoutCallback(PayManager.this) == null) {
                        return;
                    }

                    PayManager.getLogoutCallback(PayManager.this).run();
                }

            }
        });
        rightButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The extra view stays hidden unless the device id contains the decoded marker. When
        // shown, tapping it releases AdSdkManager.
        if (DeviceInfo.getDeviceId().contains(StringDecoder.decode(new byte[]{}, 168))) {
            TextView logoutView = (TextView) layout.findViewById(R.id.tv_logout);
            logoutView.setVisibility(0);
            logoutView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    AdSdkManager.getInstance2().release();
                }
            });
        }

        dialog.show();
    }

    /**
     * Runs once. It must come after loadChannelConfig because it reads sdkClassNames. Each class
     * is created with its no-argument constructor only if it is an SdkPlugin, and any load or
     * construction error skips that name silently.
     */
    public void initPlugins() {
        synchronized (this) {
            if (!this.agentsInitialized) {
                this.agentsInitialized = true;
                Iterator nameIterator = sdkClassNames.iterator();

                while (nameIterator.hasNext()) {
                    String className = (String) nameIterator.next();
                    ClassLoader classLoader = this.getClass().getClassLoader();

                    try {
                        Class pluginClass = SdkPlugin.class;
                        Class loadedClass = classLoader.loadClass(className);
                        if (pluginClass.isAssignableFrom(loadedClass)) {
                            Object plugin = loadedClass.newInstance();
                            this.sdkPlugins.add((SdkPlugin) plugin);
                        }
                    } catch (Exception e) {
                        ;
                    }
                }
            }

        }
    }

    /**
     * Setting a listener replays every queued finished order to it synchronously, in arrival
     * order, and then empties the queue so no order is delivered twice.
     */
    public void setOrderFinishListener(OrderFinishListener finishListener) {
        this.orderFinishListener = finishListener;
        if (this.pendingOrders != null && this.pendingOrders.size() > 0) {
            Iterator resultIterator = this.pendingOrders.iterator();

            while (resultIterator.hasNext()) {
                PayParams orderResult = (PayParams) resultIterator.next();
                this.orderFinishListener.onFinish(orderResult);
            }

            this.pendingOrders.clear();
        }

    }

    /**
     * Only result code 0 is reported. The status is divided by 100 first, so a status of 600 is
     * passed as 6.0. Any Throwable from the reporter is printed and swallowed, so reporting cannot
     * break the payment flow.
     */
    public void reportOrder(PayParams payParams) {
        AppLogger.debug(this.logTag, StringDecoder.decode(new byte[]{}, 235) + payParams.getResultCode());
        if (payParams.getResultCode() == 0) {
            try {
                SdkCore.getInstance().pay(payParams.getStatus() / 100.0F, payParams.getExpireTime(), payParams.getPayType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public void setDefaultPayType(int payType) {
        this.defaultPayType = payType;
    }

    public void notifyAgentInited(BasePayAgent agent) {
        if (this.payAgentListener != null) {
            this.payAgentListener.onInitPayAgentFinish(agent);
        }

    }

    /**
     * Once the status is 2 it is sticky. Later calls with any value are ignored.
     */
    public void setPaymentStatus(int status) {
        if (this.paymentStatus != 2) {
            this.paymentStatus = status;
        }

    }

    /**
     * Reads manifest meta-data and drops the first three characters when the value is longer than
     * three. For example, "abcHello" becomes "Hello", while "abc" or an empty value is returned as
     * read.
     */
    public String getLocalizedText(String key) {
        String value = DeviceUtils.getMetaData(AdSdkManager.getInstance2().getContext(), key);
        if (!TextUtils.isEmpty(value) && value.length() > 3) {
            value = value.substring(3);
        }

        return value;
    }

    /**
     * Posts a dismissal when there is no dialog or the dialog is showing. The reference is always
     * cleared, so the next showLoading creates a fresh dialog.
     */
    public void dismissLoading() {
        if (this.progressDialog == null || this.progressDialog.isShowing()) {
            AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 139));
            MainThreadHelper.runOnMainThread(new Runnable() {
                public void run() {
                    if (PayManager.this.progressDialog != null) {
                        PayManager.this.progressDialog.dismiss();
                    }

                    PayManager.this.progressDialog = null;
                }
            });
        }

    }

    /**
     * Rasterizes the drawable at its intrinsic size in ARGB_8888, for icons that are not
     * BitmapDrawables.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The file name defaults to the URL text after the last decoded separator. If a response
     * header matches the decoded pattern, its first group replaces that name. Every exception is
     * caught and ignored, so callers get no signal of failure.
     */
    public void downloadFile(String directory, String fileUrl) {
        try {
            System.currentTimeMillis();
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            connection.setConnectTimeout(15000);
            String fileName = fileUrl.substring(fileUrl.lastIndexOf(StringDecoder.decode(new byte[]{}, 171)) + 1);
            String headerField = connection.getHeaderField(StringDecoder2.decodeString(new byte[]{}, 215));
            if (headerField != null) {
                Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 137));
                Matcher matcher = pattern.matcher(headerField);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }

            InputStream inputStream = connection.getInputStream();
            int contentLength = connection.getContentLength();
            // An exception is thrown only when there is neither a positive content length nor a
            // stream. The catch below absorbs it.
            if (contentLength <= 0 && inputStream == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 110));
            } else {
                File dir;
                if (!(dir = new File(directory)).exists()) {
                    dir.mkdirs();
                }

                File target = new File(directory + StringDecoder2.decodeString(new byte[]{}, 204) + fileName);
                // A header-supplied name containing parent-directory steps could resolve outside
                // the target folder. In that case the stream is closed and nothing is written.
                if (!isInsideDirectory(dir, target)) {
                    inputStream.close();
                    return;
                }

                // Copies in 1 KB chunks until read returns -1, which overwrites any file already
                // at that path.
                FileOutputStream outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];

                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                inputStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Compares canonical paths, so links and "." or ".." segments are resolved first. A separator
     * is appended before the prefix test, so "/data/files2/x" is rejected for base "/data/files",
     * while "/data/files/x" passes.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Registering a listener replays onInitPayAgentFinish for every agent that is already inited
     * and skips null entries, so a late listener still learns about agents that finished earlier.
     */
    public void setPayAgentListener(PayAgentListener listener) {
        this.payAgentListener = listener;
        if (this.payAgentListener != null) {
            Iterator agentIterator = this.payAgents.iterator();

            while (true) {
                BasePayAgent agent;
                do {
                    if (!agentIterator.hasNext()) {
                        return;
                    }

                    agent = (BasePayAgent) agentIterator.next();
                } while (agent == null);

                if (agent.isInited()) {
                    this.payAgentListener.onInitPayAgentFinish(agent);
                }
            }
        }
    }

    /**
     * The three collections are cleared first, so a repeated load replaces the previous config
     * instead of adding to it. When no entries load, the method returns before logPayChannels. An
     * IO or parser error stops the loop, but entries already read are kept.
     */
    public final void loadChannelConfig(Context context) {
        sdkClassNames.clear();
        agentClassNames.clear();
        this.payTypeMap.clear();

        try {
            List data = EncryptedAssetLoader.loadEntries(context, ConfigClient.getDefault().lookup(StringDecoder.decode(new byte[]{}, 184)));
            if (data == null || data.size() == 0) {
                AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 190));
                return;
            }

            AppLogger.debugTagged(this.logTag, StringDecoder.decode(new byte[]{}, 150) + data.size());
            Iterator entryIterator = data.iterator();

            while (entryIterator.hasNext()) {
                // Each decrypted entry is a separate XML document. Only the first element with
                // each of the four tags is read.
                String entry = (String) entryIterator.next();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new ByteArrayInputStream(entry.getBytes()));
                Element root = document.getDocumentElement();
                if (root == null) {
                    continue;
                }

                Element agentElement = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 30)).item(0);
                // Names are deduplicated, so two entries naming the same agent class still create
                // only one agent in init.
                if (agentElement != null && !agentClassNames.contains(agentElement.getTextContent())) {
                    agentClassNames.add(agentElement.getTextContent());
                }

                Element pluginElement = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 144)).item(0);
                if (pluginElement != null && !sdkClassNames.contains(pluginElement.getTextContent())) {
                    sdkClassNames.add(pluginElement.getTextContent());
                }

                Element nameElement = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 12)).item(0);
                String name = "";
                if (nameElement != null) {
                    name = nameElement.getTextContent();
                }

                Element typeElement = (Element) root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 100)).item(0);
                // A type element with text "11" yields 11, and a missing or empty one yields 1.
                // Entries with no name element never reach payTypeMap.
                int payType = typeElement != null && typeElement.getTextContent() != null && typeElement.getTextContent().length() > 0 ? Integer.parseInt(typeElement.getTextContent()) : 1;
                if (name.length() > 0) {
                    this.payTypeMap.put(name, payType);
                }
            }
        } catch (IOException e) {
            AppLogger.debugMessage(this.logTag, StringDecoder2.decodeString(new byte[]{}, 225) + e.getMessage());
        } catch (ParserConfigurationException e) {
            AppLogger.debugMessage(this.logTag, StringDecoder2.decodeString(new byte[]{}, 184) + e.getMessage());
        } catch (SAXException e) {
            AppLogger.debugMessage(this.logTag, StringDecoder.decode(new byte[]{}, 184) + e.getMessage());
        }

        logPayChannels();
    }

    /**
     * Like the other activity hooks below, this forwards only to agents that report themselves
     * inited. Agents still waiting on a plugin miss these events.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

    }

    /**
     * When init has already run and the activity is an IInApp with an intent, the intent is first
     * delivered to agents as a new intent. The init call after it then returns at once.
     */
    public void activityOnCreate(Activity activity) {
        if (this.initialized && activity.getIntent() != null && activity instanceof IInApp) {
            this.activityOnNewIntent(activity.getIntent());
        }

        this.init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.onDestroy(activity);
            }
        }

    }

    public void activityOnNewIntent(Intent intent) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.onNewIntent(intent);
            }
        }

    }

    /**
     * After the agents pause, PageLoader is released. activityOnResume calls retryPending on it
     * after the agents resume.
     */
    public void activityOnPause(Activity activity) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.onPause(activity);
            }
        }

        PageLoader.getInstance().release();
    }

    public void activityOnResume(Activity activity) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.onResume(activity);
            }
        }


        PageLoader.getInstance().retryPending();
    }

    public void activityOnStart(Activity activity) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.onStart(activity);
            }
        }

    }

    /**
     * The order matters: config first fills the class-name lists, initPlugins then instantiates
     * from them, and only then are the plugins attached to the base context.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.initPayConfig(application);
        this.initPlugins();
        Iterator pluginIterator = this.sdkPlugins.iterator();

        while (pluginIterator.hasNext()) {
            SdkPlugin plugin = (SdkPlugin) pluginIterator.next();
            plugin.attachBaseContext(application, context);
        }

    }

    /**
     * Forwards onCreate only to plugins created in applicationAttachBaseContext. If that step did
     * not run, nothing happens.
     */
    public void applicationOnCreate(Application application) {
        Iterator pluginIterator = this.sdkPlugins.iterator();

        while (pluginIterator.hasNext()) {
            SdkPlugin plugin = (SdkPlugin) pluginIterator.next();
            plugin.onCreate(application);
        }

    }

    public Application getApplication() {
        return AdSdkManager.getInstance2().getApplication();
    }

    /**
     * A default of 0 is resolved lazily from a positive currentPayType. A nonzero marketType
     * overrides any default below 10. For example, with marketType 11, default 2 returns 11 but
     * default 13 returns 13. With marketType 0, the default is returned unchanged.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.currentPayType > 0) {
            this.setDefaultPayType(this.resolvePayType(this.currentPayType));
        }

        return this.getMarketType() != 0 && this.defaultPayType < 10 ? this.getMarketType() : this.defaultPayType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Runs once per process. It loads the quota preferences, creates agents from agentClassNames
     * by reflection and skips classes that fail or are not BasePayAgent. It then initializes
     * agents right away except those whose pay attribute is 1, which wait until a pay-type query
     * or an order reaches initAgent.
     */
    public void init(Context context) {
        synchronized (this) {
            if (this.initialized) {
                return;
            }

            this.initialized = true;
            int deferredAgents = 0;
            this.channelHelper.loadPreferences(StringDecoder.decode(new byte[]{-26, -113, -24, -119, -28, -127, -34, -82, -49, -74, -23, -101, -2, -99, -14, -128, -28}, 144));
            Iterator nameIterator = agentClassNames.iterator();

            String className;
            ClassLoader classLoader;
            while (nameIterator.hasNext()) {
                className = (String) nameIterator.next();
                classLoader = this.getClass().getClassLoader();

                try {
                    Class agentClass = BasePayAgent.class;
                    Class loadedClass = classLoader.loadClass(className);
                    if (agentClass.isAssignableFrom(loadedClass)) {
                        Object agent = loadedClass.newInstance();
                        this.payAgents.add((BasePayAgent) agent);
                    }
                } catch (Exception e) {
                    ;
                }
            }


            Iterator agentIterator = this.payAgents.iterator();

            while (agentIterator.hasNext()) {
                BasePayAgent agent = (BasePayAgent) agentIterator.next();
                if (agent.getPayAttribute() != 1) {
                    this.initAgent(agent);
                } else if (deferredAgents == 0) {
                    deferredAgents = 1;
                }
            }

            // PageLoader and PrefsStore are set up only after the agents exist. The ad flag
            // records whether any loaded agent has one of the pay types checked by
            // hasTargetPayAgent.
            PageLoader.getInstance().init(context);
            PrefsStore.init(this.getPayContext());
            if (AdSdkHolder.adFlag != null) {
                boolean hasTarget = this.hasTargetPayAgent(this.payAgents);
                AdSdkHolder.adFlag.setFlag(hasTarget);
            }
        }
    }

    /**
     * True when no certification callback is registered.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    /**
     * True on devices whose id contains the decoded marker. Otherwise true when either exit
     * callback is registered.
     */
    public boolean isExitGame() {
        return DeviceInfo.getDeviceId().contains(StringDecoder2.decodeString(new byte[]{}, 48)) ? true : this.exitGameCallback != null || this.exitFallbackCallback != null || this.exitGameCallback != null;
    }

    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    public boolean hasPaymentStatus() {
        return this.paymentStatus > 0;
    }

    /**
     * Writes to MMKV when the value read back is 0 or differs from the new type. The in-memory
     * cache is always updated. Types 10 and 11 also increment PageLoader's retry counter on every
     * call.
     */
    public void savePayType(int payType) {
        int oldType = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 50), 0);
        if (oldType == 0 || oldType != payType) {
            MmkvStore.putInt(StringDecoder2.decodeString(new byte[]{}, 213), payType);
        }

        this.cachedPayType = payType;
        if (11 == payType || 10 == payType) {
            PageLoader.getInstance().incrementRetry();
        }

    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, int vipLevel, int balance, String extra) {
        Iterator agentIterator = this.payAgents.iterator();

        while (agentIterator.hasNext()) {
            BasePayAgent agent = (BasePayAgent) agentIterator.next();
            if (agent.isInited()) {
                agent.reportUserGameInfo(roleId, roleName, roleLevel, serverId, serverName, partyName, vipLevel, balance, extra);
            }
        }

    }

    /**
     * The first pay type outside 10, 11 and 13 wins, taken in HashMap key order, which Java does
     * not define. Only 10, 11 and 13 present gives 13 when both 10 and 11 appear, else 11, else
     * 10. For example, {a:10, b:11} gives 13, {a:10} gives 10, {a:10, b:3} gives 3, and an empty
     * map gives 0.
     */
    public final void computeMarketType() {
        if (this.payTypeMap.isEmpty()) {
            this.marketType = 0;
        } else {
            Set keys = this.payTypeMap.keySet();
            Iterator keyIterator = keys.iterator();

            Integer payType;
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                payType = (Integer) this.payTypeMap.get(key);
                if (payType.intValue() != 13 && payType.intValue() != 11 && payType.intValue() != 10) {
                    this.marketType = payType;
                    return;
                }
            }

            boolean hasBoth = this.payTypeMap.containsValue(Integer.valueOf(10)) && this.payTypeMap.containsValue(Integer.valueOf(11));
            if (hasBoth) {
                this.marketType = 13;
            } else {
                payType = 11;
                if (this.payTypeMap.containsValue(payType)) {
                    this.marketType = payType;
                } else if (this.payTypeMap.containsValue(Integer.valueOf(10))) {
                    this.marketType = 10;
                } else {
                    this.marketType = 0;
                }
            }
        }

    }

    /**
     * A BitmapDrawable icon returns its own bitmap. Any other icon is drawn into a new bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable applicationIcon = this.getApplication().getPackageManager().getApplicationIcon(this.getApplication().getApplicationInfo());
        AppLogger.debugTagged(this.logTag, StringDecoder.decode(new byte[]{}, 169) + applicationIcon.getClass().getName());
        if (applicationIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable) applicationIcon).getBitmap();
        } else {
            Bitmap bitmap = this.drawableToBitmap(applicationIcon);
            return bitmap;
        }
    }

    /**
     * Reporting runs 4 seconds later through ThreadUtils. Listener delivery runs on the main
     * thread and queues the order in pendingOrders when no listener is set. PayBridge is told of
     * the finished order in both cases.
     */
    public void finishOrder(final PayParams payParams) {
        AppLogger.debug(this.logTag, StringDecoder2.decodeString(new byte[]{}, 173));
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                PayManager.this.reportOrder(payParams);
            }
        }, 4000L);
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.getOrderFinishListener(PayManager.this) != null) {
                    PayManager.getOrderFinishListener(PayManager.this).onFinish(payParams);
                } else {
                    PayManager.getPendingOrders(PayManager.this).add(payParams);
                }
                PayBridge.onOrderFinish(PayParams.getOrderInfo(payParams));
            }
        });
    }

    /**
     * Reports at once and then notifies by retry count. With count 1, the agent listener is told,
     * and a failed order with pay attribute 1 is handed to orderCallback while paymentStatus is
     * positive. With count 2, only the listener is told. Any other count notifies nobody. Usage is
     * recorded for every result.
     */
    public void handlePayResult(final PayParams payParams) {
        AppLogger.debug(this.logTag, StringDecoder.decode(new byte[]{}, 158));
        this.reportOrder(payParams);
        Runnable notifyTask;
        if (payParams.getRetryCount() == 1) {
            notifyTask = new Runnable() {
                public void run() {
                    if (PayManager.getPayAgentListener(PayManager.this) != null) {
                        PayManager.getPayAgentListener(PayManager.this).onPayFinish(payParams);
                    }

                    if (PayManager.this.hasPaymentStatus() && payParams.getResultCode() != 0 && payParams.getPayAttribute() == 1) {
                        PayManager.getOrderCallback(PayManager.this).onPayResult(payParams);
                    }

                }
            };
            MainThreadHelper.runOnMainThread(notifyTask);
        } else if (payParams.getRetryCount() == 2) {
            notifyTask = new Runnable() {
                public void run() {
                    if (PayManager.getPayAgentListener(PayManager.this) != null) {
                        PayManager.getPayAgentListener(PayManager.this).onPayFinish(payParams);
                    }

                }
            };
            MainThreadHelper.runOnMainThread(notifyTask);
        }

        if (this.channelHelper != null) {
            this.channelHelper.recordUsage(payParams);
        }

    }

    /**
     * Maps a requested code to an agent pay type and keeps it only if hasPayType succeeds, which
     * can start agent initialization. Mappings: 2→1, 3→3, 4→5, 5→6, 6→7, 8→2, 10→10 and 11→11.
     * Codes 0 and 1 use the fallback, 12 uses marketType or the fallback, 13 uses 13 or the
     * fallback, and 14 always gives 10 without checking. Any other code, such as 7 or 9, gives 0.
     */
    public int resolvePayType(int requestedType) {
        int payType = 0;
        if (requestedType != 0 && 1 != requestedType) {
            if (2 == requestedType) {
                if (this.hasPayType(1)) {
                    payType = 1;
                }
            } else if (3 == requestedType) {
                if (this.hasPayType(3)) {
                    payType = 3;
                }
            } else if (4 == requestedType) {
                if (this.hasPayType(5)) {
                    payType = 5;
                }
            } else if (5 == requestedType) {
                if (this.hasPayType(6)) {
                    payType = 6;
                }
            } else if (6 == requestedType) {
                if (this.hasPayType(7)) {
                    payType = 7;
                }
            } else if (8 == requestedType) {
                if (this.hasPayType(2)) {
                    payType = 2;
                }
            } else if (10 == requestedType) {
                if (this.hasPayType(10)) {
                    payType = 10;
                }
            } else if (11 == requestedType) {
                if (this.hasPayType(11)) {
                    payType = 11;
                }
            } else if (12 == requestedType) {
                if (this.hasPayType(this.marketType)) {
                    payType = this.marketType;
                } else {
                    payType = this.getFallbackPayType();
                }
            } else if (13 == requestedType) {
                if (this.hasPayType(13)) {
                    payType = 13;
                } else {
                    payType = this.getFallbackPayType();
                }
            } else if (14 == requestedType) {
                payType = 10;
            }

            return payType;
        } else {
            return this.getFallbackPayType();
        }
    }

    /**
     * Runs once. Loading must come before computeMarketType, because that method reads payTypeMap,
     * which loadChannelConfig fills.
     */
    public void initPayConfig(Context context) {
        synchronized (this) {
            if (!this.payTypesLoaded) {
                this.payTypesLoaded = true;
                this.loadChannelConfig(context);

                this.computeMarketType();
                AppLogger.debugTagged(this.logTag, StringDecoder.decode(new byte[]{}, 32) + this.marketType);
            }

        }
    }

    public Context getPayContext() {
        return AdSdkManager.getInstance2().getContext();
    }

    /**
     * Skipped while a dialog is showing. The posted runnable needs a current activity, and the
     * country code chooses between two sets of title and message texts.
     */
    public void showLoading() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            AppLogger.debugTagged(this.logTag, StringDecoder2.decodeString(new byte[]{}, 11));
            MainThreadHelper.runOnMainThread(new Runnable() {
                public void run() {
                    if (AdSdkManager.getInstance2().getActivity() != null) {
                        if (!DeviceInfo.getCountryCode().equals(StringDecoder.decode(new byte[]{}, 94))) {
                            PayManager.this.progressDialog = ProgressDialog.show(AdSdkManager.getInstance2().getActivity(), StringDecoder2.decodeString(new byte[]{}, 71), StringDecoder2.decodeString(new byte[]{}, 162));
                        } else {
                            PayManager.this.progressDialog = ProgressDialog.show(AdSdkManager.getInstance2().getActivity(), StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 245));
                        }
                    }

                }
            });
        }

    }

    /**
     * True if any agent has pay type 104, 106, 107 or 113. A null or empty list gives false.
     */
    public final boolean hasTargetPayAgent(List<BasePayAgent> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); ++i) {
                BasePayAgent agent = list.get(i);
                int type = agent.getPayType();
                if (type == 104 || type == 106 || type == 107 || type == 113) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A cached 0 means unknown, so the stored value is read from MMKV. It stays 0 when nothing is
     * stored.
     */
    public int getCachedPayType() {
        if (this.cachedPayType == 0) {
            this.cachedPayType = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 119), 0);
        }

        return this.cachedPayType;
    }

    /**
     * The new type is resolved on the main thread and stored as the default when it differs from
     * getDefaultPayType, which includes the market override. The check further down runs on every
     * call, whether or not the type changed.
     */
    public void setCurrentPayType(final int requestedType) {
        if (this.currentPayType != requestedType) {
            this.currentPayType = requestedType;
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int resolvedType = PayManager.this.resolvePayType(requestedType);
                    if (resolvedType != PayManager.this.getDefaultPayType()) {
                        PayManager.this.setDefaultPayType(resolvedType);
                    }

                }
            });
        }

        // channelCode remembers the last value seen, so the same URL is downloaded only once. The
        // download runs on a ThreadManager worker into the app's files directory.
        final String fileUrl = ConfigBridge.getValue(StringDecoder2.decodeString(new byte[]{}, 178));
        if (fileUrl.length() > 0 && !this.channelCode.equals(fileUrl)) {
            this.channelCode = fileUrl;
            ThreadManager.getInstance().post(new Runnable() {
                public void run() {
                    PayManager.this.downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), fileUrl);
                }
            });
        }

    }

    /**
     * An agent that is already inited reports its fee info (empty until init has finished) and
     * returns true. Otherwise, plugins that are inited are removed from the list. An uninited
     * plugin with the same pay type blocks the agent and returns false until that plugin is ready.
     * If nothing blocks it, the agent's own init result is returned.
     */
    public final boolean initAgent(BasePayAgent agent) {
        if (agent.isInited()) {
            if (agent.isInitFinished()) {
                PayBridge.reportFeeInfo(agent.getPayType(), agent.getFeeInfoString());
            } else {
                PayBridge.reportFeeInfo(agent.getPayType(), "");
            }

            return true;
        } else {
            Iterator plugins = this.sdkPlugins.iterator();

            while (plugins.hasNext()) {
                SdkPlugin plugin = (SdkPlugin) plugins.next();
                if (plugin.isInited()) {
                    plugins.remove();
                } else if (plugin.getPayType() == agent.getPayType()) {
                    return false;
                }
            }

            return agent.init(AdSdkManager.getInstance2().getContext());
        }
    }

    /**
     * Opens the store page for this app's own package through openMarket.
     */
    public boolean openAppraise() {
        return this.openMarket(DeviceInfo.getAppPackageName());
    }

    /**
     * The registered certification callback, if any, runs on the main thread.
     */
    public void openCertification(final CertificationListener certListener) {
        this.setCCertificationListener(certListener);
        MainThreadHelper.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.getCertificationCallback(PayManager.this) != null) {
                    PayManager.getCertificationCallback(PayManager.this).run();
                }

            }
        });
    }

    public void setCCertificationListener(PayManager.CertificationListener certListener) {
    }

    /**
     * On the main thread, tries exitGameCallback first, then exitFallbackCallback, and shows the
     * built-in exit dialog only when both are null.
     */
    public void openExitGame() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.getExitGameCallback(PayManager.this) == null) {
                    if (PayManager.getExitFallbackCallback(PayManager.this) == null) {
                        PayManager.this.showExitDialog();
                        return;
                    }

                    PayManager.getExitFallbackCallback(PayManager.this).run();
                } else {
                    PayManager.getExitGameCallback(PayManager.this).run();
                }

            }
        });
    }

    public boolean openMarket(String packageName) {
        return DeviceInfo.openStoreForPackage(AdSdkManager.getInstance2().getActivity(), packageName);
    }

    public void openMoreGame() {
        MainThreadHelper.runOnMainThread(new Runnable() {
            public void run() {
                if (PayManager.getMoreGameCallback(PayManager.this) != null) {
                    PayManager.getMoreGameCallback(PayManager.this).run();
                }

            }
        });
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.exitGameCallback = runnable;
    }

    /**
     * Stores the callback and immediately runs pendingVivoCallback if one is set.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        this.vivoPrivilegeCallback = runnable;
        if (this.pendingVivoCallback != null) {
            this.pendingVivoCallback.run();
        }

    }

    /**
     * onInitPayAgentFinish fires per agent, and is also replayed for already-inited agents when
     * the listener is set. onPayFinish fires on the main thread from handlePayResult for retry
     * counts 1 and 2.
     */
    public interface PayAgentListener {
        void onInitPayAgentFinish(BasePayAgent basePayAgent);

        void onPayFinish(PayParams payParams);
    }

    /**
     * Receives finished orders on the main thread from finishOrder, or synchronously when queued
     * orders are replayed.
     */
    public interface OrderFinishListener {
        void onFinish(PayParams payParams);
    }

    /**
     * The constructor supplies the implementation of this type that retries failed orders on the
     * type-13 agent.
     */
    public interface PayResultListener {
        void onPayResult(PayParams payParams);
    }

    public interface PayFailListener {
        void onResult(PayParams orderResult);

        void onFail();
    }

    /**
     * Has no methods and is only passed through openCertification.
     */
    public interface CertificationListener {
    }


}
