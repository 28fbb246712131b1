/*
 * Callback pair through which AccessGate reports whether the gated action may proceed.
 */
package app.guard;

public interface GateListener {
    void onSuccess();
    void onFailure();
}
