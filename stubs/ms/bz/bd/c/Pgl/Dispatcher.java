// Stand-in for the outside security SDK's Dispatcher: a message with a byte payload is the SDK's hidden text,
// given back as the bytes' text unchanged (like the project's string decoders); other messages have no answer here.
package ms.bz.bd.c.Pgl;

import java.nio.charset.StandardCharsets;

public final class Dispatcher {

    private Dispatcher() {
    }

    public static Object dispatch(int msgId, int arg, long param, String key, Object payload) {
        if (payload instanceof byte[]) {
            return new String((byte[]) payload, StandardCharsets.UTF_8);
        }
        return null;
    }
}
