package rs.mondo.android.ui.error

import android.view.View
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible

/**
 * Content visibility defaults to toggling getContentView; both calls do nothing when it returns
 * null.
 */
interface StateView : ErrorHost {

    fun getContentView() : View? {
        return null
    }

    fun getFallbackView() : View? {
        return null
    }

    /** Loading is over: the loading view (the content view) goes away. */
    fun onRetry() {
        hideContent()
    }

    fun showLoading() {
        showContent()
    }

    fun showContent() {
        getContentView()?.visible()
    }

    fun hideContent() {
        getContentView()?.gone()
    }
}
