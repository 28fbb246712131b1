/*
 * Base class for payment channels. A subclass supplies init, pay and its type codes, loads its fee
 * table through initFeeInfo, and calls onInitFinish once ready so PayManager learns of it. Each
 * payment result goes through onPayFinish, which records usage, logs, runs success bookkeeping for
 * result code 0, then hands the result to PayManager and finally to an optional listener. The
 * success bookkeeping may cache the order id in PageLoader and schedule an OrderQueryTask two
 * seconds later, which reports back through OrderQueryCallback. The activity lifecycle hooks here
 * are empty, for subclasses to override.
 */
package com.o.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.asset.codec.AppLogger;
import app.asset.codec.MainThreadHelper;
import app.asset.codec.ThreadUtils;
import app.config.util.ConfigHelper;
import app.config.util.ConfigXmlLoader;
import app.config.util.PageLoader;
import app.config.util.PayManager;
import app.config.util.PayParams;
import app.config.util.UsageQuota;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.ToastUtil;
import model.AppInfo;
import model.ModuleInfo;
import app.startup2.AdSdkManager;

public abstract class BasePayAgent {
    /**
     * Holds one listener; setOnBasePayFinish replaces any earlier one, and onPayFinish calls it
     * last, after PayManager has seen the result.
     */
    private PayFinishListener onBasePayFinish;
    /**
     * Stays null until initFeeInfo runs; getFeeInfoString and the one-argument haveFeeItem use it
     * without a check, so they need initFeeInfo first.
     */
    public ConfigXmlLoader mFeeInfo = null;
    public boolean mIsInited = false;
    private boolean mInitFinished = false;
    /**
     * Optional; when non-null, every result passed to onPayFinish is recorded here before anything
     * else happens.
     */
    public UsageQuota mPayAgentRecord = null;
    /**
     * initFeeInfo registers this on the PageLoader singleton; it forwards each launch-consume
     * event unchanged to PayManager.handleChannelInfo.
     */
    private volatile PageLoader.Callback2 mLaunchConsumeListener = new PageLoader.Callback2() {
        @Override
        public void onLaunchConsume(ModuleInfo moduleInfo, AppInfo appInfo) {
            PayManager.getPayManager().handleChannelInfo(moduleInfo, appInfo);
        }
    };

    public interface PayFinishListener {
        void onPayFinish(PayParams payParams);
    }

    /**
     * Called only for successful results, and returns at once when PageLoader reports the network
     * usable. Otherwise types 10 and 11 append the order id under one cache key, and 104, 106 and
     * 107 under another; any other type appends nothing, so type 105, for example, goes straight
     * to the lookup below.
     */
    private void processPaySuccess(String orderId, int payType) {
        if (PageLoader.getInstance().isNetworkUsable()) {
            return;
        }
        PageLoader loader;
        String cacheKey;
        if ((payType == 10) || (payType == 11)) {
            loader = PageLoader.getInstance();
            cacheKey = StringDecoder.decode(new byte[]{}, 23);
            loader.appendCache(cacheKey, orderId);
        } else if ((payType == 104) || (payType == 106) || (payType == 107)) {
            loader = PageLoader.getInstance();
            cacheKey = StringDecoder.decode(new byte[]{}, 104);
            loader.appendCache(cacheKey, orderId);
        }
        // If the order is already listed under this key, the entry under the removal key is
        // dropped and no query is scheduled.
        boolean hasHandledCache = PageLoader.getInstance().hasCacheEntry(StringDecoder.decode(new byte[]{}, 25), orderId);
        if (hasHandledCache) {
            PageLoader.getInstance().removeCacheEntry(StringDecoder2.decodeString(new byte[]{}, 50), orderId);
            return;
        }
        // The delayed query is scheduled only while ConfigHelper reports unset.
        if (!ConfigHelper.isUnset()) {
            return;
        }
        // The task runs after 2000 ms, asks PageLoader about this order id, and OrderQueryCallback
        // stores the outcome.
        ThreadUtils.postDelayed2(new OrderQueryTask(this, orderId), 2000L);
    }

    public ConfigXmlLoader getFeeInfo() {
        return mFeeInfo;
    }

    public abstract String getFeeInfoFileName();

    public String getFeeInfoString() {
        return mFeeInfo.getXmlContent();
    }

    public String getMarketPackage() {
        return "";
    }

    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    public abstract int getPayAttribute();

    public abstract int getPayType();

    /**
     * True if any entry exists for the item id.
     */
    public boolean haveFeeItem(int itemId) {
        return mFeeInfo.findAllEntriesById(itemId) != null;
    }

    /**
     * Returns false when fee info was never loaded; otherwise true only if an entry matches both
     * the item id and the flag.
     */
    public boolean haveFeeItem(int itemId, int flag) {
        if (mFeeInfo == null) return false;
        return mFeeInfo.findEntry(itemId, flag) != null;
    }

    public abstract boolean init(Context context);

    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * Returns false only for a null context, and otherwise true whatever the parse gives. Each
     * call builds a fresh loader, so calling it again discards the entries parsed before.
     */
    public boolean initFeeInfo(Context context, String filePath) {
        if (context == null) {
            return false;
        }
        PageLoader.getInstance().setListener(mLaunchConsumeListener);
        mFeeInfo = new ConfigXmlLoader();
        mFeeInfo.parseXml(context, filePath);
        mFeeInfo.getEntryCount();
        return true;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Sets both flags before notifying PayManager, so they are already true when PayManager
     * reacts.
     */
    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        PayManager.getPayManager().notifyAgentInited(this);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    /**
     * payParams must be non-null, since it is read without a check.
     */
    public void onPayFinish(PayParams payParams) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordUsage(payParams);
        }
        String orderId = payParams.getOrderId();
        int payType = payParams.getPayType();
        String logMsg = StringDecoder.decode(new byte[]{}, 100) + payType;
        String tag = StringDecoder2.decodeString(new byte[]{}, 7);
        AppLogger.debugTagged(tag, logMsg);
        // Only result code 0 starts the success bookkeeping; every result, success or not, still
        // reaches PayManager and the listener.
        if (payParams.getResultCode() == 0) {
            processPaySuccess(orderId, payType);
        }
        PayManager.getPayManager().handlePayResult(payParams);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayFinish(payParams);
        }
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public abstract void pay(Activity activity, PayParams payParams);

    public void reportUserGameInfo(String userId, String serverId, int level, String userName, String serverName, String extra, int gold, int some, String role) {
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        this.onBasePayFinish = listener;
    }

    /**
     * Posts through MainThreadHelper so callers on any thread can use it; the toast uses the
     * shared context from AdSdkManager, not an activity.
     */
    public void showText(String message) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(AdSdkManager.getInstance2().getContext(), message);
            }
        });
    }
}
