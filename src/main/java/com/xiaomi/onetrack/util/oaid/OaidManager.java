/*
 * Returns an OAID string for the app and caches the first non-empty value in a process-wide
 * singleton. Each getOaid call is serialized on the instance. It refuses in a restricted
 * environment and returns the cached value when one is present. Otherwise it makes one lookup
 * attempt per call: first through c when c.a() is true, else GmsOaidHelper, then
 * SettingsOaidHelper. Every attempt counts toward a limit of three, successful or not, and once
 * the limit is reached the cached value is returned without trying again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.ad.common.device.c;
import com.xiaomi.onetrack.util.EnvironmentChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.helpers.GmsOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidHelper;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * @description: OAID 管理者，对外提供 OAID 的获取接口
 *
 */
public class OaidManager {
    private final static String TAG = "";
    /**
     * Cached result; every read and write in getOaid happens under the instance lock.
     */
    private volatile String oaid = "";
    private volatile boolean hasLoaded = false;
    // 最大重试次数
    private final int maxRetry = 3;
    // 当前的重试次数
    private volatile int retryCount = 0;
    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread never
     * sees a partly built instance.
     */
    private static volatile OaidManager instance;

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前的重试次数，是否达到最大重试次数
     */
    private boolean isRetryLimitReached() {
        return retryCount >= maxRetry;
    }

    /**
     * 获取 OAID
     */
    public String getOaid(Context context) {
        synchronized (this) {
            // In a restricted environment, the call throws when Logger2.isDebug is set and
            // otherwise logs and returns an empty string. Neither path touches the cache or the
            // retry count.
            if (EnvironmentChecker.isRestricted()) {
                if (Logger2.isDebug) {
                    throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 51));
                }
                Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 57));
                return "";
            }

            // A null or empty cached value falls through to a new lookup.
            if (oaid != null && !oaid.equals("")) {
                // 缓存之前的值
                return oaid;
            }

            // 达到最大的重试次数，直接返回
            if (isRetryLimitReached()) {
                // Example: after three calls that found nothing, retryCount is 3, so a fourth call
                // logs and returns the cached value without a lookup.
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 160));
                return oaid;
            }

            if (c.a()) {
                // When c.a() is true, its result is stored and returned as is, even if null or
                // empty, and the helpers below are not tried.
                oaid = new c().a(context);
                retryCount++;
                return oaid;
            }

            // 1. 通过 GmsOaidHelper 获取
            String result = new GmsOaidHelper().getOaid(context);
            // Null or empty results do not overwrite the cache, so the next helper is tried.
            if (result != null && !result.equals("")) {
                oaid = result;
                retryCount++;
                return oaid;
            }

            // 2. 通过 SettingsOaidHelper 获取
            result = new SettingsOaidHelper().getOaid(context);
            if (result != null && !result.equals("")) {
                oaid = result;
                retryCount++;
                return oaid;
            }

            // 获取不到，返回当前缓存的值
            retryCount++;
            return oaid;
        }
    }
}
