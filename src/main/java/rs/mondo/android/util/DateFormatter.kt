/*
 * Formats a date as day, localized month name and time, or in compact mode as just the day plus a
 * newline. The month name comes from string resources, indexed by the Calendar month.
 */
package rs.mondo.android.util

import android.content.Context
import rs.mondobosna.android.R
import java.util.Calendar
import java.util.Date

object DateFormatter {

    private fun monthName(index: Int, context: Context): String {
        // Calendar months are zero-based, so 0 maps to the first month resource; any index outside
        // 0..11 gives an empty string.
        return when(index) {
            0 -> context.getString(R.string.month_1)
            1 -> context.getString(R.string.month_2)
            2 -> context.getString(R.string.month_3)
            3 -> context.getString(R.string.month_4)
            4 -> context.getString(R.string.month_5)
            5 -> context.getString(R.string.month_6)
            6 -> context.getString(R.string.month_7)
            7 -> context.getString(R.string.month_8)
            8 -> context.getString(R.string.month_9)
            9 -> context.getString(R.string.month_10)
            10 -> context.getString(R.string.month_11)
            11 -> context.getString(R.string.month_12)
            else -> ""
        }
    }
    fun format(date: Date, context: Context, compact: Boolean = false): String {
        if (compact) {
            return "${date.format("dd")}\n"
        }
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Example: a date on 5 March at 09:07 gives "05. ", then the third month resource, then ",
        // 09:07".
        return "${date.format("dd")}. ${monthName(calendar[Calendar.MONTH], context)}, ${date.format("HH:mm")}"
    }
}
