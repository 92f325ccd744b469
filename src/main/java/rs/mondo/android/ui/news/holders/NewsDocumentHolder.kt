/*
 * Extends DocumentHolder to bind one news document in either a compact or a full layout, chosen
 * once by isCompact. bindDocument runs the base binding first, then sets the poster, breaking
 * title, title style, video duration, media icons and options button. Clicks on the whole item and
 * on the options button both go to the weakly held DocumentListener.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.setTextBgAndHighlight
import rs.mondo.android.util.formatDurationSeconds
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsDocumentHolder(
        override val containerView: View,
        private val listener: WeakReference<DocumentListener>?,
        private val isCompact: Boolean = false
) : DocumentHolder(containerView, listener) {

    init {
        // The lambda reads document when the click happens rather than when the holder is created,
        // so it reports whichever document was bound last.
        itemView.setOnClickListener { listener?.get()?.onDocumentClick(document) }
    }

    override fun bindDocument(document: Document, breakingTitle: String?) {
        super.bindDocument(document, breakingTitle)
        val posterId = if (isCompact) R.drawable.ic_placeholder_small else R.drawable.ic_placeholder_big
        loadImage(containerView.findViewById<ImageView>(R.id.news_item_image), posterId, document.posterPhotoUrl)
        // A null or empty breaking title leaves the view's existing text unchanged.
        if (!breakingTitle.isNullOrEmpty()) containerView.findViewById<TextView>(R.id.news_item_breaking_title).text = breakingTitle
        if (isCompact) {
            containerView.findViewById<TextView>(R.id.news_item_title).text = TextFormatter.format(document.title)
        } else {
            containerView.findViewById<TextView>(R.id.news_item_title).setTextBgAndHighlight(
                    context,
                    TextFormatter.formatTitle(document.title),
                    android.R.color.white,
                    android.R.color.white,
                    R.color.colorAccent
            )
        }

        // Duration of the first video element, if the document has one
        val videoDuration = document.elements.find { it.isVideoType }?.video?.duration

        // Only non-negative durations are shown: a duration of 0 is displayed, while null or -1
        // hides the view. The view may also be absent, in which case every call is skipped.
        val video_duration = itemView.findViewById(R.id.news_item_video_duration) as TextView?
        videoDuration?.takeIf {
            it >= 0
        }?.let { duration ->
            video_duration?.visible()
            video_duration?.text = formatDurationSeconds(duration)
        } ?: run {
            video_duration?.gone()
        }
        if (!isCompact) {
            val documentIcon = containerView.findViewById<ImageView>(R.id.news_item_media_icon)
            val documentIcon2 = containerView.findViewById<ImageView>(R.id.news_item_icon_video)
            // isVideo is checked first, so a document that is both video and gallery shows the
            // video icon. Compact layouts leave both icons untouched.
            if (document.isVideo) {
                documentIcon?.gone()
                documentIcon2?.visible()
            } else if (document.isPhotoGallery) {
                documentIcon2?.gone()
                documentIcon?.visible()
                documentIcon?.setImageResource(R.drawable.ic_gallery)
            } else {
                documentIcon?.gone()
                documentIcon2?.gone()
            }
        }

        containerView.findViewById<ImageView>(R.id.news_item_options).setOnClickListener {
            // The options button passes the bound document to notifyDocumentUpdated, and a null or
            // cleared listener drops the tap.
            listener?.get()?.notifyDocumentUpdated(document)
        }
    }

}
