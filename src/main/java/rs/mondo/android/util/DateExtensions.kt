/*
 * Date and Calendar extensions built on SimpleDateFormat in the default locale. The fixed-pattern
 * helpers and the day comparison all go through format. The relative form falls back to the plain
 * date for any day other than today.
 */
package rs.mondo.android.util

import android.content.Context
import android.text.format.DateUtils
import rs.mondobosna.android.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * An exception, such as from an invalid pattern, yields null instead of propagating, so every
 * helper built on this returns a nullable string.
 */
fun Date.format(dateFormat: String): String? {
    return try {
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        sdf.format(this)
    } catch (e: Exception) {
        null
    }
}

fun Calendar.getHours(): Int = this.get(Calendar.HOUR_OF_DAY)

fun Calendar.getMinutes(): Int = this.get(Calendar.MINUTE)

fun Date.toTimeString(): String? = this.format("HH:mm")

fun Date.toDateTimeString(): String? = this.format("dd.MM.yyyy / HH:mm")

fun Date.toDateString(): String? = this.format("dd.MM.yyyy")

fun Date.toRelativeTimeString(context : Context): String? {
    if (!DateUtils.isToday(this.time)) return this.toDateString()
    // Whole hours once an hour has passed, else whole minutes: at 14:05 a 12:50 date gives "1 h",
    // and at 13:05 it gives "15 min".
    val minutes = (System.currentTimeMillis() - this.time) / DateUtils.MINUTE_IN_MILLIS
    // Under one whole minute, which includes future dates with zero or negative minutes, the
    // localized less-than-a-minute text is used.
    val difference = when {
        minutes >= 60 -> "${minutes / 60} h"
        minutes > 0 -> "$minutes min"
        else -> context.getString(R.string.text_time_less_then_minute)
    }
    return "${context.getString(R.string.text_time_before)} $difference"
}

fun Date.isSameDayAs(date: Date?): Boolean {
    // Compares day, month and year as text, so different times on one day match; a null argument
    // always gives false.
    return this.format("dd.MM.yyyy") == date?.format("dd.MM.yyyy")
}
