/*
 * Binds a video document in a news list: the poster image with a compact or regular placeholder,
 * the formatted title, and a duration label when the first video element has a positive duration.
 * The base DocumentHolder's bindDocument runs first. Taps open the article through the weakly held
 * listener.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.formatDurationSeconds
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

open class VideoDocumentHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?,
    private val compact: Boolean = false
) : DocumentHolder(containerView, listenerRef) {

    init {
        // document is read at tap time, so the tap reflects the latest bind.
        itemView.setOnClickListener {
            listenerRef?.get()?.openArticle(document)
        }
    }

    override fun bindDocument(document: Document, query: String?) {
        super.bindDocument(document, query)

        val imageView = containerView.findViewById<ImageView>(R.id.news_item_image)
        // compact items use a different placeholder drawable
        val placeholderId =
            if (compact)
                R.drawable.placeholder_compact
            else
                R.drawable.placeholder_news
        loadImage(imageView, placeholderId, document.posterPhotoUrl)
        containerView.findViewById<TextView>(R.id.news_item_title).also {
            it.text = TextFormatter.format(document.title)
        }

        val durationTextView = itemView.findViewById<TextView>(R.id.news_item_video_duration)
        // Only the first video element counts, and any later video elements are ignored.
        val duration =
            document.elements
                .firstOrNull { it.isVideoType }
                ?.video
                ?.duration

        // A null or zero duration hides the label. Because the label is shown only after its text
        // is set, a recycled row never displays an earlier item's duration.
        if (duration != null && duration > 0) {
            durationTextView?.visible()
            durationTextView?.text = formatDurationSeconds(duration)
        } else {
            durationTextView?.gone()
        }
    }
}
