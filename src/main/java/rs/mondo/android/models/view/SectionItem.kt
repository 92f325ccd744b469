/*
 * A list header row whose type also serves as its view type.
 */
package rs.mondo.android.models.view

class SectionItem(
        val type: Int,
        val title: String,
        val editEnabled: Boolean
): ViewType {

    /**
     * The type is negated, so type 2 gives id -2.
     */
    override val itemId: Long
        get() = type.toLong().unaryMinus()

    override val viewType: Int
        get() = type

}
