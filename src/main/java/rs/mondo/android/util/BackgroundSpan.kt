/*
 * Paints a rectangle behind each line of span text, as wide as that line's measured text plus
 * padding on each side; a null color draws nothing. The paint color is restored afterwards so the
 * text drawn next keeps its own color.
 */
package rs.mondo.android.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineBackgroundSpan
import kotlin.math.roundToInt

class BackgroundSpan(private val color: Int?, private val padding: Int, private val lineEnd: Int) :
    LineBackgroundSpan {

    private val rect = Rect()

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        val lineWidth = paint.measureText(text, start, end).roundToInt()

        val originalColor = paint.color
        // draw background when color exists
        color?.let {
            paint.color = it
            // Only lines after the first extend upward by padding. Every line not ending at
            // lineEnd loses 1.3×padding at the bottom, e.g. padding 10 and bottom 100 give 87.
            val actualTop = if (lnum != 0) {
                top - padding
            } else {
                top
            }
            val actualBottom = if (end != lineEnd) {
                (bottom - padding * 1.3f).toInt()
            } else {
                bottom
            }
            rect.set(left - padding, actualTop, left + lineWidth + padding, actualBottom)
            canvas.drawRect(rect, paint)
            paint.color = originalColor
        }
    }
}
