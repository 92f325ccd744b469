/*
 * Holds a news category section whose horizontal RecyclerView lists video documents. The adapter
 * is attached once in init, and each bind only refreshes the section name. VideoAdapter inflates
 * the video slider layout and creates one VideoItemHolder per item, each sharing the section's
 * listener reference.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.DocumentsAdapter
import rs.mondo.android.ui.news.slider.NewsItemHolder
import rs.mondo.android.util.TextFormatter
import rs.mondobosna.android.R

class NewsCategoryVideoHolder(override val containerView: View,
                              listenerRef: WeakReference<DocumentListener>?) : NewsComponentHolder(containerView, listenerRef) {

    init {
        // Because this runs in init, a recycled section keeps the same adapter across binds.
        containerView.findViewById<RecyclerView>(R.id.news_category_container).also {
            setupAdapter(it, VideoAdapter(listenerRef))
        }
    }

    override fun bind(component: NewsComponent?) {
        super.bind(component)
        // A null component clears the name.
        containerView.findViewById<TextView>(R.id.news_category_name)?.text = component?.name
    }

    /**
     * Item holder for a single video with a formatted title, the news placeholder and favorites
     * enabled.
     */
    class VideoItemHolder(itemView: View,
                          listenerRef: WeakReference<DocumentListener>?) : NewsItemHolder(itemView, listenerRef, NewsItemHolder.ItemType.VIDEO) {

        override fun setTitle(textView: TextView?, title: String?) {
            // A null title view is skipped.
            textView?.let {
                textView.text = TextFormatter.format(title)
            }
        }

        // placeholder drawable for video items
        override val placeholderId: Int
            get() = R.drawable.placeholder_news

        override val isFavoriteEnabled: Boolean
            get() = true
    }

    class VideoAdapter(
        private val listenerRef: WeakReference<DocumentListener>?) : DocumentsAdapter() {

        override fun createViewHolder(view: View) = VideoItemHolder(view, listenerRef)

        override fun getLayoutId(): Int = R.layout.item_news_slider_video
    }
}
