/*
 * Feeds news components into small document rows of a load-more list, with stable ids taken from
 * each item's id.
 */
package rs.mondo.android.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.LoadMoreAdapter
import rs.mondo.android.ui.news.holders.SmallDocumentHolder
import rs.mondobosna.android.R

/**
 * The listener is held weakly and shared: it serves as the load-more listener and is handed to
 * every holder.
 */
class NewsAdapter(
    private val listenerRef: WeakReference<DocumentListener>,
    items: List<NewsComponent> = emptyList()
) : LoadMoreAdapter<SmallDocumentHolder>() {

    private var items = items

    init {
        // If the listener is already gone at construction, no load-more listener is ever set.
        listenerRef.get()?.let(::setLoadMoreListener)

        setLoadMoreEnabled(true)
        setHasStableIds(true)
    }

    override fun getDataCount() = items.size

    override fun getDataItemId(position: Int) = items[position].id

    fun setItems(items: List<NewsComponent>?) {
        // A null list clears the rows. setLoading(false) ends any pending load-more state before
        // the full refresh.
        this.items = items ?: emptyList()

        setLoading(false)
        notifyDataSetChanged()
    }

    override fun bindDataViewHolder(holder: SmallDocumentHolder, position: Int, i: Int) {
        holder.bind(items[position])
    }

    override fun createDataViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
            SmallDocumentHolder(inflater.inflate(R.layout.item_news_small, parent, false), listenerRef)
}
