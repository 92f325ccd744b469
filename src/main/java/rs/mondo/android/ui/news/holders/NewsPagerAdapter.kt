/*
 * Supplies the cards of a horizontal news pager: one flag fixed at construction picks video or
 * photo gallery layouts and holders for every card. Each card's width is set at creation as a
 * fraction of the screen width, and binding hands the document at that position to the holder.
 */
package rs.mondo.android.ui.news.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.home.cards.slider.DocumentItemHolder
import rs.mondo.android.ui.home.cards.slider.NewsVideoItemHolder
import rs.mondo.android.ui.home.cards.slider.PhotoGalleryItemHolder
import rs.mondo.android.util.DimensionUtils
import rs.mondobosna.android.R

class NewsPagerAdapter(private val listenerRef: WeakReference<DocumentListener>?, private val isVideo: Boolean) :
        RecyclerView.Adapter<DocumentItemHolder>() {

    private var documents: List<Document> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemHolder {
        val layout = if (isVideo) R.layout.item_news_video_pager_item else R.layout.item_news_galleries_item
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Item width as a fraction of the screen width, by device type and orientation
        val widthMultiplier = when {
            DimensionUtils.isTablet() -> {
                when (DimensionUtils.isLandscape()) {
                    true -> .3f
                    false -> .55f
                }
            }
            else -> {
                when (DimensionUtils.isLandscape()) {
                    true -> .5f
                    false -> .92f
                }
            }
        }
        // Width is screen pixels times the multiplier, truncated; a 1080 px wide phone in portrait
        // gets 1080 × 0.92 = 993.6, so 993 px.
        view.layoutParams.width = (view.context.resources.displayMetrics.widthPixels * widthMultiplier).toInt()
        return when {
            isVideo -> NewsVideoItemHolder(view, listenerRef, true)
            else -> PhotoGalleryItemHolder(view, listenerRef, true)
        }
    }

    override fun onBindViewHolder(holder: DocumentItemHolder, position: Int) {
        holder.bind(documents[position])
    }

    override fun getItemCount(): Int = documents.size

    /**
     * Ids come from the documents, so they back stable ids when the owner enables them.
     */
    override fun getItemId(position: Int): Long = documents[position].id

    fun setDocuments(documents: List<Document>) {
        this.documents = documents
        // The whole list is rebound after each replacement.
        notifyDataSetChanged()
    }
}
