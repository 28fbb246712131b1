/*
 * Switch contract with on, off, an explicit enabled setter and an apply step.
 */
package app.callback;

public interface Toggleable {
	void off();
	void setEnabled(boolean enabled);
	void on();
	void apply();
}
