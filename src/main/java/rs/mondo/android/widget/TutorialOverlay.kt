/*
 * Covers an activity's whole window with a translucent dark mask that has blurred rectangular
 * holes for highlighted areas, and can inflate a layout with a close button and text on top.
 * TutorialPopup sets everything up: the type, highlights, layout and delay. Its build step then
 * calls setupViews, and show adds the overlay to the decor view and makes it visible after the
 * delay. Each onDraw repaints an offscreen mask bitmap and cuts every Highlight out of it with a
 * clearing paint. Dismissal removes the view, frees the bitmap and clears the targets; on detach a
 * dismissed overlay with a type increments its TutorialPrefs count.
 */
package rs.mondo.android.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import java.util.ArrayList

import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.TutorialPrefs
import rs.mondobosna.android.R

class TutorialOverlay(context: Context) : FrameLayout(context), View.OnTouchListener {
    private val targets = ArrayList<Highlight>()
    /**
     * Set only by dismiss, so it means "dismissed". It gates the count on detach and stops a
     * second dismiss from a highlight touch.
     */
    private var shown = false

    private var dismissOnTouch = false
    private var shouldRender = false
    /**
     * ARGB black at alpha 0xAC, about two thirds opaque.
     */
    private var maskColour = 0xAC000000.toInt()
    private var maskPaint: Paint? = null
    private var maskCanvas: Canvas? = null
    private var maskBitmap: Bitmap? = null
    private var fadeOnDismiss = false
    /**
     * Milliseconds, used by both fade animations.
     */
    private var fadeDuration: Long = 300
    private var delay: Long = 0
    private var tutorialType: String? = null
    /**
     * -1 means no layout is inflated.
     */
    private var layoutRes = -1
    private var text: String? = null
    private var blurRadius = 0f

    /**
     * Remembered to detect a size change that needs a new mask bitmap.
     */
    private var lastWidth = 0
    private var lastHeight = 0

    private fun fadeOut() {
        clearAnimation()
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = fadeDuration
        startAnimation(anim)
    }

    /**
     * The view is removed only in onAnimationEnd, so it stays attached and keeps getting touches
     * while it fades.
     */
    private fun fadeOutAndRemove() {
        clearAnimation()
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = fadeDuration
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                removeOverlay()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(anim)
    }

    private fun dismiss() {
        // Set before removal so that onDetachedFromWindow, which runs from removeView, sees it and
        // records the count.
        shown = true
        if (fadeOnDismiss) {
            fadeOutAndRemove()
        } else {
            removeOverlay()
        }
    }

    /**
     * Must run before show. Inflating with this as root adds the layout as a child. The overlay
     * stays INVISIBLE until show's delayed callback runs.
     */
    private fun setupViews() {
        id = R.id.tutorial_container
        setWillNotDraw(false)
        val ctx = context
        blurRadius = DimensionUtils.dpToPxFloat(ctx, 20)
        setOnTouchListener(this)
        visibility = View.INVISIBLE
        if (layoutRes != -1) {
            val view = View.inflate(context, layoutRes, this)
            view.findViewById<Button>(R.id.tutorial_close)?.setOnClickListener { dismiss() }
            if (!TextUtils.isEmpty(text)) {
                view.findViewById<TextView>(R.id.tutorial_text)?.text = text
            }
        }
    }

