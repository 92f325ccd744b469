/*
 * Fragment base that, on Lollipop and later, grows its root view out of a circle centred on
 * coordinates passed in its arguments, and can shrink it back before popping the back stack.
 * createArgs writes the centre, and onViewCreated reads it and defers the reveal until the first
 * layout gives the view a size.
 */
package rs.mondo.android.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator

abstract class CircularRevealFragment : AdBannerFragment() {

    private var revealX: Int = 0
    private var revealY: Int = 0

    @TargetApi(21)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // No arguments give -1 and skip the reveal; arguments without these keys give 0, a reveal
        // from the top-left corner.
        revealX = arguments?.getInt("X", 0)?:-1
        revealY = arguments?.getInt("Y", 0)?:-1

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || revealX == -1 || revealY == -1) return

        view.visibility = View.INVISIBLE // stays hidden until the reveal animation starts
        val vto = view.viewTreeObserver
        if (vto.isAlive) {
            // The listener removes itself so the reveal runs on the first layout only.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    revealView()
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * onBannerReset also runs from super.onDestroyView, so in this class it runs twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onBannerReset()
    }

    @TargetApi(21)
    private fun revealView() {
        val view = this.view ?: return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return

        // The radius is 1.1 times the larger side, for example 1920 × 1.1 = 2112 for a 1080×1920
        // view.
        val r = Math.max(view.width, view.height) * 1.1f

        val animator = ViewAnimationUtils.createCircularReveal(view, revealX, revealY, 0f, r)
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()

        view.visibility = View.VISIBLE

        animator.start()
    }

    @TargetApi(21)
    fun hideWithReveal() {
        val view = this.view
        // Without a view or below Lollipop, the back stack is popped at once; otherwise it is
        // popped only when the shrink ends, after the view is set GONE.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fragmentManager?.popBackStack()
            return
        }

        val radius = Math.max(view.width, view.height) * 1.1f

        val animator = ViewAnimationUtils.createCircularReveal(view, revealX, revealY, radius, 0f)
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                fragmentManager?.popBackStack()
            }
        })

        animator.start()
    }

    companion object {
        fun createArgs(x: Int, y: Int): Bundle {
            val args = Bundle()
            args.putInt("X", x)
            args.putInt("Y", y)

            return args
        }
    }
}
