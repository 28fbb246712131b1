/*
 * Wraps a JSONObject, built from a JSON string, a map or an existing object, and offers lookups
 * that log and return fallbacks instead of throwing JSONException. parse returns null on
 * unparsable text. getDouble falls back to 0.0, getString to "" and getParamsObject to null, while
 * a failed put is only logged.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityParams {

  public JSONObject json;

  public UnityParams(String jsonString) throws JSONException {
    this.json = new JSONObject(jsonString);
  }

  public UnityParams(Map<String, Serializable> jsonMap) {
    this.json = new JSONObject(jsonMap);
  }

  public UnityParams(JSONObject json) {
    this.json = json;
  }

  /**
   * The default error message is a decoded prefix followed by the raw input.
   */
  public static UnityParams parse(String jsonString) {
    return parse(jsonString, StringDecoder2.decode(new byte[]{}, 47) + jsonString);
  }

  public static UnityParams parse(String jsonString, String errorMessage) {
    try {
      return new UnityParams(jsonString);
    } catch (JSONException e) {
      Log.e(StringDecoder2.decode(new byte[]{}, 78), errorMessage);
      return null;
    }
  }

  /**
   * A key holding JSON null counts as absent, so has is false for both missing and null values.
   */
  public boolean has(String key) { return json.has(key) && !json.isNull(key); }

  public Boolean hasString(String key) {
    // has is checked first, so getString is not reached for missing keys. The result is false for
    // missing, null or empty-string values.
    return has(key) && !getString(key).equals("");
  }

  public double getDouble(String key) {
    try {
      return json.getDouble(key);
    } catch (JSONException e) {
      Log.e(StringDecoder2.decode(new byte[]{}, 138),
          StringDecoder.decode(new byte[]{}, 162) + key + StringDecoder.decode(new byte[]{}, 141) + this.toString());
      return 0.0;
    }
  }

  public UnityParams getParamsObject(String key) {
    try {
      // getJSONObject throws when the key is missing or not an object. On success the nested
      // object is wrapped directly, so puts through the wrapper change this object too.
      return new UnityParams(json.getJSONObject(key));
    } catch (JSONException e) {
      Log.e(StringDecoder2.decode(new byte[]{}, 145),
          StringDecoder.decode(new byte[]{}, 201) + key + StringDecoder2.decode(new byte[]{}, 55) + this.toString());
      return null;
    }
  }

  public String getString(String key) {
    try {
      return json.getString(key);
    } catch (JSONException e) {
      Log.e(StringDecoder2.decode(new byte[]{}, 204),
          StringDecoder.decode(new byte[]{}, 33) + key + StringDecoder2.decode(new byte[]{}, 245) + this.toString());
      return "";
    }
  }

  public Bundle getStringParams() {
    Bundle params = new Bundle();
    // Each value is read with getString, which turns numbers into text, e.g. 3 becomes "3". Keys
    // whose read throws are skipped, so the Bundle holds every value that could be read.
    Iterator i = json.keys();
    while (i.hasNext()) {
      String key = (String)i.next();
      try {
        String value = json.getString(key);
        if (value != null) {
          params.putString(key, value);
        }
      } catch (JSONException e) {
        // Ignore, get all available keys
      }
    }

    return params;
  }

  public void put(String key, Object value) {
    try {
      // put throws, for example, on NaN or infinite doubles. Here that is logged and the object is
      // left unchanged.
      json.put(key, value);
    } catch (JSONException e) {
      Log.e(StringDecoder.decode(new byte[]{}, 101),
          StringDecoder.decode(new byte[]{}, 180) + key + StringDecoder2.decode(new byte[]{}, 79) + this.toString());
    }
  }

  @Override
  public String toString() { return json.toString(); }
}
