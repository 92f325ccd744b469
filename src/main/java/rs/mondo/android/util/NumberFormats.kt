/*
 * Holds one shared DecimalFormat with grouping, at least one integer digit and two decimals, using
 * Serbian symbols.
 */
package rs.mondo.android.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object NumberFormats {

    private val FORMAT: DecimalFormat = DecimalFormat("###,##0.00", DecimalFormatSymbols(Locale("sr", "rs")))

    val format: DecimalFormat
        get() = FORMAT

}
