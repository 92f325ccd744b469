/*
 * Binds a video document the same way as VideoDocumentHolder but has no compact option. The poster
 * always loads with the news placeholder, the title is formatted, and the duration label appears
 * only when the first video element has a positive duration. Taps open the article through the
 * weak listener.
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

open class VideoDocumentSimpleHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?
) : DocumentHolder(containerView, listenerRef) {

    init {
        itemView.setOnClickListener {
            listenerRef?.get()?.openArticle(document)
        }
    }

    override fun bindDocument(document: Document, query: String?) {
        super.bindDocument(document, query)

        val imageView = containerView.findViewById<ImageView>(R.id.news_item_image)
        loadImage(imageView, R.drawable.placeholder_news, document.posterPhotoUrl)

        containerView.findViewById<TextView>(R.id.news_item_title).also {
            it.text = TextFormatter.format(document.title)
        }

        val durationTextView = itemView.findViewById<TextView>(R.id.news_item_video_duration)
        // Elements after the first video element are never checked, even when that first one has
        // no duration.
        val duration =
            document.elements
                .firstOrNull { it.isVideoType }
                ?.video
                ?.duration

        // A null or non-positive duration hides the label, so a recycled row never shows a
        // previous item's duration.
        if (duration != null && duration > 0) {
            durationTextView?.visible()
            durationTextView?.text = formatDurationSeconds(duration)
        } else {
            durationTextView?.gone()
        }
    }
}
