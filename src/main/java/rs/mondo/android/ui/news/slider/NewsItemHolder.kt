/*
 * Abstract base holder for slider items. Optional views are looked up once at construction, and
 * bind stores the document and fills each view the layout actually has. The click handlers set in
 * init read that stored document and route taps to a weakly held listener: VIDEO opens the
 * article, VIDEO_SHOW shares it and any other type calls onDocumentClick. Subclasses supply the
 * title formatting and the image placeholder, and may turn on the favorite icon. Glide requests
 * use the listener's request manager while the listener is still reachable, and otherwise the item
 * view's context.
 */
package rs.mondo.android.ui.news.slider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.FavoriteIconBinder
import rs.mondo.android.util.formatDurationSeconds
import rs.mondo.android.util.gone
import rs.mondo.android.util.toRelativeTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

abstract class NewsItemHolder(
        override val containerView: View,
        private val listener: WeakReference<DocumentListener>?,
        sliderItemType: ItemType
): RecyclerView.ViewHolder(containerView), LayoutContainer {

    enum class ItemType {
        VIDEO,
        VIDEO_SHOW,
        OTHER
    }

    /**
     * Null until the first bind. The click handlers read it, so a tap before bind passes null to
     * the listener.
     */
    private var document: Document? = null
    /**
     * Every lookup is nullable, so a layout without one of these views simply skips that step in
     * bind.
     */
    private val saveButton: ImageView? = containerView.findViewById(R.id.news_item_save)
    private val titleView: TextView? = containerView.findViewById(R.id.news_item_title)
    private val categoryView: TextView? = containerView.findViewById(R.id.news_item_category)
    private val dateView: TextView? = containerView.findViewById(R.id.news_item_date)
    private val commentsView: TextView? = containerView.findViewById(R.id.news_item_comments)
    private val imageView: ImageView? = containerView.findViewById(R.id.news_item_image)
    private val durationView: TextView? = containerView.findViewById(R.id.news_item_video_duration)

    init {
        containerView.setOnClickListener {
            // The tap is dropped when no listener was given or its reference has been cleared.
            val dListener = listener?.get() ?: return@setOnClickListener
            when(sliderItemType){
                ItemType.VIDEO -> {
                    dListener.openArticle(document)
                }
                ItemType.VIDEO_SHOW -> {
                    dListener.shareArticle(document)
                }
                else -> {
                    dListener.onDocumentClick(document)
                }
            }
        }

        saveButton?.setOnClickListener { button ->
            listener?.get()?.run {
                // animate is false because the tap comes from the slider item's own save
                // button, not from a list.
                removeFromArchive(document, WeakReference(button as ImageView), animate = false)
            }
        }
    }

    open fun bind(document: Document){

        this.document = document

        setTitle(titleView, document.title)

        categoryView?.run {
            // The subtitle wins, and the parent menu item name is used only when the subtitle is
            // null.
            text = document.subtitle ?: document.parentMenuItemName
        }

        dateView?.run {
            // A null displayDate leaves the date text null.
            text = document.displayDate?.toRelativeTimeString(containerView.context)
        }

        commentsView?.run {
            text = document.commentsNumber.toString()
        }

        imageView?.run {
            // The placeholder comes from the subclass through placeholderId.
            getGlide().load(document.posterPhotoUrl)
                    .transition(DrawableTransitionOptions().crossFade())
                    .placeholder(placeholderId)
                    .into(this)
        }

        durationView?.run {
            // Only a positive duration is shown
            document.elements.find { it.isVideoType }?.video?.duration?.takeIf { it > 0L }?.let {
                visible()
                text = formatDurationSeconds(it)
            } ?: gone()
        }

        saveButton?.run {
            // Stays false unless a subclass overrides isFavoriteEnabled.
            FavoriteIconBinder.setFavoriteIcon(document.id, WeakReference(this), isFavoriteEnabled)
        }

        // The poster view is looked up on every bind, not cached like the views above.
        bindPoster(document, containerView.findViewById(R.id.news_item_poster),
                R.drawable.photo_gallery_poster,
                R.drawable.video_poster)

    }

    protected open val isFavoriteEnabled = false

    /**
     * A video takes precedence over a photo gallery. When the document is neither, the poster is
     * hidden, so a recycled holder never shows a stale badge.
     */
    private fun bindPoster(document: Document, view: ImageView?, photoRes: Int, videoRes: Int){
        view?.run {
            when {
                document.isVideo -> {
                    visible()
                    getGlide().load(videoRes)
                            .into(this)
                }
                document.isPhotoGallery -> {
                    visible()
                    getGlide().load(photoRes)
                            .into(this)
                }
                else -> {
                    gone()
                }
            }
        }
    }

    /**
     * Each subclass decides how the title is formatted and must cope with a null view or title.
     */
    abstract fun setTitle(titleView: TextView?, title: String?)

    abstract val placeholderId: Int

    private fun getGlide(): GlideRequestManager {
        // This prefers the listener's shared request manager and falls back to a manager bound to
        // the item's context.
        return listener?.get()?.glideRequestManager ?: GlideApp.with(itemView.context)
    }
}
