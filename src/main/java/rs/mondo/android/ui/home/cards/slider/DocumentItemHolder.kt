/*
 * Binds one news Document into a slider card and sends taps on the card and its favorite icon to a
 * DocumentListener that is held weakly. bind stores the document that later clicks report. It then
 * fills the lead, subtitle, date, comment count, favorite icon and media badge, and subclasses
 * call super.bind before adding their own title and image. Each view is looked up by id and
 * skipped when it is absent, so one holder can serve several layouts. Subclasses change behaviour
 * through isDetailOnTap and isPosterOnly, and load images through getGlide.
 */
package rs.mondo.android.ui.home.cards.slider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequests
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.FavoriteIconBinder
import rs.mondo.android.util.gone
import rs.mondo.android.util.toRelativeTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

/**
 * The listener is weakly referenced, so the holder does not keep it alive; once it is collected,
 * clicks do nothing and getGlide falls back to the item's context.
 */
abstract class DocumentItemHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?,
    private val leadVisible: Boolean
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var document: Document? = null
    private var detailOnTap: Boolean = false

    init {
        // The lambda reads document when the tap happens, so it reports the last bound item; a tap
        // before the first bind passes null.
        itemView.setOnClickListener {
            val listener = listenerRef?.get()
            // detailOnTap defaults to false, so taps go to onDocumentClick unless a subclass
            // overrides isDetailOnTap.
            if (isDetailOnTap()) {
                listener?.openArticle(document)
            } else {
                listener?.onDocumentClick(document)
            }
        }

        containerView.findViewById<ImageView>(R.id.news_item_favorite)
            ?.setOnClickListener {
                listenerRef?.get()?.removeFromArchive(document, WeakReference(it as ImageView), false)
            }
    }

    open fun bind(document: Document) {
        this.document = document

        if (leadVisible) {
            containerView.findViewById<TextView>(R.id.news_item_lead)
                ?.text = document.lead
            containerView.findViewById<TextView>(R.id.news_item_lead)?.visible()
        } else {
            containerView.findViewById<TextView>(R.id.news_item_lead)?.gone()
        }

        containerView.findViewById<TextView>(R.id.news_item_subtitle)?.also {
            // A null subtitle falls back to the parent menu item name.
            it.text = document.subtitle ?: document.parentMenuItemName
        }

        containerView.findViewById<TextView>(R.id.news_item_date)?.also {
            // A null displayDate sets the date text to null.
            it.text = document.displayDate?.toRelativeTimeString(containerView.context)
        }

        containerView.findViewById<TextView>(R.id.news_item_comments)?.also {
            it.text = document.commentsNumber.toString()
        }

        containerView.findViewById<ImageView>(R.id.news_item_favorite)
            ?.also { image ->
                FavoriteIconBinder.setFavoriteIcon(document.id, WeakReference(image), isPosterOnly())
            }

        containerView.findViewById<ImageView>(R.id.news_item_media_icon)?.also {
            bindPoster(document, it, R.drawable.media_badge_photo, R.drawable.media_badge_video)
        }
    }

    private fun bindPoster(document: Document, image: ImageView?, photoPlaceholder: Int, videoPlaceholder: Int) {
        image?.also {

            // Video takes precedence when both flags are set, and any other document hides the
            // badge; the badge is a drawable resource loaded through Glide.
            when {
                document.isVideo -> {
                    it.visible()
                    getGlide().load(videoPlaceholder).into(it)
                }
                document.isPhotoGallery -> {
                    it.visible()
                    getGlide().load(photoPlaceholder).into(it)
                }
                else -> it.gone()
            }
        }
    }

    // Prefer the listener's shared Glide requests, otherwise bind to the item's context.
    protected fun getGlide(): GlideRequests {
        listenerRef?.get()?.glideRequestManager?.let { return it }

        return GlideApp.with(itemView.context)
    }

    protected open fun isDetailOnTap(): Boolean {
        return detailOnTap
    }

    protected open fun isPosterOnly(): Boolean {
        return false
    }
}
