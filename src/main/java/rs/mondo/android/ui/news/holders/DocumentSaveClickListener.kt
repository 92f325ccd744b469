/*
 * Handles taps on a row's save icon by passing the document and a weak reference to the icon to
 * the holder's listener's removeFromArchive. If the listener has been collected, the tap is
 * ignored.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document

class DocumentSaveClickListener(
    val document: Document,
    val view: ImageView,
    private val holder: NewsCategoryHolder,
    group: ViewGroup,
    size: Int
) : View.OnClickListener  {
    override fun onClick(v: View?) {
        holder.listener?.get()?.removeFromArchive(document, WeakReference(view), false)
    }
}
