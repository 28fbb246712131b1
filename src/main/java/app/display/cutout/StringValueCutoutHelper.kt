/*
 * Supplies cutout detection and safe insets by reading a string value through a reflected static
 * getter and a dimension resource, each identified by encoded names. hasCutout compares the
 * looked-up value with an expected string; getSafeInsets builds rotation-based insets from the
 * dimension, or falls back to the base insets when it is absent or zero.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecoder2

class StringValueCutoutHelper : CutoutHelperBase() {

    private val targetClassName: String = StringDecoder2.decodeString(byteArrayOf(), 153)

    /** Calls a static (String, String) -> String method by reflection; returns defaultValue on any failure. */
    @SuppressLint("PrivateApi")
    fun readValue(key: String, defaultValue: String): String {
        var clazz: Class<*>? = null
        try {
            clazz = Class.forName(targetClassName)
            val getMethod = clazz.getMethod(
                StringDecoder2.decodeString(byteArrayOf(), 117),
                *arrayOf<Class<*>>(String::class.java, String::class.java)
            )
            // Any failure here, including a missing class or method or a non-String result, lands
            // in the catch blocks and yields defaultValue.
            return getMethod.invoke(clazz, key, defaultValue) as String
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (ignored: Throwable) {
            }
        } catch (ignored: Throwable) {
        }
        return defaultValue
    }

    override fun getSafeInsets(context: Context): Rect {
        var dimensionPixelSize = 0
        // getIdentifier returns 0 when the resource is not found, so the size stays 0 and the base
        // insets are used.
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decodeString(byteArrayOf(), 235),
            StringDecoder2.decodeString(byteArrayOf(), 161),
            StringDecoder.decodeString(byteArrayOf(), 100))
        if (resourceId > 0) {
            dimensionPixelSize = context.resources.getDimensionPixelSize(resourceId)
        }
        return if (dimensionPixelSize == 0) {
            super.getSafeInsets(context)
        } else getRotationInsets(context, dimensionPixelSize)
    }

    override fun hasCutout(context: Context): Boolean {
        // If the reflected lookup fails, the decoded default is what gets compared.
        return (
                readValue(
                    StringDecoder2.decodeString(byteArrayOf(), 201),
                    StringDecoder2.decodeString(byteArrayOf(), 101)) ==
                        StringDecoder2.decodeString(byteArrayOf(), 196))
    }
}
