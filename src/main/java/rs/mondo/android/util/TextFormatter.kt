package rs.mondo.android.util

/** Titles and short texts come from the server as HTML (entities, tags): shown as text. */
object TextFormatter {
    fun format(text: String?): String? = text?.fromHtml()?.toString()

    /**
     * Titles get no extra handling, so this returns exactly what format does.
     */
    fun formatTitle(text: String?): String? = format(text)
}
