/*
 * Binds one news Document into a large card. The base DocumentHolder binding runs first, then the
 * optional lead line, the poster image and the formatted title. The showLead flag decides whether
 * the lead is shown and also what shouldTrackClicks reports. A click anywhere on the item passes
 * the bound document to the weakly held listener.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

open class NewsBigItemHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?,
    private val showLead: Boolean = false
) : DocumentHolder(containerView, listenerRef) {

    init {
        // The listener is read through the WeakReference at click time, so a click after the
        // listener has been collected does nothing.
        itemView.setOnClickListener { listenerRef?.get()?.onDocumentClick(document) }
    }

    override fun shouldTrackClicks(): Boolean =
        !showLead

    override fun bindDocument(document: Document, categoryName: String?) {
        super.bindDocument(document, categoryName)
        // Both branches set the lead's visibility because holders are recycled. The ?. lookup lets
        // layouts without a lead view skip this step.
        if (showLead) {
            containerView.findViewById<TextView>(R.id.text_news_item_lead)?.visible()
            containerView.findViewById<TextView>(R.id.text_news_item_lead)?.text = document.lead
        } else {
            containerView.findViewById<TextView>(R.id.text_news_item_lead)?.gone()
        }

        loadImage(
            containerView.findViewById<ImageView>(R.id.image_news_item),
            R.drawable.ic_placeholder_16x9,
            document.posterPhotoUrl
        )

        containerView.findViewById<TextView>(R.id.news_item_title).text =
            TextFormatter.format(document.title)
    }
}
