/*
 * Binds a gallery document into a list row: loads the poster into the image view, shows the
 * formatted title and counts the images of all gallery elements for a photo counter. A row click
 * reports the current document to the listener while it is still alive.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.Image
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.ItemCountFormatter
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

open class NewsGalleryHolder(containerView: View, private val listenerRef: WeakReference<DocumentListener>?) : DocumentHolder(containerView, listenerRef) {

    override val containerView: View = containerView
    /**
     * Flattened images from the last bind, replaced on each bind.
     */
    private var images: List<Image>? = null

    init {
        containerView.setOnClickListener { listenerRef?.get()?.onDocumentClick(document) }
    }

    override fun bindDocument(document: Document, tag: String?) {
        super.bindDocument(document, tag)
        loadImage(containerView.findViewById<ImageView>(R.id.news_item_image), R.drawable.gallery_poster_placeholder, document.posterPhotoUrl)
        containerView.findViewById<TextView>(R.id.news_item_title).text = TextFormatter.format(document.title)
        // Only gallery elements with non-null image lists pass, so the assertion below cannot
        // fail; their images are joined in element order, so galleries of 3 and 5 images give 8.
        val images = document.elements.filter { it.isGalleryType && it.photoGallery?.images != null }.run {
            val images = mutableListOf<Image>()
            forEach { images.addAll(it.photoGallery?.images!!) }
            images
        }
        this.images = images
        val imageCountString = ItemCountFormatter.getPagingLabel(itemView.context, images.size)
        // A null count string hides the counter; a count shows it again on a recycled holder.
        when (imageCountString) {
            null -> containerView.findViewById<TextView>(R.id.news_item_photo_number).gone()
            else -> containerView.findViewById<TextView>(R.id.news_item_photo_number).also { it.visible() }.text = imageCountString
        }
    }

    override fun shouldTrackClicks() = true
}
