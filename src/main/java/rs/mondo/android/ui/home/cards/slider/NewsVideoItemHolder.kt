/*
 * Binds a news document into a video slider card. It sets the title, the cross-faded medium image
 * and the comment count, and it shows a duration only when a video element has one. The parent
 * holder's bind runs first, and this holder always reports detail-on-tap as true.
 */
package rs.mondo.android.ui.home.cards.slider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.formatDurationSeconds
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsVideoItemHolder(
        itemView: View,
        listener: WeakReference<DocumentListener>?,
        detailOnTap: Boolean
) : DocumentItemHolder(itemView, listener, detailOnTap) {

    /**
     * Fixed to true and returned by isDetailOnTap, so every instance reports detail-on-tap
     * whatever the constructor received.
     */
    private val isVideoLayout = true

    override fun bind(document: Document) {
        // The parent binding runs first, and the steps below then fill this layout's own views.
        super.bind(document)

        containerView.findViewById<TextView>(R.id.news_item_title).run {
            text = TextFormatter.formatTitle(document.title)
        }

        // The placeholder shows until the cross-faded medium image arrives.
        getGlide().load(document.mediumImageUrl)
                .transition(DrawableTransitionOptions().crossFade())
                .placeholder(R.drawable.placeholder_pager)
                .into(containerView.findViewById<ImageView>(R.id.news_item_image))

        containerView.findViewById<TextView>(R.id.news_item_comments).run {
            text = document.commentsNumber.toString()
        }

        // Only a positive duration is shown
        document.elements.find{ it.isVideoType }?.video?.duration?.takeIf { it > 0L }?.let { duration ->
            containerView.findViewById<TextView>(R.id.news_item_video_duration).run {
                visible()
                text = formatDurationSeconds(duration)
            }
        } ?: containerView.findViewById<TextView>(R.id.news_item_video_duration).run {
            gone()
        }

    }

    override fun isDetailOnTap() = isVideoLayout
}
