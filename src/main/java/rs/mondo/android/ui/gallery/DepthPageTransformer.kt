package rs.mondo.android.ui.gallery

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class DepthPageTransformer : ViewPager.PageTransformer {

	/**
	 * Pages left of centre (position <= 0) stay opaque, full size and in place; only the incoming page on
	 * the right shrinks and fades.
	 */
	override fun transformPage(page: View, position: Float) {
		when {
			position <= 0f -> {
				page.alpha = 1f
				page.translationX = 0f
				page.scaleX = 1f
				page.scaleY = 1f
			}
			position <= 1f -> {
				// Scale runs from 1 at position 0 to 0.75 at position 1; at 0.5 it is 0.75 + 0.5 *
				// 0.25 = 0.875.
				val scaleFactor = 0.75f + (1f - abs(position)) * 0.25f
				page.alpha = 1f - position
				page.pivotY = 0.5f * page.height
				// Cancels the pager's own slide so the right page stays put behind the current
				// one.
				page.translationX = page.width * -position
				page.scaleX = scaleFactor
				page.scaleY = scaleFactor
			}
		}
	}
}
