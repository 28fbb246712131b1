package com.hkwmod;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.asset.codec.AssetTextReader;
import app.asset.codec.MmkvStore;
import app.startup2.AdSdkManager;

/**
 * Online parameters: as last stored on this device, else as set in the app's settings file
 * assets/online_params.json (one JSON object, key to value); a hidden (empty) or unknown key reads as "".
 */
public final class ConfigBridge {

    static final String SETTINGS_FILE = "online_params.json";

    private ConfigBridge() {
    }

    public static String getValue(String key) {
        Context context = AdSdkManager.getInstance2().getContext();
        if (TextUtils.isEmpty(key) || MmkvStore.contains(key) || context == null) {
            return MmkvStore.getString(key, "");
        }
        try {
            return new JSONObject(AssetTextReader.readAssetText(SETTINGS_FILE, context)).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
