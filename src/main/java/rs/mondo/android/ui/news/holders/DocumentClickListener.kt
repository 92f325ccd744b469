/*
 * Forwards a click on a document row to the holder's listener as onDocumentClick, and does nothing
 * once the weak listener has been cleared.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.view.ViewGroup
import rs.mondo.android.models.news.Document

class DocumentClickListener(
    val document: Document,
    private val holder: NewsCategoryHolder,
    group: ViewGroup,
    size: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener?.get()?.onDocumentClick(document)
    }

}
