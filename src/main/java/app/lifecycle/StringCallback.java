package app.lifecycle;

/** Receives one text value (the WeChat app id). */
public interface StringCallback {
    void onValue(String value);
}
