package app.lifecycle;

import java.util.HashMap;

/** A social agent's result: the key/value map of a login result or of the user info. */
public class BaseConfig {
    private final HashMap<String, String> params;

    public BaseConfig(HashMap<String, String> params) {
        this.params = params;
    }

    // Copies the result's keys and values into the caller's map.
    public void applyParams(HashMap<String, String> target) {
        if (params != null) {
            target.putAll(params);
        }
    }
}
