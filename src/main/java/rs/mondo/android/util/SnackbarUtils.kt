/*
 * Shows a long snackbar with the app's background and bold white 15.5sp text. When a retry
 * callback is given, it also adds a retry action tinted with the theme's primary color.
 */
package rs.mondo.android.util

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.snackbar.Snackbar
import rs.mondo.android.cache.AppPreferences
import rs.mondobosna.android.R

object SnackbarUtils {
    fun showSnackbar(
        view: View?,
        text: String?,
        @DrawableRes backgroundRes: Int?,
        onRetry: (() -> Unit)?
    ) {
        // Returns without showing anything when either the anchor view or the text is missing.
        if (view == null || text == null) return
        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)

        // An explicit backgroundRes overrides the day or night default chosen from
        // AppPreferences.isNightMode.
        backgroundRes?.also {
            snackbar.view.setBackgroundResource(it)
        }
            ?: run {
                val backgroundResourceId = if (AppPreferences.isNightMode) {
                    R.drawable.bg_snackbar_night
                } else {
                    R.drawable.bg_snackbar_day
                }
                snackbar.view.setBackgroundResource(backgroundResourceId)
            }

        (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView).let { snackTextView ->
            snackTextView.applyFont(R.font.bold)
            // Text styling reaches into the Material snackbar's own text view by its library id.
            snackTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f)
            snackTextView.setTextColor(Color.WHITE)
        }

        // The retry action is added only for a non-null callback; clicking it dismisses the
        // snackbar and runs the callback through RetryClickListener.
        onRetry?.also {
            val colorPrimary = view.context.getThemeColor(R.attr.colorPrimary)

            snackbar.setAction(
                R.string.error_action_retry,
                RetryClickListener(it)
            )
            snackbar.setActionTextColor(colorPrimary)
        }

        snackbar.show()
    }
}
