/*
 * Shows a horizontal strip of menu tag buttons inside a news list row. The outer holder creates
 * one MenuAdapter and wires it to the nested RecyclerView once; each bind only swaps the adapter's
 * list. Each tag holder keeps the menu item it last bound, and a tap passes that item's URL and
 * title to the listener's openCategory.
 */
package rs.mondo.android.ui.news.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondobosna.android.R

class NewsMenuHolder(containerView: View, reference: WeakReference<DocumentListener>?) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    override val containerView: View = containerView
    private val menuAdapter: MenuAdapter = MenuAdapter(reference)

    init {
        // Stable IDs are the menu item ids returned by getItemId, which lets the RecyclerView keep
        // views across full refreshes.
        menuAdapter.setHasStableIds(true)
        val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false).also {
            // Lets the outer list prefetch four tag views of this nested strip before it scrolls
            // into view.
            it.initialPrefetchItemCount = 4
        }
        containerView.findViewById<RecyclerView>(R.id.news_menu_tag_slider).layoutManager = layoutManager
        containerView.findViewById<RecyclerView>(R.id.news_menu_tag_slider).adapter = menuAdapter

    }

    fun bindMenuItems(item: NewsComponent?) {
        // A null component clears the strip by binding an empty list.
        val list = item?.menuItems ?: listOf()
        menuAdapter.setMenuItems(list)
    }

    class MenuAdapter(private val listenerRef: WeakReference<DocumentListener>?) : RecyclerView.Adapter<MenuTagHolder>() {

        private var menuItems: List<MenuItem> = listOf()

        override fun getItemCount() = menuItems.size

        override fun getItemId(position: Int) = menuItems[position].id

        override fun onBindViewHolder(holder: MenuTagHolder, position: Int) {
            holder.bind(menuItems[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuTagHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_menu_tag, parent, false)
            return MenuTagHolder(view, listenerRef)
        }

        fun setMenuItems(value: List<MenuItem>) {
            menuItems = value
            // Redraws every tag, since no per-item diff is computed.
            notifyDataSetChanged()
        }
    }

    class MenuTagHolder(containerView: View, private val listenerRef: WeakReference<DocumentListener>?) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var menuItem: MenuItem? = null
        override val containerView: View = containerView

        init {
            containerView.setOnClickListener {
                // Before the first bind menuItem is null and a tap does nothing.
                menuItem?.run {
                    listenerRef?.get()?.openCategory(url, title)
                }
            }
        }

        fun bind(menuItem: MenuItem) {
            this.menuItem = menuItem
            containerView.findViewById<MaterialButton>(R.id.item_news_menu_tag).text = menuItem.title
        }
    }
}
