/*
 * Shows a nullable list of documents as video rows in a load-more list, sharing one weakly held
 * listener between the load-more base and every row holder.
 */
package rs.mondo.android.ui.news

import android.view.LayoutInflater
import android.view.ViewGroup
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.holders.VideoDocumentHolder
import rs.mondobosna.android.R

class DocumentAdapter(
    private val listenerRef: WeakReference<DocumentListener>,
    private var documents: MutableList<Document>? = null
) : LoadMoreAdapter<VideoDocumentHolder>() {

    init {
        // The listener is registered for load-more only if it has not been collected yet;
        // load-more is enabled either way.
        listenerRef.get()?.let {
            setLoadMoreListener(it)
        }
        setLoadMoreEnabled(true)
    }

    override fun getDataCount(): Int = documents?.size ?: 0

    /**
     * With no list set, every position reports -1 as its id.
     */
    override fun getDataItemId(position: Int): Long = documents?.get(position)?.id ?: -1L

    override fun bindDataViewHolder(vh: VideoDocumentHolder, position: Int, viewType: Int) {
        // With no list set, the holder is left unbound.
        val document = documents?.get(position) ?: return

        vh.bindDocument(document)
    }

    override fun createDataViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VideoDocumentHolder {
        val view = inflater.inflate(R.layout.item_news_video_simple, parent, false)
        return VideoDocumentHolder(view, listenerRef)
    }

    fun setDocuments(documents: MutableList<Document>?) {
        this.documents = documents
        // Each new list clears the loading flag before all rows are redrawn.
        setLoading(false)
        notifyDataSetChanged()
    }

}
