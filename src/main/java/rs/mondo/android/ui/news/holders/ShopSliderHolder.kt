/*
 * Shows a shop category: a title, a logo chosen for day or night mode, an optional all link and a
 * horizontal RecyclerView of shop items. The nested adapter is created once per holder and
 * attached in init, and each bind only swaps its document list.
 */
package rs.mondo.android.ui.news.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.slider.ShopItemHolder
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class ShopSliderHolder(
    override val containerView: View,
    val listener: WeakReference<DocumentListener>?
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val adapter: ShopSliderAdapter = ShopSliderAdapter()

    init {
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // Prefetches two items while this horizontal list is nested inside the outer scrolling
        // list.
        layoutManager.initialPrefetchItemCount = 2
        containerView.findViewById<RecyclerView>(R.id.shop_slider_list).layoutManager = layoutManager
        // Stable ids must be set before the adapter is attached to the RecyclerView, which
        // otherwise throws.
        adapter.setHasStableIds(true)
        containerView.findViewById<RecyclerView>(R.id.shop_slider_list).adapter = adapter
    }

    fun bind(component: NewsComponent?) {
        with (containerView.findViewById<TextView>(R.id.shop_slider_title)) {
            text = component?.name
        }
        // A null component or a missing logo gives a null URL, so only the placeholder for the
        // current mode is shown.
        val imageUrl = if (AppPreferences.isNightMode) component?.properties?.staticImageLogoDarkTheme?.imageUrl else component?.properties?.staticImageLogo?.imageUrl
        GlideApp.with(itemView.context).load(imageUrl)
            .placeholder(if (AppPreferences.isNightMode) R.drawable.shop_logo_night else R.drawable.shop_logo_day)
            .into(containerView.findViewById<ImageView>(R.id.shop_slider_logo))
        val allView = containerView.findViewById<TextView>(R.id.shop_slider_all)
        val allUrl = component?.properties?.allNewsUrl
        // Unlike the category card, the URL is not trimmed here, so any non-null value shows the
        // link.
        if (component != null && allUrl != null) {
            allView.visible()
            allView.setOnClickListener (ShopSliderClickListener(allUrl, this, component))
        }
        else {
            allView.gone()
        }
        // A null component clears the slider with an empty list.
        adapter.setDocuments(component?.documents ?: listOf())

    }

    /**
     * Holds the whole document list and rebinds everything on each change, taking item ids from
     * the documents.
     */
    class ShopSliderAdapter : RecyclerView.Adapter<ShopItemHolder>() {

        private var documents = listOf<Document>()


        override fun onBindViewHolder(holder: ShopItemHolder, position: Int) {
            holder.bind(documents[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemHolder {
            return ShopItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news_slider_shop_item, parent, false))
        }

        fun setDocuments(documents: List<Document>) {
            this.documents = documents
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return documents.size
        }

        /**
         * Stable ids rely on document ids being distinct within one list.
         */
        override fun getItemId(position: Int): Long {
            return documents[position].id
        }
    }

}
