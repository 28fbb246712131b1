/*
 * Maps small integer ids to storage key strings produced by StringDecoder or StringDecoder2, and
 * reads and writes values under those keys through MmkvStore. Int values are stored directly,
 * while byte arrays are turned into hex text by DeviceInfo on save and converted back on load. Ids
 * outside the recognised sets are dropped on save and give default values on load. The class holds
 * no state of its own.
 */
package app.prefs;

import android.content.Context;

import com.deviceinfo.DeviceInfo;

import app.asset.codec.MmkvStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class PrefHelper {

    /**
     * The body is empty, so calling it does nothing and no call order is needed before the other
     * methods.
     */
    public static void init(Context context) {

    }

    /**
     * Only ids 12 and 23 are stored. Any other id returns before MmkvStore is touched, so
     * saveIntPref(5, 7) writes nothing and gives no sign of it.
     */
    public static void saveIntPref(int key, int value) {

        String str = "";

        switch (key) {

            case 12:

                str = StringDecoder2.decodeString(new byte[]{}, 234);
                break;

            case 23:

                str = StringDecoder2.decodeString(new byte[]{}, 56);
                break;

            default:

                return;
        }

        MmkvStore.putInt(str, value);
    }

    /**
     * The accepted ids are 19, 20, 21, 22, 24 and 25. Any other id, including the int ids 12 and
     * 23, returns without writing.
     */
    public static void saveStringPref(int key, byte[] value) {

        String str = "";

        switch (key) {

            case 19:

                str = StringDecoder2.decodeString(new byte[]{}, 37);
                break;

            case 20:

                str = StringDecoder2.decodeString(new byte[]{}, 192);
                break;

            case 21:

                str = StringDecoder2.decodeString(new byte[]{}, 249);
                break;

            case 22:

                str = StringDecoder2.decodeString(new byte[]{}, 17);
                break;

            case 24:

                str = StringDecoder.decodeString(new byte[]{}, 230);
                break;

            case 25:

                str = StringDecoder.decodeString(new byte[]{}, 92);
                break;

            default:

                return;
        }

        // Bytes are stored as a hex string
        MmkvStore.putString(str, DeviceInfo.bytesToHex(value));
    }

    /**
     * Returns 0 for an unknown id, for a key with no stored value, and for any exception thrown
     * while decoding or reading. A caller therefore cannot tell a stored 0 from an absent one.
     */
    public static int loadIntPref(int key) {

        try {

            String str = "";

            switch (key) {

                case 12:

                    str = StringDecoder2.decodeString(new byte[]{}, 6);
                    break;

                case 23:

                    str = StringDecoder2.decodeString(new byte[]{}, 231);
                    break;

                default:

                    return 0;
            }

            return MmkvStore.getInt(str, 0);

        } catch (Exception e) {

            // Failures are only printed, and control falls through to the final return 0.
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Unlike loadIntPref, there is no try/catch here, so exceptions from decoding or reading reach
     * the caller.
     */
    public static byte[] loadBytesPref(int key) {

        String str = "";

        switch (key) {

            case 19:

                str = StringDecoder.decodeString(new byte[]{}, 237);
                break;

            case 20:

                str = StringDecoder2.decodeString(new byte[]{}, 75);
                break;

            case 21:

                str = StringDecoder.decodeString(new byte[]{}, 221);
                break;

            case 22:

                str = StringDecoder2.decodeString(new byte[]{}, 246);
                break;

            case 24:

                str = StringDecoder.decodeString(new byte[]{}, 174);
                break;

            case 25:

                str = StringDecoder.decodeString(new byte[]{}, 157);
                break;

            default:

                // An unknown id gives a zero-length array rather than null.
                return "".getBytes();
        }

        // Reads back the hex text written by saveStringPref and converts it to bytes. An empty
        // default string is passed for keys that were never written.
        return DeviceInfo.hexToBytes(MmkvStore.getString(str, ""));
    }
}
