/*
 * Sets colored or highlighted text on a TextView through SpannableUtils. Both functions clear the
 * view's text when given null.
 */
package rs.mondo.android.util

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.annotation.DimenRes
import rs.mondobosna.android.R

fun TextView.setTextBgAndHighlight(
    context: Context,
    text: String?,
    fgStart: Int,
    fgEnd: Int,
    bgColor: Int?,
    @DimenRes paddingRes: Int = R.dimen.text_highlight_padding
) {

    if (text == null) {
        this.text = null
        return
    }

    // The padding size is read even without a background color, because it is also passed to
    // buildColoredSpan.
    val paddingBg = context.resources.getDimensionPixelSize(paddingRes)
    if (bgColor != null) {
        // With a background color, the view gets a transparent shadow whose radius equals the
        // padding, and the same padding on its left and right sides.
        setShadowLayer(paddingBg.toFloat(), 0f, 0f, Color.TRANSPARENT)
        setPadding(paddingBg, 0, paddingBg, 0)
    }
    this.text = SpannableUtils.buildColoredSpan(context, text, paddingBg, fgStart, fgEnd, bgColor)
}

fun TextView.setTextHighlight(
    context: Context,
    text: String?,
    fgStart: Int,
    fgEnd: Int
) {

    if (text != null) {
        // The foreground start and end colors are passed to parseColorMarkup together with the raw
        // text.
        this.text = SpannableUtils.parseColorMarkup(context, text, fgStart, fgEnd)
    } else {
        this.text = null
    }
}
