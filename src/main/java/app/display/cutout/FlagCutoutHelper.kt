/*
 * Decides whether the display has a cutout by querying a static (int) -> boolean method, found by
 * reflection from encoded class and method names, for two flag values and combining the answers.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecoder2
import java.lang.reflect.InvocationTargetException

class FlagCutoutHelper : CutoutHelperBase() {
    /** Calls a static (int) -> boolean method by reflection; false if the class or method is missing. */
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkFlag(flag: Int): Boolean {

        try {
            val clazz =
                Class.forName(StringDecoder.decodeString(byteArrayOf(), 206))
            val method =
                clazz.getMethod(StringDecoder2.decodeString(byteArrayOf(), 47),
                    Int::class.javaPrimitiveType)

            return method.invoke(clazz, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        // Non-short-circuit or: both flags are always queried, and either returning true reports a
        // cutout; access or invocation exceptions from either call propagate to the caller.
        return checkFlag(32) or
                checkFlag(8)
    }
}
