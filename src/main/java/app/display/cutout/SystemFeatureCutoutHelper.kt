/*
 * Brand helper that reports a cutout when the package manager lists a system feature named by a
 * decrypted string; insets come from the base class.
 */
package app.display.cutout

import android.content.Context
import app.crypto.strings.decodeString

class SystemFeatureCutoutHelper : CutoutHelperBase() {
    override fun hasCutout(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(
            decodeString(
                byteArrayOf(), 73
            )
        )
    }
}
