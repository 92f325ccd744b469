/*
 * Hosts an ad banner view inside a FrameLayout of a recycler item, first moving the given ad view
 * out of any parent it still has. Padding is applied only while a banner is present. The top gets
 * the default padding, and the bottom gets either the default or the medium padding, depending on
 * useDefault. Views are looked up once and then cached by id for the life of the holder.
 */
package rs.mondo.android.ui.news.holders

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import kotlinx.android.extensions.LayoutContainer
import rs.mondobosna.android.R

class BannerHolder(
    override val containerView: View,
    useDefault: Boolean
) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

    private var viewCache: SparseArray<View>? = null
    private var defaultPadding = itemView.context.resources.getDimensionPixelSize(R.dimen.padding_default)
    // The bottom padding equals the top one unless a medium padding is requested
    private var mediumPadding =
        if (useDefault) defaultPadding else itemView.context.resources.getDimensionPixelSize(R.dimen.padding_medium)


    /**
     * Old children are cleared so the container holds at most one banner. The banner is detached
     * from its previous parent because a View can have only one parent, and addView fails if it
     * still has one. A null banner empties the container and sets all padding to zero.
     */
    fun setBanner(banner: PublisherAdView?) {
        if ((findCachedViewById(R.id.bannerContainer) as FrameLayout).childCount > 0) {
            (findCachedViewById(R.id.bannerContainer) as FrameLayout).removeAllViews()
        }
        (banner?.parent as? ViewGroup)?.removeView(banner)
        if (banner != null) {
            (findCachedViewById(R.id.bannerContainer) as FrameLayout).addView(banner)
            (findCachedViewById(R.id.bannerContainer) as FrameLayout).setPadding(0, defaultPadding, 0, mediumPadding)
        } else {
            (findCachedViewById(R.id.bannerContainer) as FrameLayout).setPadding(0, 0, 0, 0)
        }
    }


    /**
     * The SparseArray is created on first use. An id that is not found returns null and is not
     * cached, so the lookup runs again on each later call.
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
