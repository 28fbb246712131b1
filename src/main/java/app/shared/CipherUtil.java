package app.shared;

/** Type named by an app.callback interface that nothing in the program implements or calls. */
public interface CipherUtil {
}
