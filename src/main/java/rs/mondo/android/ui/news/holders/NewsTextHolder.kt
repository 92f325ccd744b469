/*
 * Binds a text news component: shows its name as a heading and, when its content is not blank,
 * shows a link that opens the content, made absolute, as a category named after the component.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondobosna.android.R
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible

class NewsTextHolder(containerView: View, private val listenerRef: WeakReference<DocumentListener>?) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    override val containerView: View = containerView

    fun bind(item: NewsComponent?) {
        // A null component leaves the row as it was last bound.
        if (item == null) return
        containerView.findViewById<TextView>(R.id.news_text_title)?.text = item.name
        val content = item.content?.trim()
        if (content.isNullOrEmpty()) {
            containerView.findViewById<TextView>(R.id.news_text_all)?.gone()
        } else {
            containerView.findViewById<TextView>(R.id.news_text_all)?.visible()
            containerView.findViewById<TextView>(R.id.news_text_all)?.setOnClickListener {
                // The lambda captures the trimmed content from this bind, and the listener is
                // reset on each bind.
                listenerRef?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(content), item.name)
            }
        }
    }
}
