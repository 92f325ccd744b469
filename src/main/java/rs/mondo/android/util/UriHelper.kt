/*
 * Classifies URIs by host and path segments, ignoring case. Some checks look at any segment,
 * others only at the last one. Titles come from the last segment, with hyphens turned into spaces.
 */
package rs.mondo.android.util

import android.net.Uri
import java.util.regex.Pattern

object UriHelper {

    /**
     * Matches a whole segment made of the letter a followed by one or more digits, such as a12345;
     * a alone or a12b does not match.
     */
    private val idSegmentPattern: Pattern = Pattern.compile("^([a])([0-9]+)$")

    fun getTitleFromLastSegment(uri: Uri): String {
        // Example: a path ending in Some-title gives "Some title"; a URI with no path segments
        // gives an empty string.
        return uri.lastPathSegment?.replace("-", " ") ?: ""
    }

    fun isSiteHost(uri: Uri): Boolean {
        return uri.host == "news.example"
    }

    fun isCommentsPage(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        return pathSegments.any { it.equals("comments", true) }
    }

    fun isContactPage(uri: Uri): Boolean {
        // A null last segment compares unequal, so a URI without a path gives false here and in
        // the other last-segment checks.
        return uri.lastPathSegment.equals("Kontakt", true)
    }

    fun isPriceListPage(uri: Uri): Boolean {
        return uri.lastPathSegment.equals("Kursna-lista", true)
    }

    /**
     * A URI with an empty path is no such page.
     */
    fun isOtherPage(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        return pathSegments.lastOrNull().equals("Ostalo", true)
    }

    /**
     * Same as isOtherPage: an empty path is no search page.
     */
    fun isSearchPage(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        return pathSegments.lastOrNull().equals("search", true)
    }

    fun hasIdSegment(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        return pathSegments.any { idSegmentPattern.matcher(it).matches() }
    }

    fun isFormatPage(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        return pathSegments.any { it.equals("Format", true) }
    }

    fun isWeatherForecastPage(uri: Uri): Boolean {
        return uri.lastPathSegment.equals("Vremenska-prognoza", true)
    }
}
