/*
 * Binds one news document to a recycler item: time, subtitle, comment count, media badge and save
 * icon. Each of these is filled only if the item's layout contains that view. bind takes the
 * component's single document, or falls back to the first one in its list, and bindDocument then
 * stores it in document and fills the views. Subclasses may override bind, bindDocument,
 * shouldTrackClicks and findCachedViewById. Images load through the listener's Glide request
 * manager while the weakly held listener is alive, and otherwise through one tied to the item's
 * context.
 */
package rs.mondo.android.ui.news.holders

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.FavoriteIconBinder
import rs.mondo.android.util.gone
import rs.mondo.android.util.toRelativeTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

open class DocumentHolder(override val containerView: View,
                          private val listenerRef: WeakReference<DocumentListener>?)
  : RecyclerView.ViewHolder(containerView), LayoutContainer {

  private var viewCache: SparseArray<View>? = null

  val context: Context get() = itemView.context
  // Prefer the listener's request manager, fall back to one bound to this context
  private val glide: GlideRequestManager
    get() = listenerRef?.get()?.glideRequestManager ?: GlideApp.with(context)
  var document: Document? = null
    private set

  /**
   * If the component is null or has no document, nothing is bound, so the views and document keep
   * whatever the previous binding left.
   */
  open fun bind(component: NewsComponent?) {
    val document = component?.document ?: component?.documents?.firstOrNull()
    document?.let { bindDocument(it, component?.name) }
  }

  /**
   * Video is checked first, so a document flagged as both video and photo gallery shows the video
   * icon. A document with neither flag hides the view.
   */
  private fun showMediaIcon(document: Document, view: ImageView?, @DrawableRes imageRes: Int, @DrawableRes videoRes: Int) {
    view?.run {
      if (document.isVideo) {
        visible()
        glide.load(videoRes).into(this)
      } else if (document.isPhotoGallery) {
        visible()
        glide.load(imageRes).into(this)
      } else
        gone()
    }
  }

  /**
   * Defaults to false. The value is passed both when the favorite icon is set and when removal
   * from the archive is requested.
   */
  protected open fun shouldTrackClicks(): Boolean = false

  open fun bindDocument(document: Document, componentName: String? = null) {
    this.document = document
    (findCachedViewById(R.id.time) as TextView?)?.let {
      it.text = document.displayDate?.toRelativeTimeString(containerView.context)
    }
    (findCachedViewById(R.id.subTitle) as TextView?)?.let {
      // Falls back to the parent menu item name when the document has no subtitle.
      it.text = document.subtitle ?: document.parentMenuItemName
    }
    (findCachedViewById(R.id.comments) as TextView?)?.text = document.commentsNumber.toString()
    showMediaIcon(document, findCachedViewById(R.id.mediaIcon) as ImageView?, R.drawable.image_selected_nobg,
      R.drawable.play_icon)

    (findCachedViewById(R.id.saveDocument) as ImageView?)?.let {
      // The icon's state is set on every bind. The click listener captures this document, so a
      // rebind replaces it. If the listener has been collected, the click does nothing.
      FavoriteIconBinder.setFavoriteIcon(document.id,
          WeakReference(findCachedViewById(R.id.saveDocument) as ImageView?), shouldTrackClicks())
      it.setOnClickListener {
        listenerRef?.get()?.removeFromArchive(document,
            WeakReference(findCachedViewById(R.id.saveDocument) as ImageView?), shouldTrackClicks())
      }
    }
  }

  /**
   * errorDrawable serves as the placeholder while the image loads. A null view skips loading
   * entirely.
   */
  protected fun loadImage(view: ImageView?, @DrawableRes errorDrawable: Int, url: String?) {
    view?.let { glide.load(url)
        .centerCrop()
        .transition(DrawableTransitionOptions().crossFade())
        .placeholder(errorDrawable)
        .into(it)
    }
  }


  /**
   * Same lazy, per-holder id cache as in the other holders. Ids that are not found are retried
   * each time rather than cached.
   */
  open fun findCachedViewById(viewId: Int): View? {
    if (viewCache == null) viewCache = SparseArray<View>()
    var v = viewCache!!.get(viewId)
    if (v == null) {
      v = containerView?.findViewById(viewId) ?: return null
      viewCache!!.put(viewId, v)
    }
    return v
  }

}
