/*
 * Reads one color attribute from the day or night app theme; the stored night-mode flag picks the
 * theme unless a style is passed.
 */
package rs.mondo.android.util

import android.content.Context
import androidx.annotation.StyleRes
import rs.mondo.android.cache.AppPreferences
import rs.mondobosna.android.R

//Get Color attribute within the correct mode style
fun Context.getThemeColor(attr: Int,
                          @StyleRes style: Int = if (AppPreferences.isNightMode) R.style.AppTheme_Night else R.style.AppTheme_Day
) = with(theme.obtainStyledAttributes(style, intArrayOf(attr))) {
    // Index 0 is the single requested attribute, and 0 is returned when it is undefined; the typed
    // array is recycled after reading.
    getColor(0, 0).also {
        recycle()
    }
}
