/*
 * Converts dp to pixels with the context's display metrics, and reports orientation and tablet
 * size from the application-wide resources held by App.instance.
 */
package rs.mondo.android.util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import rs.mondo.android.App

object DimensionUtils {

    /**
     * Truncates rather than rounds, e.g. 3dp at density 1.5 is 4.5 and gives 4.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                context.resources.displayMetrics
            )
            .toInt()
    }

    fun dpToPxFloat(context: Context, dp: Int): Float {
        return TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
            )
    }
    fun isLandscape(): Boolean {
        val orientation = App.instance.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Tablet means a smallest screen width of at least 600dp.
     */
    fun isTablet(): Boolean {
        return App.instance.resources.configuration.smallestScreenWidthDp >= 600
    }
}
