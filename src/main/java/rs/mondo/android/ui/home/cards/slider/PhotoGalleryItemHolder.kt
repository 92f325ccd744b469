/*
 * Extends the slider card for photo galleries. After the shared bind, it sets the formatted title,
 * cross-fades the medium image over the pager placeholder and shows how many photos the gallery
 * holds.
 */
package rs.mondo.android.ui.home.cards.slider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.ItemCountFormatter
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class PhotoGalleryItemHolder(
    itemView: View,
    listenerRef: WeakReference<DocumentListener>?,
    leadVisible: Boolean
) : DocumentItemHolder(itemView, listenerRef, leadVisible) {

    override fun bind(document: Document) {
        super.bind(document)
        containerView.findViewById<TextView>(R.id.news_item_title)
            .text = TextFormatter.format(document.title)
        getGlide().load(document.mediumImageUrl)
            .transition(DrawableTransitionOptions().crossFade())
            .placeholder(R.drawable.placeholder_pager)
            .into(containerView.findViewById<ImageView>(R.id.news_item_image))

        // Only gallery elements with a non-null image list pass the filter, which is what makes
        // the !! below hold. Lists from several such elements are joined, so elements with 3 and 4
        // images give 7.
        val images =
            document.elements
                .filter { it.isGalleryType && it.photoGallery?.images != null }
                .flatMap { it.photoGallery?.images!! }

        val numberOfImages = images.size
        val photoGalleryNumber = ItemCountFormatter.getPagingLabel(itemView.context, numberOfImages)
        containerView.findViewById<TextView>(R.id.news_item_photo_number).also {
            // A null label from the formatter hides the counter instead of showing empty text.
            if (photoGalleryNumber != null) {
                it.visible()
                it.text = photoGalleryNumber
            } else {
                it.gone()
            }
        }
    }
}
