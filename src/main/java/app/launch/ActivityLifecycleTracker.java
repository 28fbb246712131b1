/*
 * Forwards a host activity's lifecycle callbacks into a LifecycleRegistry, so the tracker can
 * serve as a lifecycle source through getLifecycle. Several callbacks are also relayed to
 * SdkBootstrap, and onCreate additionally reports to EventReporter and applies the splash
 * fullscreen setting. On resume and on each new intent, handleDeeplink turns the intent's extras
 * and URI query parameters into a string map and passes it to AdSdkManager. The host must call
 * these methods in lifecycle order, because the registry's state follows each event it receives.
 */
package app.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder;
import sdk.core.ads.display.AdController;
import app.config.xml.SplashConfig;
import app.startup2.EventReporter;
import app.startup2.AdSdkManager;
import app.startup2.SdkBootstrap;
import app.asset.codec.AppLogger;

public class ActivityLifecycleTracker {

   /**
    * Holds the current lifecycle state; getLifecycle returns this same object, so observers
    * registered there see every event pushed by the on* methods.
    */
   public LifecycleRegistry lifecycleRegistry;

   public ActivityLifecycleTracker(LifecycleOwner provider) {
      // The provider becomes the registry's owner, and the registry stays in its initial state
      // until onCreate sends ON_CREATE.
      lifecycleRegistry = new LifecycleRegistry(provider);
   }

   public void onPause(Activity activity) {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
      SdkBootstrap.dispatchActivitySaveState(activity);
   }

   /**
    * savedInstanceState is accepted but not read.
    */
   public void onCreate(Bundle savedInstanceState, Activity activity) {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      SdkBootstrap.dispatchActivityStarted(activity);
      EventReporter.reportLevel(4);
      SplashConfig.getInstance().applyFullscreen(activity);
   }

   public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
   }

   // Collects intent extras and URI query parameters as deeplink parameters
   // when the intent targets the configured component.
   public final void handleDeeplink(Intent intent) {
      if (intent == null) {
         return;
      }
      // Intents without an explicit component are ignored, so implicit intents never yield
      // deeplink parameters.
      ComponentName componentName = intent.getComponent();
      if (componentName != null) {
         // This is a substring match: the component's class name only has to contain the
         // configured link text.
         if (componentName.getClassName().contains(SplashConfig.getInstance().getLinkText())) {
            Bundle bundle = intent.getExtras();
            // A missing extras bundle becomes an empty one, so the loop runs zero times and the
            // URI query is still collected.
            if (bundle == null) {
               bundle = new Bundle();
            }
            HashMap<String, String> params = new HashMap<>();
            Set<String> stringSet = bundle.keySet();
            // Null values are skipped. Strings, longs, ints and booleans are read with typed
            // getters, and any other type falls back to String.valueOf; for example, a Long 42
            // becomes "42" and a boolean true becomes "true".
            for (String str : stringSet) {
               AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 240) + str + StringDecoder.decodeString(new byte[]{}, 253) + bundle.get(str));
               Object value = bundle.get(str);
               if (value == null) {
                  continue;
               }
               if (value instanceof String) {
                  params.put(str, bundle.getString(str));
               } else if (value instanceof Long) {
                  params.put(str, String.valueOf(bundle.getLong(str)));
               } else if (value instanceof Integer) {
                  params.put(str, String.valueOf(bundle.getInt(str)));
               } else if (value instanceof Boolean) {
                  params.put(str, String.valueOf(bundle.getBoolean(str)));
               } else {
                  params.put(str, String.valueOf(bundle.get(str)));
               }
            }
            Uri data = intent.getData();
            if (data != null) {
               Set<String> queryNames = data.getQueryParameterNames();
               // Query parameters are put after the extras, so a key present in both ends up with
               // the query value; for a repeated query key, getQueryParameter gives only the first
               // value.
               for (String key : queryNames) {
                  String value = data.getQueryParameter(key);
                  params.put(key, value);
                  AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 83) + key + StringDecoder.decodeString(new byte[]{}, 232) + value);
               }
            }
            // No call is made when nothing was gathered.
            if (params.size() > 0) {
               AdSdkManager.getInstance().setDeeplinkParams(params);
            }
         }
      }
   }

   /**
    * The ad is shown only when the caller reports initialization is done and the hide flag is not
    * 1; any other flag value, 0 included, allows it.
    */
   public void showAdIfAllowed(boolean isInitialized) {
      int flag = AdSdkManager.getInstance().getHideAdFlag();
      if (isInitialized && flag != 1) {
         AdController.getInstance().show();
      }
   }

   public void onStop() {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
   }

   public Lifecycle getLifecycle() {
      return lifecycleRegistry;
   }

   public void onNewIntent(Activity activity, Intent intent) {
      SdkBootstrap.dispatchNewIntent(activity, intent);
      AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{}, 130) + intent);
      // This parses the delivered intent itself, which may differ from activity.getIntent(), the
      // intent read later in onResume.
      handleDeeplink(intent);
   }

   public void onStart() {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
      AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 40));
   }

   public void onResume(Activity activity) {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
      SdkBootstrap.dispatchActivityStopped(activity);
      AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 168));
      // This runs on every resume, so the current intent's parameters are collected again each
      // time the activity comes back to the foreground.
      handleDeeplink(activity.getIntent());
   }

   public void onDestroy() {
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
   }

   public void doNothing() {
   }
}
