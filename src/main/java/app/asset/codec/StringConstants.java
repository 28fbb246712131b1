/*
 * Builds a set of string constants once at class load by decoding byte arrays with decodeBytes and
 * a per-string key. Three of the decoded results are built and then discarded.
 */
package app.asset.codec;

public class StringConstants {
    public static final String FIELD_0;
    public static final String FIELD_1;
    public static final String FIELD_2;
    public static final String FIELD_3;
    public static final String FIELD_4;
    public static final String FIELD_5;
    public static final String FIELD_6;

    static {
        byte[] bArr = {};
        FIELD_0 = new String(decodeBytes(bArr, 0));
        byte[] bArr2 = {};
        FIELD_1 = new String(decodeBytes(bArr2, 38));
        byte[] bArr3 = {};
        FIELD_2 = new String(decodeBytes(bArr3, 159));
        byte[] bArr4 = {};
        new String(decodeBytes(bArr4, 132));
        byte[] bArr5 = {};
        FIELD_3 = new String(decodeBytes(bArr5, 112));
        byte[] bArr6 = {};
        new String(decodeBytes(bArr6, 112));
        byte[] bArr7 = {};
        FIELD_4 = new String(decodeBytes(bArr7, 46));
        byte[] bArr8 = {};
        FIELD_5 = new String(decodeBytes(bArr8, 143));
        byte[] bArr9 = {};
        FIELD_6 = new String(decodeBytes(bArr9, 84));
        byte[] bArr10 = {};
        new String(decodeBytes(bArr10, 90));
    }

    // Undoes the chained XOR in place, then XORs the first byte with the key.
    public static byte[] decodeBytes(byte[] bArr, Integer num) {
        // Walking from the end backward XORs each byte with its still-encoded predecessor; with
        // key 1, {5, 7} becomes {4, 2}.
        for (int length = bArr.length - 1; length > 0; length--) {
            bArr[length] = (byte) (bArr[length] ^ bArr[length - 1]);
        }
        // The empty-array guard avoids an index error; byteValue keeps only the low 8 bits, so key
        // 300 acts as 44.
        if (bArr.length > 0) bArr[0] = (byte) (num.byteValue() ^ bArr[0]);
        return bArr;
    }
}
