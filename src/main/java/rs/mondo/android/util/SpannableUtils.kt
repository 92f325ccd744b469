/*
 * Turns text with square-bracket markup into a spannable: bracketed parts get a highlight color,
 * the rest a base color, and the brackets are removed. buildColoredSpan then adds a BackgroundSpan
 * over the whole result, and its lineEnd is the full length, so the last line keeps its full
 * bottom.
 */
package rs.mondo.android.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object SpannableUtils {

    fun buildColoredSpan(
        context: Context,
        text: String,
        padding: Int,
        @ColorRes textColorRes: Int,
        @ColorRes highlightColorRes: Int,
        @ColorRes backgroundColorRes: Int?
    ): Spannable {
        val spannable = parseColorMarkup(context, text, textColorRes, highlightColorRes)

        backgroundColorRes?.let {
            val color = ContextCompat.getColor(context, it)
            spannable.setSpan(
                BackgroundSpan(color, padding, spannable.length),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    // Strips the [ ] markers and colors the enclosed text with the highlight color
    fun parseColorMarkup(
        context: Context,
        text: String,
        @ColorRes textColorRes: Int,
        @ColorRes highlightColorRes: Int
    ): SpannableString {
        val baseColor = ContextCompat.getColor(context, textColorRes)
        val highlightColor = ContextCompat.getColor(context, highlightColorRes)

        val indices = mutableListOf<Pair<Int, Int>>()
        val spans = mutableListOf<ForegroundColorSpan>()

        // priorBracketIndex is the output position where the open highlight starts, or -1 when
        // none is open. Input index minus removedChars gives the output index.
        var priorBracketIndex = -1
        val sb = StringBuilder()
        var removedChars = 0

        for (i in text.indices) {
            val currentChar = text[i]
            // A '[' opens a highlight only when a ']' follows somewhere later; otherwise it is
            // kept as text, and so is a ']' with nothing open.
            if (currentChar == '[' && text.substring(i, text.length).contains(']')) {
                priorBracketIndex = i - removedChars
                removedChars++
            } else if (priorBracketIndex != -1 && currentChar == ']') {
                if (removedChars != 0) {
                    try {
                        // In a run of ']' only the last one closes and the earlier ones are
                        // dropped. At a final ']', reading past the end throws and is caught, so
                        // it still closes.
                        val nextChar = text[i + 1]
                        if (nextChar == ']') {
                            removedChars++
                            continue
                        }
                    } catch (e: Exception) {

                    }
                    // Example: "a [bc] d" opens at output 2 and closes at 5 - 1 = 4, giving "a bc
                    // d" with "bc" highlighted.
                    val priorIndex = i - removedChars
                    indices.add(Pair(priorBracketIndex, priorIndex))
                    spans.add(ForegroundColorSpan(highlightColor))
                    removedChars++

                    if (currentChar == ' ') {
                        priorBracketIndex = priorIndex
                    } else {
                        priorBracketIndex = -1
                    }
                }
            } else {
                sb.append(currentChar)
            }
        }

        val spannable = SpannableString(sb.toString())
        spannable.setSpan(ForegroundColorSpan(baseColor), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        for (i in indices.indices) {
            val prior = indices[i]
            spannable.setSpan(spans[i], prior.first, prior.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }
}
