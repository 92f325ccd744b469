/*
 * A compact document row built on DocumentHolder that adds an optional lead line, a poster image
 * and a formatted title. It can be bound directly with a document, or with a component, in which
 * case the component's single document or the first list entry is used.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.toggleVisibility
import rs.mondobosna.android.R

open class SmallDocumentHolder(
    override val containerView: View,
    private val listener: WeakReference<DocumentListener>?,
    private val showLead: Boolean = false
) : DocumentHolder(containerView, listener) {

    init {
        // Reads document at click time, so the click reports the document bound most recently.
        itemView.setOnClickListener { listener?.get()?.onDocumentClick(document) }
        // Lead visibility is fixed per holder here, and bindDocument fills its text only when the
        // lead is shown.
        containerView.findViewById<TextView?>(R.id.news_item_lead)?.let {
            it.toggleVisibility(showLead)
        }
    }

    override fun bindDocument(document: Document, search: String?) {
        super.bindDocument(document, search)
        if (showLead) {
            containerView.findViewById<TextView?>(R.id.news_item_lead)?.text = document.lead
        }
        loadImage(containerView.findViewById<ImageView>(R.id.news_item_poster), R.drawable.placeholder_news, document.posterPhotoUrl)
        containerView.findViewById<TextView>(R.id.news_item_title).let {
            it.text = TextFormatter.format(document.title)
        }
    }

    /**
     * With neither a document nor any list entry, nothing is rebound and the earlier content
     * stays.
     */
    override fun bind(component: NewsComponent?) {
        (component?.document ?: component?.documents?.firstOrNull())?.let {
            bindDocument(it)
        }
    }
}
