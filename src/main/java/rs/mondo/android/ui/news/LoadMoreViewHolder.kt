/*
 * Holds the footer row; its view type constant marks that row in LoadMoreAdapter.
 */
package rs.mondo.android.ui.news

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val ITEM_LOAD_MORE_TYPE = 99
    }
}
