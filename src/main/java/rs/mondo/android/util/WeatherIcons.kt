/*
 * Turns raw weather data into display values: numeric readings into rounded strings with a unit,
 * English country names into localized strings, and icon codes into drawables. getWeatherIcon
 * first clamps the code through normalizeWeatherCode, then builds a drawable resource name from it
 * and looks it up by name. When that lookup fails it falls back to a placeholder drawable.
 */
package rs.mondo.android.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.math.BigDecimal
import java.math.RoundingMode
import rs.mondobosna.android.R

object WeatherIcons {



    /**
     * Null or empty gives "/" and "*" gives "-". A number is rounded half-even to a whole value
     * with unit appended, and any other text comes back unchanged without unit.
     */
    fun formatValue(value: String?, unit: String): String {
        if (value == null || value.isEmpty()) return "/"
        if (value.equals("*", ignoreCase = true)) return "-"
        try {
            // Half-even rounding sends ties to the even neighbour: "21.5" with "°" gives "22°",
            // but "22.5" also gives "22°".
            val number = BigDecimal(value).setScale(0, RoundingMode.HALF_EVEN)
            return number.toPlainString() + unit
        } catch (ignored: NumberFormatException) {
        }

        return value
    }

    private val cities = mapOf(
        0 to arrayOf("44.81", "20.46"),
        1 to arrayOf("43.85", "18.41"),
        2 to arrayOf("45.81", "15.97")
    )

    /**
     * Names not listed fall to the literal "Region", which is not a localized string resource.
     */
    fun getCountryName(contry: String, context: Context): String {
        return when (contry) {
            "Serbia" -> context.getString(R.string.country_name_serbia)
            "Bosnia" -> context.getString(R.string.country_name_bosnia)
            "Croatia" -> context.getString(R.string.country_name_croatia)
            "Slovenia" -> context.getString(R.string.country_name_slovenia)
            "Montenegro" -> context.getString(R.string.country_name_montenegro)
            "Macedonia" -> context.getString(R.string.country_name_macedonia)
            "Greece" -> context.getString(R.string.country_name_greece)
            "Turkey" -> context.getString(R.string.country_name_turkey)
            "Italy" -> context.getString(R.string.country_name_italy)
            "Russia" -> context.getString(R.string.country_name_russia)
            "United Arab Emirates" -> context.getString(R.string.country_name_united_arab_emirate)
            "Oman" -> context.getString(R.string.country_name_oman)
            "Yemen" -> context.getString(R.string.country_name_yemen)
            "Qatar" -> context.getString(R.string.country_name_qatar)
            "Bahrain" -> context.getString(R.string.country_name_bahrain)
            "Saudi Arabia"-> context.getString(R.string.country_name_saudi_arabia)
            "Germany" -> context.getString(R.string.country_name_germany)
            else -> "Region"
        }
    }

    /**
     * A non-numeric or null iconCodeStr becomes null here and is normalized to 0.
     */
    fun getWeatherIcon(context: Context, iconCodeStr: String?, isToolbar: Boolean = false): Drawable? {
        var iconCode: Int? = iconCodeStr?.toIntOrNull()
        var drawable: Drawable?
        iconCode = normalizeWeatherCode(iconCode)
        try {
            drawable =
                if (iconCode != -1) {
                    // Code 3 gives "ic_weather_toolbar_3" for the toolbar and "weather_3"
                    // otherwise.
                    val prefix = if (isToolbar) "ic_weather_toolbar_" else "weather_"
                    // getIdentifier returns 0 for a name with no drawable, and getDrawable then
                    // throws, so the catch below supplies the placeholder.
                    ContextCompat.getDrawable(
                        context,
                        context.resources.getIdentifier(
                            prefix + iconCode,
                            "drawable",
                            context.packageName
                        )
                    )
                } else {
                    ContextCompat.getDrawable(context, R.drawable.ic_weather_placeholder)
                }
        } catch (ex: Exception) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_weather_placeholder)
        }

        return drawable
    }

    /**
     * Maps null and anything outside 1..14 to 0 and leaves 1..14 as they are, so the result is
     * always 0 through 14; "15" therefore looks up weather_0.
     */
    private fun normalizeWeatherCode(iconCode: Int?): Int? {
        var iconCode = iconCode
        if (iconCode == null || iconCode < 1 || iconCode > 14 || iconCode == 0) {
            iconCode = 0
        } else if (iconCode == 1) {
            iconCode = 1
        } else if (iconCode == 2) {
            iconCode = 2
        } else if (iconCode == 3) {
            iconCode = 3
        } else if (iconCode == 4) {
            iconCode = 4
        } else if (iconCode == 5) {
            iconCode = 5
        } else if (iconCode == 6) {
            iconCode = 6
        } else if (iconCode == 7) {
            iconCode = 7
        } else if (iconCode == 8) {
            iconCode = 8
        } else if (iconCode == 9) {
            iconCode = 9
        } else if (iconCode == 10) {
            iconCode = 10
        } else if (iconCode == 11) {
            iconCode = 11
        } else if (iconCode == 12) {
            iconCode = 12
        }
        return iconCode
    }
}
