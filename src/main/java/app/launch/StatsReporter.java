/*
 * Declares the contract a reporting component must fulfil: event reports in many fixed argument
 * shapes, getters for device, network and app details, configuration setters, queue and timer
 * controls, lifecycle hooks, and callbacks typed by nested AdSdkManager interfaces. Every member
 * here is abstract with no default body, so an implementing class must define all of them, and
 * call order and any shared state are set entirely by that implementation.
 */
package app.launch;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import ad.manager.AdInfo;
import app.startup2.AdSdkManager;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface StatsReporter {
    /**
     * Takes twelve arguments in which four of the strings are each followed by an int code;
     * adjacent parameters often share a type, so a caller that swaps them still compiles, and the
     * declared order is the only guard.
     */
    void reportFullEvent(String category, int categoryCode, String action, int actionCode,
            String label, int labelCode, String value, String extra, int level,
            String source, String target, int targetCode);

    /**
     * All four parameters are strings, so the compiler cannot catch arguments passed out of order;
     * callers must follow the declared model, brand, board, codename sequence.
     */
    void reportDeviceInfo(String model, String brand, String board, String codename);

    String getDeviceId();

    String getSessionId();

    String combineValues(String first, String second);

    String getPackageName();

    void setUrl(String url);

    void setPriority(int priority);

    void reportLocation(double lat, String label, int code, double alt, int zone);

    void setSize(int width, int height);

    /**
     * Shares the String, int, double parameter types of reportValue; only the method name tells
     * them apart, so a call made to the wrong one still compiles.
     */
    void reportMetric(String key, int unit, double value);

    void start();

    long getLastSyncTime();

    void setChannel(String channel);

    void refresh();

    boolean isSupported(String feature);

    boolean isRegistered();

    void setUserId(String userId);

    String getOsVersion();

    void reportTiming(String key, int start, double duration, int extra);

    void logWarning(String message);

    void sendPending();

    void putParam(String key, String value);

    void setTimeout(int timeout);

    void removeParam(String key);

    void archive();

    void setFlag(String key, String value, boolean flag);

    int getStatus();

    boolean isReady();

    String getDeviceModel();

    /**
     * Accepts a concrete HashMap rather than Map, so a caller holding another Map type must copy
     * it into a HashMap first; the same holds for setParams, putAll and the other HashMap
     * parameters.
     */
    void setHeaders(HashMap<String, String> headers);

    void setRetryCount(int count);

    boolean isOnline();

    void reportError(String message);

    /**
     * After the key come three ints in a row, so their order is kept only by matching this
     * declaration.
     */
    void reportCounter(String key, int direction, int prefix, int offset);

    void logInfo(String message);

    void register();

    void unregister();

    void setExtra(String key, String value);

    void purge();

    void setLevel(int level, String name);

    void clearQueue();

    void compact();

    void removeTag(String key);

    boolean isDebug();

    void flushNow();

    void setProvider(String provider);

    void clearCache();

    void dropEvent(String eventId);

    void setFilter(String filter);

    String getLocale();

    void setCountry(String country);

    void setAppKey(String appKey);

    void reset();

    void stop();

    void setKey(String key);

    void setKeyValue(String key, String value);

    void reload();

    void showMessage(String message);

    void setRange(int start, int end);

    String getNetworkType();

    void setCode(int id, String code);

    void setParams(HashMap<String, String> params);

    /**
     * Declares no checked exceptions, so an implementation that reads the stream cannot throw
     * IOException to the caller and must handle or wrap read failures itself.
     */
    String readResponse(BufferedInputStream input);

    void onBackground();

    String getCarrier();

    void clearDirty();

    int getRetryCount();

    void setAppId(String appId);

    void reportRate(String key, int unit, float value);

    void reportLevel(int port, String name, int priority);

    void validate();

    void setMaxSize(int maxSize);

    void setHost(String host);

    void setService(String serviceName);

    void setMeta(String key, String value);

    String getProcessName();

    String lookupValue(String key);

    void clearLocal();

    void setApp(String appName);

    void setName(String name);

    void setString(String key, String value);

    void pause();

    int getMaxRetry();

    String getUserAgent();

    String getVersion();

    void setPosition(int position);

    String getRegion();

    void setExpiry(long expiry);

    void flush();

    void updateEntry(int id, String value);

    void setEndpoint(String endpoint);

    void reportWithProps(String event, HashMap<String, String> props);

    void setCookie(String cookie);

    void finish();

    void setDelay(int delayMs);

    void setFormat(String key, String value);

    void setFlagFor(boolean enabled, String name);

    void reportSession(String state, String name, String code, String mode);

    void reportBatch(int unit, int first, int second, String detail);

    void reportAction(String type, String result, String message, String detail);

    void sync();

    void reportGeo(double lat, double lng, int accuracy);

    void setBrand(String brand);

    boolean hasEvent(String eventId);

    int getCountFor(String key);

    boolean isConnected();

    String getAlias(String key);

    void setEnv(String env);

    String getErrorText(int code);

    String getAppVersion();

    void attachContext(Context context);

    void handleResult(int requestCode, int resultCode);

    void setLimit(int limit);

    void setScope(String scope);

    String formatPair(String key, String value);

    String getBuildId();

    void setTrace(String value);

    String getTag();

    void init();

    boolean hasCustom(String key);

    boolean isInitialized();

    void ping();

    void putTag(String key, String value);

    void setModel(String model);

    boolean isLocked();

    boolean matchesName(String name);

    void reportFullRecord(int type, String name, int code, int count, int flags,
            HashMap<String, String> props, String source, String extra);

    String getLanguage();

    void resume();

    int getIndexOf(String key);

    /**
     * Takes thirteen arguments mixing strings and ints, including four consecutive ints, so every
     * call site must be checked against this declaration whenever it changes.
     */
    void reportExtended(int unit, String type, String status, String mode, String region,
            int group, int band, int channelA, int channelB, String profile,
            String subscriber, String network, String version);

    void apply();

    int getQueueSize();

    String getCountry();

    void cycle();

    void setGroup(String group);

    void addHeader(String key, String value);

    void reportSize(String key, int unit, int width, int height);

    String formatRange(int start, int end);

    void setMode(int mode);

    void d(String p0, String p1);

    String getAppName();

    String getChannel();

    String getImsi();

    String getOaid();

    String encodeValue(String value);

    void reportInstall(String name, String type, String level, String extra);

    boolean isEnabled(String key);

    void setAlias(String alias);

    void stopTimer();

    void setLanguage(String languageTag);

    /**
     * Passes a result callback typed by a nested AdSdkManager interface, which ties this contract
     * to that class; when the callback fires is decided by the implementation.
     */
    void requestWith(String url, String body, AdSdkManager.ResultCallback callback);

    void reportValue(String key, int unit, double value);

    void setStringPair(String key, String value);

    /**
     * Has exactly the same signature as dispatch, so only the implementation decides how the two
     * differ, and callers must pick the name deliberately.
     */
    void dispatchCallback(int action, AdSdkManager.ResultCallback callback);

    int getFlushCount();

    void retry();

    boolean isHandled(AdInfo info);

    void reportMap(HashMap<String, String> data, String pkg, int action, String context, int type);

    /**
     * The listener parameter is typed as AdSdkManager.ExitCallback, so only that callback type can
     * be supplied here.
     */
    void setConfigListener(AdSdkManager.ExitCallback listener);

    void resumeTimer();

    void pauseTimer();

    void setEnabledFor(boolean enabled, String name);

    void clearHeaders();

    void removeHeader(String key);

    void resetState();

    String getProfile();

    void tick();

    String getLabel(int id);

    void clear();

    void setDirectory(String directory);

    void scheduleSend(boolean enabled, long delay);

    void commit();

    /**
     * Takes thirteen arguments, among them four consecutive ints and a HashMap of properties
     * placed between those ints and the three trailing strings.
     */
    void reportFullContext(int type, String name, String source, String target, String extra,
            int code, int count, int min, int max, HashMap<String, String> props,
            String channel, String mode, String version);

    void setType(String key, String value);

    void reportDetailed(String type, String name, int port, String sub, String proto,
            String date, int level, int duration, String payload);

    void dispatch(int action, AdSdkManager.ResultCallback callback);

    void setFile(String file);

    void setSection(String section);

    void release();

    void open();

    /**
     * Declares the reflection exceptions IllegalAccessException and InvocationTargetException, so
     * every caller must catch or rethrow them.
     */
    boolean isAvailable() throws IllegalAccessException, InvocationTargetException;

    void setPrefix(String prefix);

    String getDescription();

    /**
     * Uses a raw Map as the list element type and returns Object, so callers get unchecked
     * warnings on the rows and must cast the result to whatever the implementation returns.
     */
    Object handleResponse(String key, List<Map> rows);

    void setBucket(String bucket);

    int getIndex();

    void compute();

    void reportPayload(int cause, String provider, int type, int action, int kind,
            String body, String data, String detail);

    void setTag(String key, String value);

    void log(String message);

    boolean containsKey(String key);

    /**
     * As with isAvailable, callers must handle both checked reflection exceptions; an exception
     * thrown inside a reflectively invoked target reaches them wrapped in
     * InvocationTargetException.
     */
    String getSystemValue() throws IllegalAccessException, InvocationTargetException;

    void saveValue(String key, String value);

    boolean isVisible();

    void setRegion(String region);

    void cancelPending();

    void notifyReady();

    void ensureOpen();

    boolean isActive();

    String getStateName();

    String resolveName(String name);

    void reportGroup(String key, HashMap<String, String> values, int metadata);

    void setOwner(String owner);

    void setSource(String source);

    void run();

    void setDescription(String description);

    String getHost();

    /**
     * Its eight parameters match the first eight of reportDetailedFull exactly, in the same order.
     */
    void reportEntry(int cause, int size, String network, String type, int mode,
            String code, String state, String process);

    void setPath(String path);

    void updateRecord(String key, String name, String value);

    void setCustom(String value);

    boolean isPending();

    void shutdown();

    boolean matches(String name, int type);

    void disconnect();

    String mapValue(String key);

    void setBanner(String id);

    int getSlot();

    void setModuleValue(String module, String value);

    void resetSession();

    void clearInfo();

    void putAll(HashMap<String, String> values);

    /**
     * These six hooks match the androidx DefaultLifecycleObserver callbacks by name and parameter,
     * but this interface does not extend that type, so an implementation receives them only when
     * something calls them directly or registers it another way.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    String getTitle();

    void setRatio(double ratio, int scale);

    void load();

    void setSilent(boolean silent);

    String getSource();

    void setOffset(int x, int y);

    String getMode();

    void updateValues(String key, String field, String value);

    void cleanup();

    void pump();

    void removeItem(String key);

    String getLookupKey();

    void reportCoords(int x, int y, int z, String tag);

    void setIndex(int index);

    void setEntry(String key, String value);

    int getHttpCode();

    void setSlotProps(int slot, HashMap<String, String> props);

    String lookupLabel(String key);

    void setAutoSend(boolean autoSend);

    void setAgent(String agent);

    String getClassName();

    int getCount();

    void reportBounds(String key, int left, int top, int right, int bottom);

    boolean hasLoadingDialog();

    void setRecord(String provider, int code, String name);

    void putValue(String key, String value);

    boolean isSlotActive(int slot);

    void detach();

    void teardown();

    void setVersion(String version);

    void prepare();

    /**
     * Has the same String, int, float signature as reportRate and reportPercent.
     */
    void reportRatio(String key, int unit, float value);

    void reportPercent(String key, int unit, float value);

    void rotate();

    int getPendingCount();

    void dispose();

    String getEnvironment();

    void setDimensions(int width, int height);

    void setVisible(boolean visible);

    void setStatus(String status);

    void setInterval(int min, int max);

    void reportNamed(String name, String id, String a, String b, String c, int code);

    void reportTimed(String type, int code, int count, int min, int max, int priority);

    void setHeaderValue(String value);

    void setTheme(String theme);

    void setDebug(boolean debug);

    void setThreshold(int threshold, float value);

    /**
     * Repeats reportEntry's parameters and adds a count passed as a String rather than an int.
     */
    void reportDetailedFull(int cause, int size, String network, String type, int mode,
            String code, String state, String process, String count);

    /**
     * Shares its String, String, float shape with reportWeight, so only the method name separates
     * a score from a weight.
     */
    void reportScore(String key, String label, float value);

    void setLabel(String label);

    void setSessionName(String name);

    void reportWeight(String key, String label, float value);

    /**
     * Takes AdSdkManager.EventListener, a third nested callback type used here beside
     * ResultCallback and ExitCallback.
     */
    void setDelegate(AdSdkManager.EventListener listener);

    void setFloat(String key, float value);

    void setReferrer(String referrer);

    /**
     * Binds a ResultCallback to an int id; whether a second registration for the same id replaces
     * the first is left to the implementation.
     */
    void registerCallback(int id, AdSdkManager.ResultCallback callback);

    int getVersionCode();

    HashMap<String, String> getParams();

    void reportCode(int code, int type, String message);

    String getUrl();

    String getTokenFor(String source);

    String getSdkVersion();

    void startSession();

    void reportRecord(int id, String res, String density, float version, int flags);
}
