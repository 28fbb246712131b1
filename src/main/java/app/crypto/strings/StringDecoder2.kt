/*
 * Decodes the Base64 input from offset zero, then decrypts it with the seed.
 */
package app.crypto.strings

import app.crypto.strings.Base64Decoder

fun decodeString(src: ByteArray, seed: Int): String =
    StringDecoder.decrypt(Base64Decoder.decode(src, 0), seed)
