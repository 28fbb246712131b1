/*
 * Computes cutout-aware safe areas for an activity through static entry points on a shared
 * instance. On API 29 and above it asks the platform DisplayCutout from the root window insets. On
 * API 26 through 28 it picks a helper by device brand and asks it whether a cutout exists and for
 * its insets. getSafeAreaInsets shrinks the visible display frame by whichever insets were found.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.strings.StringDecoder
import app.crypto.strings.decodeString
import java.util.Locale

class CutoutUtils {
    companion object {
        /**
         * vendorHelper is recomputed on each access, so this instance keeps no state between
         * calls.
         */
        @JvmField
        val instance = CutoutUtils()

        /**
         * 전달받은 액티비티 영역에 컷아웃이 존재하는지 여부를 반환한다.
         * @param activity 컷아웃 여부를 확인할 액티비티
         * @return 컷아웃 영역이 존재하면 true, 존재하지 않으면 false를 반환한다.
         */
        @JvmStatic
        fun hasDisplayCutout(activity: Activity): Boolean {
            // SDK_INT > P means API 29 and up; API 28 itself falls through to the brand helper
            // path, and releases below 26 always report no cutout.
            return if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                instance.getDisplayCutout(activity) != null
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                instance.vendorHelper.hasCutout(activity)
            } else {
                false
            }
        }

        /**
         * 전달받은 액티비티 영역에서 컷아웃을 제외한 안전한 영역(Safe Area)을 반환한다.
         * @param activity 안전한 영역을 반환할 액티비티
         * @return 컷아웃을 제외한 안전한 영역을 반환한다.
         */
        @JvmStatic
        fun getSafeAreaInsets(activity: Activity): Rect {
            // Example: visible frame (0, 0, 1080, 2340) with top inset 80 becomes (0, 80, 1080,
            // 2340).
            val rectangle = instance.getVisibleFrame(activity)
            val insets: Rect
            insets = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                instance.getCutoutInsets(activity)
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                instance.getVendorInsets(activity)
            } else {
                Rect(0, 0, 0, 0)
            }
            rectangle.left += insets.left
            rectangle.top += insets.top
            // Right and bottom are subtracted because they are edge coordinates, while the insets
            // are distances from those edges.
            rectangle.right -= insets.right
            rectangle.bottom -= insets.bottom
            return rectangle
        }
    }

    val brand: String
        get() = android.os.Build.BRAND

    // 기기 브랜드에 맞는 컷아웃 도우미를 고른다
    @get:RequiresApi(api = android.os.Build.VERSION_CODES.O)
    val vendorHelper: CutoutHelperBase
        get() {
            val brand = this.brand
            // Upper-casing with Locale.ROOT makes the match independent of letter case and the
            // default locale.
            val brandUpper = brand.uppercase(Locale.ROOT)

            // The first matching brand wins; an unmatched brand falls back to the base helper,
            // which reports no cutout.
            if (brandUpper == decodeString(byteArrayOf(), 203)) {
                return StringValueCutoutHelper()
            } else if (brandUpper == StringDecoder.decrypt(byteArrayOf(), 160)) {
                return SystemFeatureCutoutHelper()
            } else if (brandUpper == decodeString(byteArrayOf(), 238)) {
                return FlagCutoutHelper()
            } else if (brandUpper == StringDecoder.decrypt(byteArrayOf(), 6)) {
                return ReflectiveCutoutHelper()
            }
            return CutoutHelperBase()
        }

    fun getVisibleFrame(activity: Activity): Rect {
        val visibleFrame = Rect()
        // Fills the Rect with the part of the window not covered by system decorations such as the
        // status bar.
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val window = activity.window
        val decorView = window.decorView
        // rootWindowInsets is null while the decor view is not attached, so calling this before
        // attachment throws instead of returning null.
        val insets =
            decorView.rootWindowInsets ?: throw NullPointerException(
                decodeString(
                    byteArrayOf(), 140
                )
            )
        return insets.displayCutout
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        // A device with no cutout gives an empty Rect, i.e. zero on all four sides.
        val cutout =
            getDisplayCutout(activity) ?: return Rect()
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    fun getVendorInsets(activity: Activity): Rect {
        val helper = vendorHelper
        // The helper's insets are read only when it reports a cutout; otherwise every side stays
        // zero.
        return if (helper.hasCutout(activity)) {
            helper.getSafeInsets(activity)
        } else {
            Rect()
        }
    }

}
