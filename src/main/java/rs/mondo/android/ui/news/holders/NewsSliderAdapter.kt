/*
 * Feeds a horizontal slider of news documents with PosterItemHolder cards. The card layout depends
 * on showLargeLead, and each card's width is a fixed share of the screen width. The owning holder
 * hands over a list through setDocuments, which replaces the whole list and rebinds every visible
 * card.
 */
package rs.mondo.android.ui.news.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.home.cards.slider.PosterItemHolder
import rs.mondo.android.util.DimensionUtils
import rs.mondobosna.android.R

class NewsSliderAdapter(
    private val listenerRef: WeakReference<DocumentListener>?,
    private val showLargeLead: Boolean
) : RecyclerView.Adapter<PosterItemHolder>() {
    private var documents = emptyList<Document>()

    override fun getItemCount(): Int = documents.size

    /**
     * The document id serves as the RecyclerView item id, which the owning holder relies on after
     * enabling stable ids.
     */
    override fun getItemId(position: Int): Long =
        documents[position].id

    override fun onBindViewHolder(holder: PosterItemHolder, position: Int) {
        holder.bind(documents[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterItemHolder {
        val layoutId = if (showLargeLead) {
            R.layout.item_news_slider_big_lead_item
        } else R.layout.item_news_slider_big_item
        val view =
            LayoutInflater.from(parent.context).inflate(
                layoutId,
                parent,
                false
            )
        val layoutParams = view.layoutParams
        // share of the screen width taken by one slider item
        val ratio: Float = when {
            DimensionUtils.isTablet() -> {
                if (DimensionUtils.isLandscape()) 0.3f else 0.55f
            }
            DimensionUtils.isLandscape() -> 0.5f
            else -> 0.92f
        }
        // The width is written into the inflated view's layout params before the holder is built,
        // and the product is truncated to whole pixels.
        layoutParams.width = ((view.context.resources.displayMetrics.widthPixels) * ratio).toInt()
        return PosterItemHolder(view, listenerRef, showLargeLead)
    }

    fun setDocuments(documents: List<Document>) {
        this.documents = documents
        // notifyDataSetChanged rebinds all items without animations, and the new list is not
        // diffed against the previous one.
        notifyDataSetChanged()
    }
}
