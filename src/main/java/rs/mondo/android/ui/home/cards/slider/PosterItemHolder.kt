/*
 * Slider card that adds the document's formatted title and poster photo to the shared bind,
 * showing the compact placeholder while the image loads.
 */
package rs.mondo.android.ui.home.cards.slider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondobosna.android.R

class PosterItemHolder(
    itemView: View,
    listenerRef: WeakReference<DocumentListener>?,
    private val posterOnly: Boolean
) : DocumentItemHolder(itemView, listenerRef, posterOnly) {

    override fun bind(document: Document) {
        super.bind(document)
        containerView.findViewById<TextView>(R.id.news_item_title)
            .text = TextFormatter.format(document.title)
        getGlide().load(document.posterPhotoUrl)
            .transition(DrawableTransitionOptions().crossFade())
            .placeholder(R.drawable.placeholder_compact)
            .into(containerView.findViewById<ImageView>(R.id.news_item_image))
    }

    override fun isPosterOnly(): Boolean {
        // Returns the opposite of the constructor flag; the base bind passes this value to
        // FavoriteIconBinder.
        return !posterOnly
    }
}
