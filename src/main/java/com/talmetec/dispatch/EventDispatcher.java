/*
 * Dispatches analytics calls from the app to a list of provider objects that are built from class
 * names read out of configuration. On applicationAttachBaseContext, config entries are parsed as
 * XML and each named class that implements AnalyticsProvider is created and appended to the list.
 * Most public methods then loop over that list and forward the call. Event, level and player-level
 * calls also report to SdkCore through reportBehavior, which first checks once whether SdkCore can
 * be reached. Until applicationAttachBaseContext runs, the list is empty and the forwarding loops
 * do nothing.
 */
package com.talmetec.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.sdk.bridge.AnalyticsProvider;
import com.deviceinfo.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.analytics.SdkCore;
import app.asset.codec.EncryptedAssetLoader;
import app.asset.codec.MmkvStore;
import app.asset.codec.SessionTimer;
import app.config.client.ConfigClient;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.instance.SingletonBase;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EventDispatcher extends SingletonBase {
    /**
     * Tri-state probe result used by reportBehavior: -1 not yet checked, 0 the check threw, 1
     * SdkCore reachable.
     */
    private int backendState;
    /**
     * Set by init so the provider init calls and the startup events run at most once per instance.
     */
    private boolean initialized;
    /**
     * Filled only by registerPlugin. Every forwarding method iterates it in registration order.
     */
    private final List<AnalyticsProvider> plugins;

    public EventDispatcher() {
        this.plugins = new ArrayList<>();
        this.backendState = -1;
        this.initialized = false;
    }

    // Reads provider class names from the XML config entries and registers each one once.
    private void loadPluginClasses(Context context) {
        List<String> classes = new ArrayList();
        try {
            // The decoded string is a config key, and its looked-up value selects which entries
            // the asset loader returns.
            String version = ConfigClient.getDefault().lookup(StringDecoder.decodeString(new byte[]{}, 109));
            List<String> fileName = EncryptedAssetLoader.loadEntries(context, version);
            if (fileName != null && fileName.size() != 0) {
                for (String fname : fileName) {
                    // Each entry is an XML document held as a string, parsed with the platform
                    // default charset. A parse failure jumps to the catch blocks and ends the
                    // loop, so entries after it are not read.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(fname.getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        Element firstNamedItem = (Element) documentElement.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 247)).item(0);
                        // Only the first matching element of each document counts. Equal names
                        // from different entries are kept once, so one call does not create a
                        // class twice.
                        if (!(firstNamedItem == null || classes.contains(firstNamedItem.getTextContent()))) {
                            classes.add(firstNamedItem.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // This runs outside the try, so names gathered before a parse or IO failure are still
        // registered.
        for (String key : classes) {
            registerPlugin(key, context);
        }
    }

    /**
     * Loads the class through this class's own loader and keeps an instance only if it implements
     * AnalyticsProvider. A missing class, a type that does not match, or a constructor that fails
     * or needs arguments is dropped without a log, because every exception is swallowed.
     */
    private void registerPlugin(String name, Context context) {
        if (name != null) {
            ClassLoader cl = getClass().getClassLoader();
            try {
                Class<?> clazz = cl.loadClass(name);
                if (AnalyticsProvider.class.isAssignableFrom(clazz)) {
                    this.plugins.add((AnalyticsProvider) clazz.newInstance());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates to SingletonBase with this class as the key and casts the shared instance back.
     */
    public static EventDispatcher getInstance() {
        return (EventDispatcher) getInstance(EventDispatcher.class);
    }

    // Checks once whether SdkCore is available before forwarding behavior events to it.
    public void reportBehavior(String eventId, HashMap<String, String> labels) {
        // State is set to 0 before the probe, so if SdkCore.getInstance() throws, state stays 0
        // and later calls skip SdkCore without probing again.
        if (this.backendState == -1) {
            this.backendState = 0;
            try {
                SdkCore.getInstance();
                this.backendState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (this.backendState == 1) {
            SdkCore.getInstance().keyBehaviorEvent(eventId, labels);
        }
    }

    /**
     * Like the other plain forwarders, this does nothing before applicationAttachBaseContext has
     * filled the plugin list.
     */
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(final Activity activity) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onDestroy(activity);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onPause(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onResume(activity);
        }
    }

    /**
     * Must run before the other lifecycle and tracking calls, since it is the only caller of
     * loadPluginClasses. The application, not the context argument, is passed to the loader. Each
     * call appends newly created providers to the existing list.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        loadPluginClasses(application);
        for (final AnalyticsProvider provider : this.plugins) {
            provider.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(final Application application) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.applicationOnCreate(application);
        }
    }

    public void bonus(final double num1, final int num2) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.bonus(num1, num2);
        }
    }

    public void bonus(final String item, final int num1, final double num2, final int num3) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.bonus(item, num1, num2, num3);
        }
    }

    public void buy(final String item, final int num1, final double num2) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.buy(item, num1, num2);
        }
    }

    public void crashUpload(final String eventId, final HashMap<String, Object> params) {
 // The try wraps the whole loop, so a provider that throws stops delivery to the providers after
 // it.
 try { for (final AnalyticsProvider provider : this.plugins) {
            provider.crashUpload(eventId, params);
        }
 	
 } catch (Throwable e) {
    e.printStackTrace();
 } }

    public void event(final Context context, final String eventId) {
        // An empty id or one without the decoded prefix is forwarded as a bare event and reported
        // with null labels. Ids with the prefix get session-time labels instead.
        if (TextUtils.isEmpty(eventId) || !eventId.startsWith(StringDecoder2.decodeString(new byte[]{}, 172))) {
            for (final AnalyticsProvider provider : this.plugins) {
                provider.event(context, eventId);
            }
            reportBehavior(eventId, (HashMap<String, String>) null);
            return;
        }
        HashMap<String, String> labels = new HashMap<>();
        // Example: at 55 seconds the first branch stores "40" under one key plus a second fixed
        // label. At 12 seconds the else branch stores "12" under another key. Both cases then
        // store the raw value ("55" or "12") under a third key.
        int seconds = SessionTimer.getSession().getElapsedSeconds();
        if (seconds > 40) {
            labels.put(StringDecoder2.decodeString(new byte[]{}, 190), "" + 40);
            labels.put(StringDecoder2.decodeString(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 5));
        } else {
            labels.put(StringDecoder.decodeString(new byte[]{}, 61), "" + seconds);
        }
        labels.put(StringDecoder.decodeString(new byte[]{}, 130), "" + seconds);
        // The map is never null, so the params overload forwards it instead of calling back here.
        event(context, eventId, labels);
    }

    /**
     * A null label falls back to the bare-event overload. Otherwise SdkCore gets a one-entry map
     * whose key is the event id itself.
     */
    public void event(final Context context, final String eventId, final String label) {
        if (label == null) {
            event(context, eventId);
            return;
        }
        for (final AnalyticsProvider provider : this.plugins) {
            provider.event(context, eventId, label);
        }
        HashMap<String, String> labels = new HashMap<>(1);
        labels.put(eventId, label);
        reportBehavior(eventId, labels);
    }

    public void event(final Context context, final String eventId, final HashMap<String, String> params) {
        // A null map falls back to the bare-event overload, which either forwards without labels
        // or builds a labels map and comes back here with a non-null map.
        if (params == null) {
            event(context, eventId);
            return;
        }
 // The caller's map is copied once, and each provider and reportBehavior gets its own further
 // copy, so a provider that changes its map affects no other receiver. A Throwable from any
 // provider skips the remaining providers and the SdkCore report.
 try { final HashMap<String, String> parameters = new HashMap<String, String>(params);
        for (final AnalyticsProvider provider : this.plugins) {
            provider.event(context, eventId, new HashMap<String, String>(parameters));
        }
        reportBehavior(eventId, new HashMap<String, String>(parameters));
 	
 } catch (Throwable e) {
    e.printStackTrace();
 } }

    /**
     * Goes to providers only. Unlike event, nothing is reported to SdkCore.
     */
    public void eventValue(final Context context, final String action, final HashMap<String, String> params, final int action_value) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.eventValue(context, action, params, action_value);
        }
    }

    public void failLevel(final String level, final String reason) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.failLevel(level, reason);
        }
        // The SdkCore event name is a decoded prefix followed by the level string, for example the
        // prefix plus "3" for level "3". finishLevel, setPlayerLevel and startLevel use the same
        // pattern with their own prefixes.
        reportBehavior(StringDecoder2.decodeString(new byte[]{}, 13) + level, (HashMap<String, String>) null);
    }

    public void finishLevel(final String level, final String score) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.finishLevel(level, score);
        }
        reportBehavior(StringDecoder.decodeString(new byte[]{}, 100) + level, (HashMap<String, String>) null);
    }

    public void init(final Context context) {
        // The flag is set before any work, so an event fired inside init, or a second init call,
        // skips this block.
        if (!this.initialized) {
            this.initialized = true;
            for (final AnalyticsProvider provider : this.plugins) {
                provider.init(context);
            }
            // Reads an int with 0 as the given default and, when it is 0, stores 1 and fires one
            // extra event. This read and the write go through different decoders, so whether they
            // touch the same entry depends on what the strings decode to. A further event is fired
            // on every first init.
            if (MmkvStore.getInt(StringDecoder2.decodeString(new byte[]{}, 47), 0) == 0) {
                MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 215), 1);
                event(context, StringDecoder.decodeString(new byte[]{}, 156));
            }
            event(context, StringDecoder.decodeString(new byte[]{}, 89));
        }
    }

    public void limitedEvent(final Context context, final String eventId, final HashMap<String, String> parameters) {
        // A non-null caller map is changed in place: four device entries are added to it or
        // overwrite equal keys, and that same map instance goes to every provider.
        HashMap<String, String> tmp = parameters;
        if (tmp == null) {
            tmp = new HashMap<>();
        }
        // Device state is read once per call, so all providers see the same snapshot. Nothing from
        // this method reaches SdkCore.
        tmp.put(StringDecoder2.decodeString(new byte[]{}, 20), DeviceInfo.getWifiSsid());
        tmp.put(StringDecoder2.decodeString(new byte[]{}, 229), "" + DeviceInfo.getMusicVolume());
        tmp.put(StringDecoder2.decodeString(new byte[]{}, 84), "" + DeviceInfo.getBatteryStatus());
        tmp.put(StringDecoder2.decodeString(new byte[]{}, 3), "" + DeviceInfo.getBatteryLevel());
        for (final AnalyticsProvider provider : this.plugins) {
            provider.event(context, eventId, tmp);
        }
    }

    public void onPageEnd(final String pageName) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onPageEnd(pageName);
        }
    }

    public void onPageStart(final String pageName) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.onPageStart(pageName);
        }
    }

    /**
     * The two pay overloads, like the bonus, buy and use methods, pass their arguments on
     * unchanged. Their meaning is up to each provider.
     */
    public void pay(final double num1, final double num2, final int num3) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.pay(num1, num2, num3);
        }
    }

    public void pay(final double num1, final String item, final int num2, final double num3, final int num4) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.pay(num1, item, num2, num3, num4);
        }
    }

    public void profileSignIn(final String userId) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.profileSignIn(userId);
        }
    }

    public void profileSignIn(final String userId, final String puid) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.profileSignIn(userId, puid);
        }
    }

    public void profileSignOff() {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.profileSignOff();
        }
    }

    public void realTimeUpload(final String eventId, final HashMap<String, Object> params) {
 // The try wraps the whole loop, as in crashUpload: after a Throwable, the providers later in the
 // list are skipped and the error is only printed.
 try { for (final AnalyticsProvider provider : this.plugins) {
            provider.realTimeUpload(eventId, params);
        }
 	
 } catch (Throwable e) {
    e.printStackTrace();
 } }

    public void setAccountId(final String accountId) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.setAccountId(accountId);
        }
    }

    /**
     * The list is handed to every provider as the same reference, without a copy.
     */
    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(final GL10 gl) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.setOpenGLContext(gl);
        }
    }

    /**
     * Unlike the string-level methods, the int level is joined to the prefix by string
     * concatenation, giving for example the prefix plus "7".
     */
    public void setPlayerLevel(final int level) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.setPlayerLevel(level);
        }
        reportBehavior(StringDecoder2.decodeString(new byte[]{}, 15) + level, (HashMap<String, String>) null);
    }

    public void startLevel(final String level) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.startLevel(level);
        }
        reportBehavior(StringDecoder.decodeString(new byte[]{}, 179) + level, (HashMap<String, String>) null);
    }

    public void trackCommonParameter(final Map<String, Object> params) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(final String param) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.trackCustomParameter(param);
        }
    }

    public void use(final String item, final int num1, final double num2) {
        for (final AnalyticsProvider provider : this.plugins) {
            provider.use(item, num1, num2);
        }
    }
}
