/*
 * Lets DiffUtil treat two rows as the same entry when their itemId values match, and as unchanged
 * only when they are equal.
 */
package rs.mondo.android.ui.news

import androidx.recyclerview.widget.DiffUtil
import rs.mondo.android.models.view.ViewType

class MenuDiffCallback : DiffUtil.ItemCallback<ViewType>() {
    override fun areItemsTheSame(oldItem: ViewType, newItem: ViewType) = oldItem.itemId == newItem.itemId

    override fun areContentsTheSame(oldItem: ViewType, newItem: ViewType) = oldItem == newItem
}
