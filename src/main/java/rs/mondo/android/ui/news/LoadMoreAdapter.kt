/*
 * Extends a RecyclerView adapter with an optional trailing "load more" row for endless lists.
 * Subclasses supply the data rows through getDataCount, getDataItemId, bindDataViewHolder and
 * createDataViewHolder. The adapter adds one footer row after them while load more is enabled and
 * data exists. Binding that footer calls the weakly held listener once and sets a loading flag.
 * The flag stays set until setLoading(false) or finishLoadMore clears it.
 */
package rs.mondo.android.ui.news

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import rs.mondobosna.android.R

/**
 * Base Adapter for endless list that needs to present item when loading more data
 */
abstract class LoadMoreAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held weakly, so the adapter does not keep the listener alive; once the listener is
     * collected, binding the footer requests nothing.
     */
    private var listenerRef: WeakReference<LoadMoreListener?>? = null
    private var loadMoreEnabled = false
    private var loading = false

    /**
     * With 5 data items and load more enabled the count is 6, and the footer takes index 5; with
     * no data, no footer is added.
     */
    override fun getItemCount(): Int = getDataCount().let { count ->
        if (count > 0 && loadMoreEnabled) count + 1 else count
    }

    override fun getItemId(position: Int): Long = if (position == getDataCount()) {
        -999111L
    } else getDataItemId(position)

    override fun getItemViewType(position: Int): Int = if (loadMoreEnabled && position != 0 && position == getDataCount()) {
        LoadMoreViewHolder.ITEM_LOAD_MORE_TYPE
    } else getDataItemViewType(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == LoadMoreViewHolder.ITEM_LOAD_MORE_TYPE) {
            // The flag stops repeated rebinds of the footer from asking for more data while a load
            // is already pending.
            if (!loading) {
                listenerRef?.get()?.let { listener ->
                    loading = true
                    listener.onLoadMore()
                }
            }
        } else {
            bindDataViewHolder(holder as T, position, viewType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(parent.context).let { inflater ->
            return if (viewType == LoadMoreViewHolder.ITEM_LOAD_MORE_TYPE) {
                LoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false))
            } else {
                createDataViewHolder(inflater, parent, viewType)
            }
        }
    }

    abstract fun getDataCount(): Int

    abstract fun getDataItemId(position: Int): Long

    open fun getDataItemViewType(position: Int): Int = 0

    abstract fun bindDataViewHolder(viewHolder: T, position: Int, viewType: Int)

    abstract fun createDataViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): T

    /**
     * Sets a LoadMoreListener that will be notified for list load more
     */
    fun setLoadMoreListener(listener: LoadMoreListener) {
        this.listenerRef = WeakReference(listener)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }

    /**
     * Notifies the adapter that loading is finished and that "load more" should be removed
     */
    fun finishLoadMore() {
        loading = false
        if (loadMoreEnabled) {
            loadMoreEnabled = false
            // The footer sat at index count, for example index 10 after 10 items, so that position
            // is the one removed.
            getDataCount().let { count -> if (count > 0) notifyItemRemoved(count) }
        }
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }
}
