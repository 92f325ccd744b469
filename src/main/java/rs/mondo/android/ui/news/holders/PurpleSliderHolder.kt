/*
 * Shows a titled horizontal slider of news items. The init block hands the nested list and a
 * SliderItemFactory to setupAdapter from the parent holder; the factory supplies the item layout
 * and creates SliderItemHolder instances that share the listener reference. bind lets the parent
 * handle the component and then sets the slider title.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.DocumentsAdapter
import rs.mondo.android.ui.news.slider.NewsItemHolder
import rs.mondo.android.util.TextFormatter
import rs.mondobosna.android.R

class PurpleSliderHolder(containerView: View, reference: WeakReference<DocumentListener>?) : NewsComponentHolder(containerView, reference) {

    override val containerView: View = containerView

    init {
        setupAdapter(containerView.findViewById<RecyclerView>(R.id.news_slider_container), SliderItemFactory(reference))
    }

    override fun bind(component: NewsComponent?) {
        super.bind(component)
        val name = component?.name
        // A null component clears the title text rather than keeping the old one.
        containerView.findViewById<TextView>(R.id.news_slider_title).text = name
    }

    class SliderItemFactory(private val listenerRef: WeakReference<DocumentListener>?) : DocumentsAdapter() {

        override fun createViewHolder(itemView: View): SliderItemHolder {
            return SliderItemHolder(itemView, listenerRef)
        }

        override fun getLayoutId(): Int = R.layout.item_news_slider_item
    }

    class SliderItemHolder(itemView: View, reference: WeakReference<DocumentListener>?) :
            NewsItemHolder(itemView, reference, NewsItemHolder.ItemType.OTHER) {

        /**
         * Overrides the parent's image placeholder for slider items.
         */
        override val placeholderId: Int = R.drawable.slider_image_placeholder

        override fun setTitle(textView: TextView?, title: String?) {
            textView?.text = TextFormatter.format(title)
            // Titles are formatted and forced to white; a null view skips both calls.
            textView?.setTextColor(ContextCompat.getColor(textView.context, android.R.color.white))
        }
    }
}
