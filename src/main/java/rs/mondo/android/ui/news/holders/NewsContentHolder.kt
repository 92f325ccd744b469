/*
 * Shows or hides a content entry for a news component. When the component carries content, its
 * container opens that content as a category. The trimmed content is treated as a URL, made
 * absolute and passed with the component's name to the weakly held DocumentListener.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsContentHolder(override val containerView: View, private val listener: WeakReference<DocumentListener>?) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(component: NewsComponent?) {
        // A null component returns without touching the views, leaving the title and click handler
        // from an earlier bind.
        if (component == null) return
        val content = component.content?.trim()
        // Whitespace-only content counts as empty, and empty content clears the container's link.
        if (!content.isNullOrEmpty()) {
            containerView.findViewById<TextView>(R.id.news_content_title)?.visible()
            containerView.findViewById<FrameLayout>(R.id.news_content_container)?.setOnClickListener {
                // Nothing happens if the listener reference or its target is null at tap time.
                listener?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(content), component.name)
            }
        } else {
            containerView.findViewById<TextView>(R.id.news_content_title)?.gone()
            containerView.findViewById<FrameLayout>(R.id.news_content_container)?.setOnClickListener(null)
        }
    }

}
