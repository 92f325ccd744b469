/*
 * Opens the category's full listing when the shop slider's all link is tapped, converting the
 * stored URL to an absolute one first.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.util.AbsoluteUrlHelper

class ShopSliderClickListener(private val url: String, val holder: ShopSliderHolder, val component: NewsComponent) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener?.get()?.openCategory(AbsoluteUrlHelper.toAbsoluteUrl(url), component.name)
    }
}
