/*
 * Shows the first document of a news component as a headline item and hands the remaining
 * documents to a nested RecyclerView that uses a video adapter. The nested adapter is attached
 * once, in init, through the inherited setupAdapter. After that, bind fills the title, subtitle,
 * time, comment count, poster image and an optional video duration badge, and sends clicks on the
 * item to openArticle. This holder keeps its own view cache, separate from any cache the parent
 * class has.
 */
package rs.mondo.android.ui.news.holders

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.lang.ref.WeakReference
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.formatDurationSeconds
import rs.mondo.android.util.gone
import rs.mondo.android.util.toRelativeTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsItemHolder(
    override val containerView: View,
    private val listenerRef: WeakReference<DocumentListener>?
) : NewsComponentHolder(containerView, listenerRef) {

  private var viewCache: SparseArray<View>? = null
  private val context = itemView.context

  /**
   * Runs at construction, so the nested adapter is ready before the first bind. The cast is
   * non-null, so the layout must contain recyclerViewNews.
   */
  init {
    val newsRecycler = findCachedViewById(R.id.recyclerViewNews) as RecyclerView
    setupAdapter(newsRecycler, NewsCategoryVideoHolder.VideoAdapter(listenerRef))
  }


  override fun bind(component: NewsComponent?) {
    // A component with a null or empty document list returns early, leaving the previous contents
    // on screen.
    val documents = component?.documents ?: return
    val document = documents.firstOrNull() ?: return
    (findCachedViewById(R.id.titleNews) as TextView).text = TextFormatter.format(document.title)
    (findCachedViewById(R.id.subTitle) as TextView?)?.let {
      it.text = document.subtitle ?: document.parentMenuItemName
    }
    (findCachedViewById(R.id.time) as TextView?)?.let {
      it.text = document.displayDate?.toRelativeTimeString(containerView.context)
    }
    (findCachedViewById(R.id.comments) as TextView?)?.text = document.commentsNumber.toString()
    GlideApp.with(context)
        .load(document.posterPhotoUrl)
        .centerCrop()
        .transition(DrawableTransitionOptions().crossFade())
        .placeholder(R.drawable.spinner_frame)
        .into(findCachedViewById(R.id.newsImage) as ImageView)
    // This lookup bypasses the view cache and is repeated on every bind.
    val videoDuration = itemView.findViewById<TextView>(R.id.news_item_video_duration)
    // The duration comes from the first video-type element. A value above zero, such as 95, is
    // shown through formatDurationSeconds, while zero or a missing value hides the badge.
    val duration = document.elements
        .firstOrNull { it.isVideoType }?.video?.duration
    if (duration != null && duration > 0) {
      videoDuration?.visible()
      videoDuration?.text = formatDurationSeconds(duration)
    } else {
      videoDuration?.gone()
    }

    val documentClickable = findCachedViewById(R.id.newsItem)
    // newsItem must exist in the layout. The click opens the first document captured by this bind.
    documentClickable!!.setOnClickListener { listenerRef?.get()?.openArticle(document) }
    // The first document is shown by this holder, the rest go to the nested list
    if (documents.size > 1) {
      // With four documents, the first is shown here and the other three go to the nested list.
      // With one document, an empty list clears any rows left from an earlier binding.
      adapter?.setDocuments(documents.drop(1))
    } else {
      adapter?.setDocuments(emptyList())
    }
  }

  /**
   * Lazily built id cache. A missing id returns null without being stored.
   */
  fun findCachedViewById(viewId: Int): View? {
    if (viewCache == null) viewCache = SparseArray()
    var v = viewCache!!.get(viewId)
    if (v == null) {
      v = containerView?.findViewById(viewId) ?: return null
      viewCache!!.put(viewId, v)
    }
    return v
  }
}
