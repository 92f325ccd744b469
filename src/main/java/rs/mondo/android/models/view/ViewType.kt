/*
 * The contract for list rows: a stable item id plus an integer view type, taken from the constants
 * below.
 */
package rs.mondo.android.models.view

interface ViewType {

    val itemId: Long
    val viewType: Int

    companion object {
        const val TYPE_MENU_ITEM = 0
        const val TYPE_MENU_SUB_ITEM = 1
        const val TYPE_SECTION = 2
        const val TYPE_DIVIDER = 3
        const val TYPE_SHOW = 4
    }

}
