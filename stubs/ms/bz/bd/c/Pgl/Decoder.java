// Stand-in for the outside security SDK's Decoder: like the project's string decoders, gives the text's bytes unchanged.
package ms.bz.bd.c.Pgl;

import java.nio.charset.StandardCharsets;

public final class Decoder {

    private Decoder() {
    }

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
