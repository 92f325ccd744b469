/*
 * Formats numeric strings as prices and second counts as clock-style durations.
 */
package rs.mondo.android.util

fun String.formatPriceNumber(): String {
    return NumberFormats.format.format(toDouble())
}

fun formatDuration(seconds: Double): String {
    return formatDurationSeconds(seconds.toLong())
}

/**
 * Hours appear only when nonzero: 3725 gives 1:02:05, and 125 gives 02:05.
 */
fun formatDurationSeconds(seconds: Long): String {
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val sec = seconds % 3600 % 60
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, sec)
    } else {
        String.format("%02d:%02d", minutes, sec)
    }
}
