package rs.mondo.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * The video screen's root: touches go to its children, and the player overlay hands its own on to
 * the full / docked transition with [callSuperOnTouchEvent].
 */
class VideoMotionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MotionLayout(context, attrs) {

    /**
     * The layout never consumes touches itself, so events that no child handles return to the
     * parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    /**
     * This bypasses the override to reach MotionLayout's own handling, which drives the
     * transition.
     */
    fun callSuperOnTouchEvent(event: MotionEvent): Boolean = super.onTouchEvent(event)
}
