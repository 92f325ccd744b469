/*
 * Base holder for a news section whose documents scroll sideways in a nested list. A subclass
 * creates the DocumentsAdapter and passes it to setupAdapter. After that, bind shows or hides the
 * section's "all news" link and pushes the section's documents into that adapter. Until
 * setupAdapter runs, adapter is null and bind only updates the link.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.DocumentsAdapter
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

abstract class NewsComponentHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    protected var adapter: DocumentsAdapter? = null
        private set

    open fun bind(component: NewsComponent?) {
        // A URL made only of whitespace trims to empty, so a value such as "  " hides the link the
        // same way a missing one does.
        val allNewsUrl = component?.properties?.allNewsUrl?.trim()
        if (component == null || allNewsUrl.isNullOrEmpty()) {
            containerView.findViewById<TextView>(R.id.news_item_all)?.gone()
        } else {
            containerView.findViewById<TextView>(R.id.news_item_all).visible()
            containerView.findViewById<TextView>(R.id.news_item_all).setOnClickListener {
                listenerRef?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(allNewsUrl), component.name)
            }
        }
        // A null component or a null document list becomes an empty list. This clears items left
        // from an earlier binding of this recycled holder.
        adapter?.setDocuments(component?.documents ?: emptyList())
    }

    protected fun setupAdapter(listView: RecyclerView, adapter: DocumentsAdapter) {
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // Prefetches two items of the nested list ahead of it scrolling into view.
        layoutManager.initialPrefetchItemCount = 2
        listView.layoutManager = layoutManager
        this.adapter = adapter
        // Stable ids are enabled before the adapter is attached, because RecyclerView rejects this
        // change once an adapter has observers.
        adapter.setHasStableIds(true)
        listView.adapter = adapter
    }
}
