/*
 * Parameterless task contract with a single run method.
 */
package app.callback;

public interface Runnable2 {
		public void run();
}
