/*
 * Permission queries and requests, including a check that takes a config flag and a rationale
 * string.
 */
package app.callback;

public interface PermissionChecker {
	boolean isGranted();
	void requestPermissions();
	boolean checkPermission(boolean cfg, String permission, String rationale);
	boolean hasPermission(String permission);
}
