/*
 * Binds an image news item into a list row: loads the medium image with a placeholder and shows
 * the title, decoded from HTML to plain text, through a highlight helper given white and the
 * accent color. Unlike the gallery holder, it turns click tracking off.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.fromHtml
import rs.mondo.android.util.setTextHighlight
import rs.mondobosna.android.R

open class NewsImageHolder(containerView: View, private val listenerRef: WeakReference<DocumentListener>?) : DocumentHolder(containerView, listenerRef) {

    override val containerView: View = containerView

    init {
        // Click is wired once per view, and document is read at click time, so a recycled
        // holder reports the document bound last.
        containerView.setOnClickListener { listenerRef?.get()?.onDocumentClick(document) }
    }

    override fun bindDocument(document: Document, tag: String?) {
        super.bindDocument(document, tag)
        loadImage(containerView.findViewById<ImageView>(R.id.news_item_image), R.drawable.slider_image_placeholder_medium, document.mediumImageUrl)
        val titleView = containerView.findViewById<TextView>(R.id.news_item_title)
        // When the document has no title, the HTML decode and toString are skipped and null is
        // passed instead of failing.
        titleView.setTextHighlight(
                context,
                document.title?.fromHtml()?.toString(),
                android.R.color.white,
                R.color.colorAccent
        )
    }

    override fun shouldTrackClicks() = false
}
