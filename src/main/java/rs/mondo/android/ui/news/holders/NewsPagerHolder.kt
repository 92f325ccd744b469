/*
 * Sets up a horizontal, paged list of news cards inside a list row and binds a news component to
 * it. The nested list, its adapter and, on phones, snapping are created once in init; bind updates
 * the title, an optional all-news link and the adapter's documents.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondobosna.android.R
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible

class NewsPagerHolder(containerView: View, private val listenerRef: WeakReference<DocumentListener>?, isVideo: Boolean) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

    override val containerView: View = containerView
    private val pagerAdapter: NewsPagerAdapter

    init {
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false).also {
            it.initialPrefetchItemCount = 2
        }

        containerView.findViewById<RecyclerView>(R.id.news_recycler_pager).layoutManager = layoutManager
        pagerAdapter = NewsPagerAdapter(listenerRef, isVideo).apply { setHasStableIds(true) }
        containerView.findViewById<RecyclerView>(R.id.news_recycler_pager).adapter = pagerAdapter
        // Snapping to one card at a time is only used on phones; tablets scroll freely.
        if (!DimensionUtils.isTablet()) {
            PagerSnapHelper().attachToRecyclerView(containerView.findViewById<RecyclerView>(R.id.news_recycler_pager))
        }
    }

    fun bind(component: NewsComponent?) {
        // Without documents the method returns before touching any view, so the row keeps whatever
        // it showed before.
        val documents = component?.documents ?: return
        containerView.findViewById<TextView>(R.id.news_slider_title)?.text = component.name
        val allNewsUrl = component.properties?.allNewsUrl?.trim()
        // Trimming first means a blank URL hides the link just like a missing one.
        if (allNewsUrl.isNullOrEmpty()) {
            containerView.findViewById<TextView>(R.id.news_item_all).gone()
        } else {
            containerView.findViewById<TextView>(R.id.news_item_all).visible()
            // The listener is replaced on each bind, so it opens the URL of the component bound
            // last.
            containerView.findViewById<TextView>(R.id.news_item_all).setOnClickListener {
                listenerRef?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(allNewsUrl), component.name)
            }
        }
        pagerAdapter.setDocuments(documents)
    }
}
