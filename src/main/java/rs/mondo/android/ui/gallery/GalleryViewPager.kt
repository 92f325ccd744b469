/*
 * A ViewPager that swallows any exception raised while deciding to intercept a touch and returns
 * false, leaving that gesture to the child views.
 */
package rs.mondo.android.ui.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class GalleryViewPager: ViewPager {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            return false
        }
    }
}
