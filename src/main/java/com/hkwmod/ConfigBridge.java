package com.hkwmod;

import app.asset.codec.MmkvStore;

/** Online parameters as last stored on this device; an unknown key reads as "". */
public final class ConfigBridge {

    private ConfigBridge() {
    }

    public static String getValue(String key) {
        return MmkvStore.getString(key, "");
    }
}
