/*
 * Reaches a Unity player class by reflection to send messages to game objects and to read an
 * activity from a static field. The class is found by a decoded name and cached in a static field.
 * Any failure is logged at debug level and swallowed, so SendMessage does nothing and
 * GetUnityActivity returns null.
 */
package com.cyretro.unity;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UnityReflection {

  private static Class<?> unityPlayer;

  public static void SendMessage(String gameObjectName, String methodName, String params) {
    try {
      // The class is loaded on first use and reused by both methods for the rest of the process.
      if(unityPlayer == null)
        unityPlayer = Class.forName(StringDecoder.decode(new byte[]{}, 124));

      Method sendMessage =  unityPlayer.getMethod(StringDecoder.decode(new byte[]{}, 51), String.class, String.class, String.class);
      // The class object is passed as receiver, which works for a static method because its
      // receiver is ignored.
      sendMessage.invoke(unityPlayer, gameObjectName, methodName, params);
    } catch (Exception e) {
      Log.d(StringDecoder.decode(new byte[]{}, 54), e.toString());
    }
  }

  public static Activity GetUnityActivity() {
    Activity activity = null;

    try {
      if(unityPlayer == null)
        unityPlayer = Class.forName(StringDecoder2.decode(new byte[]{}, 239));

      // get(null) reads a static field. A null value is logged but still returned.
      activity = (Activity)unityPlayer.getField(StringDecoder2.decode(new byte[]{}, 49)).get(null);
      if (activity == null) { Log.d(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 90)); }
    } catch (Exception e) {
      Log.d(StringDecoder2.decode(new byte[]{}, 231), e.toString());
    }
    return activity;
  }
}
