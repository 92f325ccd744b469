/*
 * Kotlin extensions for showing, hiding and animating views, and for styling text fields, tabs and
 * dialog titles. The animated hide helpers finish by calling gone(), and tab and dialog styling go
 * through applyFont.
 */
package rs.mondo.android.util

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import rs.mondobosna.android.R

fun View.animateAppear() {
    alpha = 0f
    visibility = View.VISIBLE
    // Starts a quarter of the screen width below its resting place (1080 px wide gives 270 px) and
    // slides up while fading in.
    translationY = context.resources.displayMetrics.widthPixels.toFloat() / 4
    animate().translationY(0f).alpha(1f).setInterpolator(FastOutSlowInInterpolator()).setDuration(600).start()
}

fun View.animateDisappear() {
    // The end action resets translation and alpha, so a later visible() shows the view in place at
    // full opacity.
    animate().translationY(context.resources.displayMetrics.widthPixels.toFloat() / 4).alpha(0f).setInterpolator(FastOutSlowInInterpolator()).withEndAction {
        gone()
        translationY = 0f
        alpha = 1f
    }.setDuration(600).start()
}

fun View.fadeIn() {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(700).start()
}

fun View.fadeOut() {
    // Alpha stays 0 after this, so visible() alone leaves the view transparent; fadeIn resets it.
    animate().alpha(0f).setDuration(700).withEndAction {
        gone()
    }.start()
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.toggleVisibility(visible: Boolean) {
    if (visible) visible() else gone()
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * A null receiver does nothing, and any exception while loading the font is swallowed, keeping the
 * current typeface.
 */
fun TextView?.applyFont(font: Int) {
    try {
        this?.let { typeface = ResourcesCompat.getFont(context, font) }
    } catch (_: Exception) { }
}

/**
 * Returns showError so callers can combine validation results.
 */
fun TextInputLayout.toggleError(showError: Boolean, stringResId: Int): Boolean {
    if (showError) {
        error = "*" + context.getString(stringResId)
        editText?.setHintTextColor(Color.WHITE)
    } else {
        isErrorEnabled = false
        editText?.setHintTextColor(ContextCompat.getColor(context, R.color.text_light))
    }
    return showError
}

/**
 * Only the tab at selectedTabPosition gets the semibold font and white text. Tabs where getTabAt
 * returns null are skipped.
 */
fun TabLayout.setupCustomTabs(selectedTabPosition: Int = 0) {
    val inflater = LayoutInflater.from(context)
    for (i in 0 until tabCount) {
        val tab = getTabAt(i) ?: continue
        val customView = inflater.inflate(R.layout.item_tab, this, false) as? TextView
        customView?.apply {
            text = tab.text
            if (i == selectedTabPosition) {
                applyFont(R.font.semibold)
                setTextColor(Color.WHITE)
            }
        }
        tab.customView = customView
    }
}

fun AlertDialog.setupTitleFont() {
    // If the window or title view is not found, nothing changes.
    val alertTitle = window?.findViewById<TextView>(R.id.alertTitle)
    alertTitle?.applyFont(R.font.bold)
}
