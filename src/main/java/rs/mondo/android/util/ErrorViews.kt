/*
 * Shows an error layout inside a given container and removes it again. The layout has a title, an
 * optional image and an optional retry action. showError first removes any earlier error layout
 * found by R.id.error_layout, logs an error screen view, then adds the new view and fades it in.
 * Tapping retry fades the view out, removes it if the container is still reachable, and then runs
 * the retry callback.
 */
package rs.mondo.android.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import rs.mondo.android.Analytics
import rs.mondobosna.android.R
import java.lang.ref.WeakReference

object ErrorViews {

    /**
     * Returns null and does nothing when root is null. An imageResId of -1 keeps the layout's own
     * image, and a null retry hides the retry button.
     */
    fun showError(root: ViewGroup?, @DrawableRes imageResId: Int, @StringRes titleResId: Int, @StringRes retryResId: Int, retry: (() -> Unit)?): View? {
        if (root == null) return null
        removeErrorView(root)
        Analytics.instance.logScreenName("Error")
        val inflater = LayoutInflater.from(root.context)
        val view = inflater.inflate(R.layout.layout_error, root, false).apply {
            findViewById<TextView>(R.id.error_title).setText(titleResId)
            if (imageResId != -1) {
                findViewById<ImageView>(R.id.error_image).setImageResource(imageResId)
            }
            val errorRetry = findViewById<TextView>(R.id.error_retry)
            retry?.let {
                val rootRef = WeakReference(root)
                val retryRef = WeakReference(it)
                errorRetry.setOnClickListener(RetryClickListener(this, rootRef, retryRef, it))
            } ?: errorRetry.gone()
        }
        root.addView(view)
        view.apply {
            alpha = 0f
            animate().alpha(1f).start()
        }
        return view
    }

    fun removeErrorView(root: ViewGroup?) {
        root?.findViewById<View>(R.id.error_layout)?.let {
            root.removeView(it)
        }
    }

    private class RetryClickListener(private val errorView: View,
                                     private val rootRef: WeakReference<ViewGroup>,
                                     private val retryRef: WeakReference<() -> Unit>,
                                     private val retry: () -> Unit) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Removal and the callback wait for the fade-out to end, so the view stays visible
            // while it fades.
            errorView.animate().alpha(0f).withEndAction {
                rootRef.get()?.removeView(errorView)
                // Fall back to the strongly held callback if the weak one was cleared
                retryRef.get()?.let {
                    it()
                } ?: retry()
            }.start()
        }
    }
}
