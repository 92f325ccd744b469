/*
 * Binds one news category card: a header name, an optional link to the full category, and a
 * vertical list of small document rows kept in a LinearLayout. bind fills the header and hands the
 * rows to bindDocuments, which reuses existing child views and rebinds each one. Clicks on a row,
 * its save icon or the all link go through the weakly held DocumentListener, so they do nothing
 * once that listener has been collected.
 */
package rs.mondo.android.ui.news.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.FavoriteIconBinder
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.gone
import rs.mondo.android.util.toRelativeTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsCategoryHolder(
    override val containerView: View,
    val listener: WeakReference<DocumentListener>?
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val inflater: LayoutInflater = LayoutInflater.from(containerView.context)
    private val context: Context = containerView.context

    /**
     * Returns early on a null list or container, leaving the previous rows in place.
     */
    private fun bindDocuments(list: List<Document>?, layout: ViewGroup?) {
        if (list == null || layout == null) return
        // Reuse existing rows, adding or removing children so their count matches the list
        val oldChildrenCount = layout.childCount
        val newChildrenCount = list.size
        // Surplus rows are taken from the front. With 5 children and 3 documents, the first two
        // are removed and the remaining three are rebound.
        if (oldChildrenCount > newChildrenCount) {
            repeat(oldChildrenCount - newChildrenCount) {
                layout.removeViewAt(0)
            }
        } else if (oldChildrenCount < newChildrenCount) {
            repeat(newChildrenCount - oldChildrenCount) {
                // Inflated with attachToRoot false so the parent's layout params are applied, then
                // added explicitly at the end.
                inflater.inflate(R.layout.item_news_small, layout, false).let {
                    layout.addView(it)
                }
            }
        }
        // After the count adjustment, child index i exists for every document index i.
        list.forEachIndexed { index, doc ->
            val itemView = layout.getChildAt(index)
            itemView.findViewById<TextView>(R.id.news_item_title).text = TextFormatter.format(doc.title)
            itemView.findViewById<TextView>(R.id.news_item_date).text = doc.displayDate?.toRelativeTimeString(itemView.context)
            itemView.findViewById<TextView>(R.id.news_item_category).text = doc.subtitle ?: doc.parentMenuItemName
            itemView.findViewById<TextView>(R.id.news_item_comments).text = doc.commentsNumber.toString()
            with(itemView.findViewById<ImageView>(R.id.news_item_media_icon)) {
                // Video wins over photo gallery when both flags are set; any other document hides
                // the badge.
                when {
                    doc.isVideo -> {
                        visible()
                        GlideApp.with(this@NewsCategoryHolder.context).load(R.drawable.media_badge_video).into(this)
                    }
                    doc.isPhotoGallery -> {
                        visible()
                        GlideApp.with(this@NewsCategoryHolder.context).load(R.drawable.media_badge_photo).into(this)
                    }
                    else -> gone()
                }
            }
            GlideApp.with(itemView.context).load(doc.mediumImageUrl)
                .centerCrop()
                .transition(DrawableTransitionOptions().crossFade())
                .placeholder(R.drawable.placeholder_news)
                .into(itemView.findViewById<ImageView>(R.id.news_item_image))
            // The save icon is optional in the row layout, and rows without it skip the favourite
            // binding.
            itemView.findViewById<ImageView>(R.id.news_item_save)?.let { saveIcon ->
                FavoriteIconBinder.setFavoriteIcon(doc.id, WeakReference(saveIcon), false)
                saveIcon.setOnClickListener(DocumentSaveClickListener(doc, saveIcon, this, layout, newChildrenCount))
            }
            itemView.setOnClickListener(DocumentClickListener(doc, this, layout, newChildrenCount))
            // Only the last row has its bottom margin zeroed, and only when its layout params
            // carry margins.
            if (index == newChildrenCount - 1) {
                (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            }
        }
    }

    /**
     * The name and the all link tolerate a null component; the rows are then left as they were,
     * because bindDocuments returns early.
     */
    fun bind(component: NewsComponent?) {
        containerView.findViewById<TextView>(R.id.news_category_name).text = component?.name
        val allUrl = component?.properties?.allNewsUrl?.trim()
        with(containerView.findViewById<FrameLayout>(R.id.news_item_all)) {
            // The URL is trimmed first, so a blank value also hides the all link.
            if (allUrl.isNullOrEmpty()) {
                this?.gone()
            } else {
                visible()
                // The relative URL is made absolute before the listener opens the category.
                setOnClickListener { listener?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(allUrl), component?.name) }
            }
        }
        bindDocuments(component?.documents, containerView.findViewById<LinearLayout>(R.id.news_category_container))
    }
}
