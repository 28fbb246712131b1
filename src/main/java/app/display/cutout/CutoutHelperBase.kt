/*
 * Default cutout helper, used for brands with no dedicated helper: it reports no cutout and reads
 * the safe inset from a dimension resource found by decrypted names. getRotationInsets places that
 * single value on one screen edge chosen by the current display rotation. Subclasses override
 * hasCutout or getSafeInsets and reuse getRotationInsets for their own value.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.strings.StringDecoder
import app.crypto.strings.decodeString

open class CutoutHelperBase {
    /**
     * The base answer is false, so CutoutUtils.getVendorInsets returns an empty Rect for unmatched
     * brands.
     */
    open fun hasCutout(context: Context): Boolean {
        return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getSafeInsets(context: Context): Rect {
        val id = context.resources
            .getIdentifier(
                StringDecoder.decrypt(
                    byteArrayOf(), 142
                ),
                StringDecoder.decrypt(
                    byteArrayOf(), 219
                ),
                StringDecoder.decrypt(
                    byteArrayOf(), 148
                )
            )
        // getIdentifier returns 0 when no such resource exists, so a missing resource gives a zero
        // inset instead of a lookup exception.
        val safeInsetValue = if (id > 0) {
            context.resources
                .getDimensionPixelOffset(id)
        } else {
            0
        }
        return getRotationInsets(context, safeInsetValue)
    }

    fun getRotationInsets(context: Context, safeInsetValue: Int): Rect {
        // A null service throws here, and the result is then cast to WindowManager, so the
        // decrypted name has to select that service.
        val service = context.getSystemService(
            decodeString(
                byteArrayOf(), 148
            )
        )
            ?: throw NullPointerException(
                StringDecoder.decrypt(
                    byteArrayOf(), 166
                )
            )

        @Suppress("DEPRECATION") val display = (service as WindowManager).defaultDisplay
        // 화면 회전 방향에 따라 인셋을 적용할 가장자리를 정한다
        return when (display.rotation) {
            // Example: value 80 at ROTATION_0 gives Rect(0, 80, 0, 0), the top edge; ROTATION_180
            // and unknown rotations get no inset.
            Surface.ROTATION_0 -> Rect(0, safeInsetValue, 0, 0)
            Surface.ROTATION_90 -> Rect(safeInsetValue, 0, 0, 0)
            Surface.ROTATION_180 -> Rect(0, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, safeInsetValue, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
