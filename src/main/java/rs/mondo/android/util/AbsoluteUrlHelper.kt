/*
 * Makes site-relative links absolute on the site host, adding any missing leading slash; anything
 * starting with "http" passes through unchanged.
 */
package rs.mondo.android.util

object AbsoluteUrlHelper {

    fun toAbsoluteUrl(url: String): String {
        if (url.startsWith("http")) return url
        val path = when {
            url.startsWith("/") -> url
            else -> "/$url"
        }
        return "https://news.example$path"
    }
}
