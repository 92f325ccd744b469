/*
 * Hosts a section title, an optional "all news" link and a horizontal pager of news cards backed
 * by a NewsSliderAdapter. The nested list, its layout manager and its adapter are built once in
 * init, so bind only updates the texts, the link and the adapter's list. On phones a snap helper
 * makes the pager settle on one card at a time. This matches the nearly full-width cards the
 * adapter creates on phones.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsSliderHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?,
    showLargeLead: Boolean
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val adapter: NewsSliderAdapter

    init {
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        layoutManager.initialPrefetchItemCount = 2
        containerView.findViewById<RecyclerView>(R.id.news_recycler_pager).layoutManager = layoutManager

        // showLargeLead is only passed on to the adapter, where it picks the card layout.
        adapter = NewsSliderAdapter(listenerRef, showLargeLead)
        // Enabled before the adapter is attached, since RecyclerView rejects the change once an
        // adapter has observers. The ids come from the adapter's getItemId.
        adapter.setHasStableIds(true)
        containerView.findViewById<RecyclerView>(R.id.news_recycler_pager).adapter = adapter

        // On phones, a PagerSnapHelper attaches to the pager; tablets skip this call.
        if (!DimensionUtils.isTablet()) {
            PagerSnapHelper().attachToRecyclerView(containerView.findViewById<RecyclerView>(R.id.news_recycler_pager))
        }
    }

    fun bind(component: NewsComponent?) {
        // A null component or a null document list returns before any view is touched. A recycled
        // holder then keeps the title, link and cards from its previous binding.
        component ?: return
        val documents = component.documents ?: return
        containerView.findViewById<TextView>(R.id.section_title)?.text = component.name
        val allNewsUrl = component.properties?.allNewsUrl?.trim()
        // A URL of only whitespace trims to empty and hides the link like a missing one.
        if (allNewsUrl.isNullOrEmpty()) {
            containerView.findViewById<TextView>(R.id.news_item_all).gone()
        } else {
            containerView.findViewById<TextView>(R.id.news_item_all).visible()
            containerView.findViewById<TextView>(R.id.news_item_all).setOnClickListener {
                // The click listener captures both the URL and component.name, and each bind
                // replaces it.
                listenerRef?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(allNewsUrl), component.name)
            }
        }
        adapter.setDocuments(documents)
    }
}
