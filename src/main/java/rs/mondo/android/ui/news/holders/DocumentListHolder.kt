/*
 * Binds a news category row: the category name plus one reused child view per document inside a
 * linear container. bindComponent finds the container and hands the document list to
 * bindDocuments. bindDocuments first makes the child count match the list size, then fills child i
 * from document i. Clicks go back through a weakly held DocumentListener, so a cleared or
 * collected listener makes taps do nothing.
 */
package rs.mondo.android.ui.news.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class DocumentListHolder(override val containerView: View, private val listener: WeakReference<DocumentListener>?) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    class DocumentClickListener(private val document: Document, private val holder: DocumentListHolder, private val group: ViewGroup, private val list: List<Document>) : View.OnClickListener {

        override fun onClick(view: View) {
            // Both the weak reference and its target may be null, and either case drops the click.
            holder.listener?.get()?.onDocumentClick(document)
        }

    }

    private val inflater: LayoutInflater = LayoutInflater.from(containerView.context)

    private fun bindDocuments(documents: List<Document>?, group: ViewGroup?) {
        if (documents != null && group != null) {
            val view_count = group.childCount
            val data_count = documents.size

            // Children are reused rather than rebuilt. With 5 children and 3 documents the first 2
            // children are removed. With 2 children and 4 documents 2 new rows are appended.
            // Either way the child count then equals the list size.
            if (view_count > data_count) {
                val diff = view_count - data_count
                (1..diff).forEach {
                    group.removeViewAt(0)
                }
            } else if (view_count < data_count) {
                val diff = data_count - view_count
                (1..diff).forEach {
                    val v = inflater.inflate(R.layout.item_news_column, group, false)
                    group.addView(v)
                }
            }

            documents.forEachIndexed { i: Int, document ->
                val v = group.getChildAt(i)

                // A null or empty author list hides the author.
                val author = document.authors?.firstOrNull()
                val author_name = author?.fullName
                val item_text = v.findViewById(R.id.news_item_text) as TextView
                val item_author = v.findViewById(R.id.news_item_author) as TextView

                item_author.text = author_name

                // Null and empty names both hide the text and author views. The author view is
                // still given the name first, so a reused row never keeps an earlier author.
                if (author_name.isNullOrEmpty()) {
                    item_text.gone()
                    item_author.gone()
                } else {
                    item_text.visible()
                    item_author.visible()
                }

                v.findViewById<TextView>(R.id.news_item_title).text = TextFormatter.format(document.title)
                GlideApp.with(v.context)
                        .load(author?.photoUrl)
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.ic_author_photo_placeholder)
                        .into(v.findViewById<ImageView>(R.id.news_item_image))

                val divider = v.findViewById<View>(R.id.news_item_divider)

                // Only the last row hides its divider. The else branch restores the divider on a
                // row that was last in an earlier bind of a different length.
                if (i == documents.size - 1) {
                    divider.gone()
                } else {
                    divider.visible()
                }

                v.setOnClickListener(DocumentClickListener(document, this, group, documents))

            }
        }
    }

    /**
     * A null component sets the title text to null and skips bindDocuments, so the rows from the
     * previous bind stay in place.
     */
    fun bindComponent(component: NewsComponent?) {
        containerView.findViewById<TextView>(R.id.news_category_name).text = component?.name
        bindDocuments(component?.documents, containerView.findViewById<LinearLayout>(R.id.news_category_items_container))
    }

}
