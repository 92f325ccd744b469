/*
 * Base adapter binding a replaceable list of Documents to NewsItemHolders. Subclasses choose the
 * row layout and wrap each inflated view in their own holder. setDocuments swaps the whole list
 * and redraws every row.
 */
package rs.mondo.android.ui.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.news.slider.NewsItemHolder

abstract class DocumentsAdapter : RecyclerView.Adapter<NewsItemHolder>() {

	private var documents = emptyList<Document>()

	abstract fun createViewHolder(itemView: View): NewsItemHolder

	abstract fun getLayoutId(): Int

	override fun onBindViewHolder(holder: NewsItemHolder, position: Int) {
		holder.bind(documents[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
		return createViewHolder(itemView)
	}

	fun setDocuments(newDocuments: List<Document>) {
		documents = newDocuments
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int = documents.size

	/**
	 * Uses the document id, which RecyclerView consults only if a subclass turns on stable ids.
	 */
	override fun getItemId(position: Int): Long = documents[position].id
}
