/*
 * Keeps a process-wide singleton that weakly references one activity. On request, it loads a class
 * named by ConfigClient, creates an instance with the no-argument constructor, and calls a
 * configured method on it that takes an Activity. setActivity must be called first, because the
 * reference is read outside the try block. Failures during loading, construction or invocation are
 * caught and logged, not thrown.
 */
package app.lifecycle.activity;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder;
import app.config.client.ConfigClient;
import app.asset.codec.AppLogger;

public class ActivityMethodInvoker {

   /**
    * Held weakly so the singleton does not keep a finished activity alive; get() can then return
    * null, and that null is passed to the invoked method.
    */
   public WeakReference<Activity> activityRef;

   public static ActivityMethodInvoker instance;

   public static ActivityMethodInvoker getInstance() {
      // The lock ensures that concurrent first calls create only one instance.
      synchronized (ActivityMethodInvoker.class) {
         if (instance == null) {
            instance = new ActivityMethodInvoker();
         }
      }
      return instance;
   }

   public void setActivity(Activity activity) {
      activityRef = new WeakReference<>(activity);
   }

   // Reflectively instantiates a configured class and calls a configured method with the activity.
   public void invokeActivityMethod() {
      Activity activity = activityRef.get();
      try {
         AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 32));
         Class<?> cls = Class.forName(ConfigClient.getDefault().lookup(StringDecoder.decodeString(new byte[]{}, 100)));
         Object obj = cls.newInstance();
         final String methodName = ConfigClient.getDefault().lookupWithDefault(StringDecoder.decodeString(new byte[]{}, 55), StringDecoder.decodeString(new byte[]{}, 250));
         // An empty configured name falls back to a default; getMethod finds only public methods
         // taking exactly one Activity.
         final Method method = cls.getMethod(TextUtils.isEmpty(methodName) ? StringDecoder.decodeString(new byte[]{}, 100) : methodName, new Class[]{Activity.class});
         method.invoke(obj, new Object[]{activity});
      } catch (Exception e) {
         AppLogger.debugError(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 164), e);
      }
   }
}
