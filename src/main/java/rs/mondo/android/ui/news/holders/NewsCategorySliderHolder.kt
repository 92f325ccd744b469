/*
 * Shows a category as a horizontal slider by reusing the NewsComponentHolder binding. A
 * RecyclerView adapter is supplied at construction, and a highlighted title is set on each bind.
 * The nested factory and holder adapt the shared slider item holder to this layout.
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
import rs.mondo.android.util.getThemeColor
import rs.mondo.android.util.setTextHighlight
import rs.mondobosna.android.R

/**
 * Category shown as a horizontal slider of documents, built on NewsComponentHolder's binding with a
 * styled title on top.
 */
class NewsCategorySliderHolder(
    override val containerView: View,
    listener: WeakReference<DocumentListener>?
) : NewsComponentHolder(containerView, listener) {

    /**
     * Runs after the superclass constructor, so the adapter is installed before any bind call.
     */
    init {
        setupAdapter(containerView.findViewById<RecyclerView>(R.id.news_category_container),
            SliderItemFactory(listener))
    }

    override fun bind(component: NewsComponent?) {
        super.bind(component)
        // The title view is optional. When it is present, the name is styled through
        // setTextHighlight with white and the accent colour.
        containerView.findViewById<TextView>(R.id.news_category_title)?.let {
            it.setTextHighlight(itemView.context, component?.name, android.R.color.white, R.color.colorAccent)
        }
    }

    class SliderItemFactory(private val listener: WeakReference<DocumentListener>?) : DocumentsAdapter() {

        override fun createViewHolder(itemView: View): SliderItemHolder {
            return SliderItemHolder(itemView, listener)
        }

        override fun getLayoutId() = R.layout.item_news_slider_item
    }

    class SliderItemHolder(itemView: View, listener: WeakReference<DocumentListener>?) : NewsItemHolder(itemView, listener, NewsItemHolder.ItemType.OTHER) {

        /**
         * On every bind, the title is formatted and recoloured with the theme's default text
         * colour.
         */
        override fun setTitle(titleView: TextView?, title: String?) {
            titleView?.text = TextFormatter.format(title)
            titleView?.setTextColor(titleView.context.getThemeColor(R.attr.themeColorTextDefault))
        }

        override val placeholderId = R.drawable.placeholder_news
    }
}
