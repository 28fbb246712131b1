/*
 * Brand helper that loads a class by decrypted name through the context class loader and calls
 * static no-argument methods on it by reflection. readSystemFlag backs hasCutout. getSafeInsets
 * reads a boolean and an int array the same way and passes the array's second element to
 * getRotationInsets only when the boolean is true.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.decodeString

class ReflectiveCutoutHelper : CutoutHelperBase() {
    // 리플렉션으로 기기 기능 클래스의 정적 메서드를 호출한다
    fun readSystemFlag(context: Context): Boolean =
        try {
            // Only a missing class or method turns into false; a null result throws, and other
            // reflection or cast failures reach the caller.
            val deviceFeatures = context.classLoader.loadClass(
                StringDecoder.decrypt(
                    byteArrayOf(), 23
                )
            )
            val requireCall = deviceFeatures.getMethod(
                decodeString(
                    byteArrayOf(), 189
                )
            )
            // The Class object is passed as receiver, which a static method ignores.
            val result = requireCall.invoke(deviceFeatures)
            if (result != null) {
                result as Boolean
            } else {
                throw NullPointerException(
                    StringDecoder.decrypt(
                        byteArrayOf(), 61
                    )
                )
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }

    override fun hasCutout(context: Context): Boolean = readSystemFlag(context)

    override fun getSafeInsets(context: Context): Rect {
        // Starts at zero so a failure anywhere in the try still yields zero-valued rotation
        // insets.
        var insetsValue = 0
        try {
            val deviceFeatures = context.classLoader.loadClass(
                decodeString(
                    byteArrayOf(), 156
                )
            )
            val hasDynamicKeyCall = deviceFeatures.getMethod(
                decodeString(
                    byteArrayOf(), 73
                )
            )
            val hasDynamicKey = (hasDynamicKeyCall.invoke(deviceFeatures) ?: throw NullPointerException(
                StringDecoder.decrypt(
                    byteArrayOf(), 102
                )
            )) as Boolean
            val getVirtualPenCall = deviceFeatures.getMethod(
                StringDecoder.decrypt(
                    byteArrayOf(), 76
                )
            )
            val dynamicKeyValue = (getVirtualPenCall.invoke(deviceFeatures) ?: throw NullPointerException(
                StringDecoder.decrypt(
                    byteArrayOf(), 65
                )
            )) as IntArray
            // Index 1 is read only when the flag is true; an array shorter than two elements
            // throws and is caught below, leaving zero.
            if (hasDynamicKey){
                insetsValue = dynamicKeyValue[1].toString().toInt()
            }
        } catch (e: Exception) {
            // All exceptions, including null results and failed casts, are logged here rather than
            // rethrown.
            e.printStackTrace()
        }
        return getRotationInsets(context, insetsValue)
    }
}
