/*
 * Picks one of two paging-label string resources for a count by its last digits and formats the
 * count into it.
 */
package rs.mondo.android.util

import android.content.Context
import rs.mondobosna.android.R

object ItemCountFormatter {
    fun getPagingLabel(context: Context?, pageCount: Int): String? {
        // Counts ending in 2, 3 or 4, but not 12, 13 or 14, take the multiple label. For example,
        // 22 and 3 do, while 12, 5 and 0 take the single one. A null context yields null.
        return if (pageCount % 10 == 2 && pageCount % 100 != 12 || pageCount % 10 == 3 && pageCount % 100 != 13 || pageCount % 10 == 4 && pageCount % 100 != 14) {
            context?.getString(R.string.gallery_paging_multiple, pageCount)
        } else {
            context?.getString(R.string.gallery_paging_single, pageCount)
        }
    }
}
