/*
 * Binds a block of external news with a header, an optional all-news link, a background colour and
 * one tappable row per document. The header shows either a logo image or the component name. bind
 * sets the header from the component's properties, then hands the documents to bindDocuments,
 * which clears the container and inflates a fresh row for each. Taps on rows and on the all-news
 * link both open URLs through ShareHelper.openCustomTabUrl with the holder's context.
 */
package rs.mondo.android.ui.news.holders

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class ExternalNewsHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    class ExternalDocumentClickListener(private val document: Document, private val holder: ExternalNewsHolder, private val group: ViewGroup) : View.OnClickListener {

        override fun onClick(view: View) {
            // The document's externalDocumentUrl is passed as it is, without trimming or making it
            // absolute.
            ShareHelper.openCustomTabUrl(holder.context, document.externalDocumentUrl)
        }
    }

    private val inflater: LayoutInflater = LayoutInflater.from(containerView.context)
    private val context: Context = containerView.context

    private fun bindDocuments(documents: List<Document>, group: ViewGroup) {
        group.removeAllViews()

        documents.forEach { document ->
            val v = inflater.inflate(R.layout.item_news_external_small, group, false)
            val item_title = v.findViewById(R.id.news_external_item_title) as TextView
            item_title.text = document.title

            val item_image = v.findViewById(R.id.news_external_item_image) as ImageView
            GlideApp.with(context)
                    .load(document.posterPhotoUrl)
                    .centerCrop()
                    .transition(DrawableTransitionOptions().crossFade())
                    .placeholder(R.drawable.ic_placeholder_small)
                    .into(item_image)

            v.setOnClickListener(ExternalDocumentClickListener(document, this, group))

            group.addView(v)
        }
    }

    fun bind(component: NewsComponent?) {
        // A null component returns before touching any view, so the reused view keeps whatever an
        // earlier bind set.
        if (component == null) return
        val properties = component.properties
        properties?.let {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A
            // null hexColor, or null properties, leaves the background as an earlier bind set it.
            it.hexColor?.let {
                containerView.findViewById<ConstraintLayout>(R.id.news_external_container).setBackgroundColor(Color.parseColor(it))
            }
        }

        val staticImageLogo = properties?.staticImageLogo
        // The logo and the text title are alternatives; the branch shows one and hides the other.
        if (staticImageLogo?.imageUrl != null) {
            val logoImageView = containerView.findViewById<ImageView>(R.id.external_logo)
            logoImageView.visible()
            containerView.findViewById<TextView>(R.id.external_title).gone()
            GlideApp.with(context)
                    .load(staticImageLogo.imageUrl)
                    .centerCrop()
                    .into(containerView.findViewById<ImageView>(R.id.external_logo))
        } else {
            val nameView = containerView.findViewById<TextView>(R.id.external_title)
            nameView.visible()
            containerView.findViewById<ImageView>(R.id.external_logo).gone()
            nameView.text = component.name
        }

        // Trimming makes a whitespace-only URL count as empty, which hides the all-news view. The
        // trimmed value is also what the click opens.
        val allNewsUrl = properties?.allNewsUrl?.trim()
        if (!allNewsUrl.isNullOrEmpty()) {
            val allNewsText = containerView.findViewById<TextView>(R.id.external_all)
            allNewsText.visible()
            allNewsText.setOnClickListener {
                ShareHelper.openCustomTabUrl(context, allNewsUrl)
            }
        } else containerView.findViewById<TextView>(R.id.external_all)?.gone()

        // A null document list skips the rebuild, so rows from an earlier bind stay in the
        // container.
        component.documents?.let { bindDocuments(it, containerView.findViewById<LinearLayout>(R.id.external_news_items_container)) }
    }

}
