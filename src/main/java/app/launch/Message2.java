/*
 * Plain holder pairing an integer message code with its variadic arguments.
 */
package app.launch;

public class Message2 {
    public int code;
    public Object[] args;

    public Message2(int messageId, Object... objects) {
        code = messageId;;
        // The varargs array is stored by reference, not copied.
        args = objects;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