    fun setLayoutRes(layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    fun addTarget(target: Highlight) {
        targets.add(target)
    }

    /**
     * Clearing targets means a later draw cuts no holes, and a touch matches no highlight.
     */
    fun removeOverlay() {
        val group = parent
        if (group != null && group is ViewGroup) {
            group.removeView(this)
        }
        if (maskBitmap != null) {
            maskBitmap!!.recycle()
            maskBitmap = null
        }
        maskPaint = null
        maskCanvas = null
        targets.clear()
    }

    fun setTutorialType(tutorial: String) {
        tutorialType = tutorial
    }

    /**
     * Always returns true. shouldRender is set in the posted block, so onDraw paints nothing until
     * the delay has passed.
     */
    fun show(context: Activity): Boolean {
        val contentView = context.window.decorView as ViewGroup
        contentView.addView(this)
        postDelayed({
            shouldRender = true
            visibility = View.VISIBLE
            if (fadeOnDismiss) {
                fadeOut()
            }
        }, delay)
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (shown && tutorialType != null) {
            TutorialPrefs.incrementTutorialCount(tutorialType!!)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!shouldRender) {
            return
        }
        val width = measuredWidth
        val height = measuredHeight
        if (width <= 0 || height <= 0) {
            return
        }
        // The bitmap is reused across frames and recreated only when it is missing or the size
        // changed, for example from 1080x1920 to 1920x1080 on rotation.
        if (maskBitmap == null || maskCanvas == null || lastHeight != height || lastWidth != width) {
            maskBitmap?.recycle()
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            maskCanvas = Canvas(maskBitmap!!)
        }
        lastWidth = width
        lastHeight = height
        // Wiping to transparent first removes last frame's holes before the mask colour is laid
        // down again.
        maskCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        maskCanvas!!.drawColor(maskColour)
        if (maskPaint == null) {
            // Clearing paint: each target punches a blurred hole into the mask
            maskPaint = Paint()
            maskPaint!!.color = Color.WHITE
            maskPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            maskPaint!!.flags = Paint.ANTI_ALIAS_FLAG
            maskPaint!!.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }
        for (t in targets) {
            t.draw(maskCanvas!!, maskPaint!!)
        }
        // A null paint copies the bitmap unchanged.
        canvas.drawBitmap(maskBitmap!!, 0f, 0f, null)
    }

    /**
     * Returning true consumes the touch on the mask. Returning false lets the overlay decline the
     * event so it can go on to views underneath. For example, with a highlight 100px tall, a tap
     * at (50, 40) dismisses the overlay and is not consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (dismissOnTouch) {
            dismiss()
            return true
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        for (target in targets) {
            if (target.contains(x, y)) {
                if (!shown) {
                    dismiss()
                }
                return false
            }
        }
        return true
    }

    class TutorialPopup(private val activity: Activity, type: String) {
        private val overlay: TutorialOverlay = TutorialOverlay(activity)
        fun addHighlight(height: Float): TutorialPopup {
            overlay.addTarget(RectHighlight(activity, height))
            // With any highlight added, the first touch anywhere dismisses the overlay, and the
            // per-target check in onTouch is skipped.
            overlay.dismissOnTouch = true
            return this
        }

        fun build(): TutorialOverlay {
            overlay.setupViews()
            return overlay
        }

        fun show(): TutorialOverlay {
            build().show(activity)
            return overlay
        }

        fun withLayout(layout: Int): TutorialPopup {
            overlay.setLayoutRes(layout)
            return this
        }

        fun withDelay(millis: Int): TutorialPopup {
            overlay.delay = millis.toLong()
            return this
        }

        init {
            overlay.setTutorialType(type)
        }
    }

    /**
     * Spans the full display width from displayMetrics, not the view width, and runs from the top
     * down to height pixels.
     */
    private class RectHighlight(context: Context, height: Float) : Highlight {
        private val rect: RectF
        override fun draw(canvas: Canvas, paint: Paint) {
            canvas.drawRect(rect, paint)
        }

        override fun contains(x: Int, y: Int): Boolean {
            return rect.contains(x.toFloat(), y.toFloat())
        }

        init {
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            rect = RectF(0f, 0f, screenWidth, height)
        }
    }

    /**
     * draw receives the shared clearing paint, and contains takes whole-pixel coordinates relative
     * to the overlay.
     */
    interface Highlight {
        fun draw(canvas: Canvas, paint: Paint)
        fun contains(x: Int, y: Int): Boolean
    }
}
