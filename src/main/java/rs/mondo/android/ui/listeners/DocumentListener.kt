package rs.mondo.android.ui.listeners

import android.widget.ImageView
import java.lang.ref.WeakReference
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.news.LoadMoreAdapter

/**
 * Callbacks from document list items; everything except opening an article and the image loader
 * has an empty default.
 */
interface DocumentListener : LoadMoreAdapter.LoadMoreListener {

    fun openArticle(document: Document?)

    fun shareArticle(document: Document?) {
        // no - op
    }

    val glideRequestManager: GlideRequestManager

    fun showMessage(text: String?, buttonText: String?) {
        // no - op
    }

    fun notifyDocumentUpdated(document: Document?) {
        // no - op
    }

    /** Opens a list of news by its URL, under the given title: a category, a tag, "all news". */
    fun openCategory(url: String?, title: String?) {
        // no - op
    }

    fun onDocumentClick(document: Document?) {
        // no - op
    }

    fun onLoadingFinished() {
        // no - op
    }

    fun onEmptyState() {
        // no - op
    }

    /**
     * The logo view is held weakly, so it may already be gone when this runs.
     */
    fun removeFromArchive(document: Document?, logoView: WeakReference<ImageView?>?, animate: Boolean) {
        // no - op
    }
}
