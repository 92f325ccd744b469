package rs.mondo.android.ui.news

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.holders.SmallNewsItemHolder
import rs.mondobosna.android.R

/**
 * Holders get a weak reference to the listener so the adapter does not keep the listener alive.
 */
class NewsAdapter(private val listener: DocumentListener) : RecyclerView.Adapter<SmallNewsItemHolder>() {

	var documents = mutableListOf<Document>()
		private set

	init {
		// Stable ids rely on Document.id; duplicate ids in the list break item animations and
		// recycling.
		setHasStableIds(true)
	}

	fun removeDocument(document: Document?) {
		document?.let {
			// Removes by equality, first match only; a document not in the list still triggers a
			// full refresh.
			documents.remove(document)
			notifyDataSetChanged()
		}
	}

	fun setDocuments(newDocuments: List<Document>) {
		// Copies the input so later removals never change the caller's list.
		documents = newDocuments.toMutableList()
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int = documents.size

	override fun getItemId(position: Int): Long = documents[position].id

	override fun onBindViewHolder(holder: SmallNewsItemHolder, position: Int) {
		holder.bindDocument(documents[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallNewsItemHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_news_small, parent, false)
		return SmallNewsItemHolder(itemView, WeakReference(listener))
	}
}
