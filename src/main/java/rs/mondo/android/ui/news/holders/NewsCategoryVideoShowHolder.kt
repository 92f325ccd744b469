/*
 * Works like the video category section but for video-show items. The horizontal list is wired
 * once in init, and bind updates the section name. Each item uses the video-show slider layout and
 * the VIDEO_SHOW item type.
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
import rs.mondo.android.util.setTextBgAndHighlight
import rs.mondobosna.android.R

class NewsCategoryVideoShowHolder(override val containerView: View,
                                  listenerRef: WeakReference<DocumentListener>?) : NewsComponentHolder(containerView, listenerRef) {

    init {
        // Because the adapter is set in init, a recycled section keeps it across binds.
        containerView.findViewById<RecyclerView>(R.id.news_category_container).also {
            setupAdapter(it, VideoShowAdapter(listenerRef))
        }
    }

    override fun bind(component: NewsComponent?) {
        super.bind(component)
        // A null component clears the name text.
        containerView.findViewById<TextView>(R.id.news_category_name)?.text = component?.name
    }

    class VideoShowItemHolder(itemView: View,
                              listenerRef: WeakReference<DocumentListener>?) : NewsItemHolder(itemView, listenerRef, NewsItemHolder.ItemType.VIDEO_SHOW) {

        /**
         * Rather than plain formatting, the title goes through setTextBgAndHighlight with white,
         * the accent color and a transparent purple as color resources; a null view is skipped.
         */
        override fun setTitle(textView: TextView?, title: String?) {
            textView?.let {
                val context = itemView.context
                textView.setTextBgAndHighlight(context, title, android.R.color.white, R.color.colorAccent, R.color.purple_light_transparent)
            }
        }

        // placeholder drawable for video show items
        override val placeholderId: Int
            get() = R.drawable.placeholder_video_show

        override val isFavoriteEnabled: Boolean
            get() = true
    }

    /**
     * Passes the section's listenerRef to every item holder it creates, so all items report to the
     * same listener.
     */
    class VideoShowAdapter(
        private val listenerRef: WeakReference<DocumentListener>?) : DocumentsAdapter() {

        override fun createViewHolder(view: View) = VideoShowItemHolder(view, listenerRef)

        override fun getLayoutId(): Int = R.layout.item_news_slider_video_show
    }
}
