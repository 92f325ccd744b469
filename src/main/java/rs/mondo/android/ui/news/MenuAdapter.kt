/*
 * Backs a navigation menu list in which expandable menu items, their sub items, dividers, section
 * headers and video show rows share one mutable list that the adapter edits in place. Expanding or
 * collapsing a row splices its sub items and a trailing divider into that list and reports the
 * exact range. Dragging moves a row by swapping neighbours one step at a time. A section header's
 * edit button switches the whole adapter into an edit mode that flattens the list, shows drag
 * handles and, on save, emits the new order. Clicks, saved orders and holders from drag handles
 * and edit-mode clicks go out through three broadcast channels.
 */
package rs.mondo.android.ui.news

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import androidx.core.view.ViewCompat

import java.util.Collections

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.channels.BroadcastChannel

import rs.mondo.android.Analytics
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.MenuSubItem
import rs.mondo.android.models.view.DividerItem
import rs.mondo.android.models.view.SectionItem
import rs.mondo.android.models.view.ViewType
import rs.mondo.android.util.gone
import rs.mondo.android.util.toggleVisibility
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

/**
 * Counts, ids, view types and binding all read menuItems rather than the list kept by ListAdapter,
 * so setItems has to run before the RecyclerView first lays out.
 */
class MenuAdapter : ListAdapter<ViewType, RecyclerView.ViewHolder>(MenuDiffCallback()) {
    private lateinit var menuItems: MutableList<ViewType>
    /**
     * Receives the clicked menu item, sub item or video show row; senders use offer, so a click
     * handler never suspends.
     */
    val clickChannel = BroadcastChannel<ViewType>(1)
    /**
     * Receives the ids of the plain menu items, top to bottom, when edit mode is saved.
     */
    val orderChannel = BroadcastChannel<List<Long>>(1)
    /**
     * Receives a menu item holder when its drag handle is touched or when its row is clicked in
     * edit mode.
     */
    val holderChannel = BroadcastChannel<RecyclerView.ViewHolder>(1)
    /**
     * Shared by every holder: it hides expand icons, shows drag handles and reroutes row clicks;
     * only the section edit button flips it.
     */
    private var editMode = false

    /**
     * Undoes expandItem: for an item at 3 with two sub items, rows S4, S5 and D6 lose S4 and S5,
     * the divider slides to 4 and is removed too, and three rows from 4 are reported removed. A
     * null item or one without sub items changes nothing.
     */
    fun collapseItem(item: MenuItem?, position: Int) {
        item?.isExpanded = false
        item?.subItems?.let { subItems ->
            menuItems.removeAll(subItems)
            // The bound check keeps a collapse of the last row from reading past the end.
            if (position < menuItems.size - 1 && menuItems[position + 1] is DividerItem)
                menuItems.removeAt(position + 1)
            notifyItemRangeRemoved(position + 1, subItems.size + 1)
        }
    }

    /**
     * Marks the row expanded both on the given item and on the list entry at position, then
     * inserts the sub items plus one divider right after it.
     */
    fun expandItem(item: MenuItem?, position: Int) {
        item?.isExpanded = true
        (menuItems[position] as? MenuItem)?.isExpanded = true
        item?.subItems?.let { subItems ->
            // the divider ends up below the inserted sub items
            menuItems.add(position + 1, DividerItem())
            menuItems.addAll(position + 1, subItems)
            // For two sub items at position 3 the new rows are S4, S5 and D6, so three rows from 4
            // are reported inserted.
            notifyItemRangeInserted(position + 1, subItems.size + 1)
        }
    }

    /**
     * Moves one row by swapping neighbours step by step, so the rows in between shift one place
     * toward the old position; moving 1 to 3 swaps (1,2) then (2,3). Returns false without changes
     * when the target is past the end.
     */
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        if (toPosition >= menuItems.size)
            return false
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition)
                Collections.swap(menuItems, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1)
                Collections.swap(menuItems, i, i - 1)
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Copies the list, so later expand, collapse, move and edit-mode removals never change the
     * caller's list structure. Nothing is notified here.
     */
    fun setItems(items: List<ViewType>) {
        this.menuItems = items.toMutableList()
    }

    override fun getItemCount() = menuItems.size

    /**
     * Ids come from the model, the same key MenuDiffCallback compares.
     */
    override fun getItemId(position: Int): Long {
        return menuItems[position].itemId
    }

    override fun getItemViewType(position: Int) = menuItems[position].viewType

    // view types: 1 sub item, 2 section, 3 divider, 4 video show, anything else a menu item
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A view type that disagrees with the entry's class makes the cast below throw
        // ClassCastException.
        val viewType = getItemViewType(position)
        val type = menuItems[position]
        when (viewType) {
            3 -> (holder as DividerViewHolder).bind()
            2 -> (holder as SectionViewHolder).bind(type as SectionItem)
            1 -> (holder as SubItemViewHolder).bind(type as MenuSubItem)
            4 -> (holder as VideoShowViewHolder).bind(type as MenuItem)
            else -> (holder as MenuItemViewHolder).bind(type as MenuItem)
        }
    }

    /**
     * Any view type other than 1 to 4 falls back to the plain menu item layout, matching the else
     * branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            3 -> DividerViewHolder(inflater.inflate(R.layout.item_menu_divider, parent, false))
            2 -> SectionViewHolder(inflater.inflate(R.layout.item_menu_section, parent, false))
            1 -> SubItemViewHolder(inflater.inflate(R.layout.item_menu_sub_item, parent, false))
            4 -> VideoShowViewHolder(inflater.inflate(R.layout.item_menu_video_show, parent, false))
            else -> MenuItemViewHolder(inflater.inflate(R.layout.item_menu, parent, false))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class MenuItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private lateinit var item: MenuItem

        /**
         * Listeners are set once per holder and read item, which bind replaces each time the
         * holder is reused.
         */
        init {
            itemView.setOnClickListener {
                if (editMode)
                    // In edit mode the row sends its holder, the same as touching the drag handle,
                    // instead of the item.
                    holderChannel.offer(this)
                else
                    clickChannel.offer(item)
            }
            // Every touch event on the handle, not only the first press, offers the holder, and
            // returning true consumes the events on the handle.
            containerView.findViewById<ImageView>(R.id.menu_item_drag).setOnTouchListener { v, event ->
                holderChannel.offer(this)
                true
            }
            containerView.findViewById<ImageView>(R.id.menu_item_expand).setOnClickListener { v ->
                val ivExpand = containerView.findViewById<ImageView>(R.id.menu_item_expand)
                // Rotation is relative, so each tap flips the arrow; bind later sets an absolute
                // angle so recycled views start from 0 or 180.
                ViewCompat.animate(ivExpand).rotationBy(180f)
                if (item.isExpanded) {
                    // The row's own divider reappears when collapsed, because while expanded the
                    // separating line is the DividerItem placed after the sub items.
                    collapseItem(item, adapterPosition)
                    containerView.findViewById<View>(R.id.menu_item_divider).visible()
                    ivExpand.setColorFilter(null)
                } else {
                    expandItem(item, adapterPosition)
                    containerView.findViewById<View>(R.id.menu_item_divider).gone()
                    ivExpand.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(itemView.context, R.color.colorAccent), PorterDuff.Mode.SRC_IN))
                }
                // Selected state follows the flag just set by collapseItem or expandItem.
                itemView.isSelected = item.isExpanded
            }
        }

        private fun hideExpandIcon(ivExpand: ImageView?) =
            ivExpand?.gone()

        private fun updateExpandIcon(ivExpand: ImageView?, item: MenuItem) {
            ivExpand?.visible()
            // Absolute values here reset whatever rotation or tint a previous item left on a
            // recycled view.
            ivExpand?.rotation = if (item.isExpanded) 180f else 0f
            ivExpand?.setColorFilter(if (item.isExpanded) PorterDuffColorFilter(
                ContextCompat.getColor(
                        itemView.context,
                        R.color.colorAccent
                ),
                PorterDuff.Mode.SRC_IN
            ) else null)
        }

        fun bind(item: MenuItem) {
            this.item = item
            itemView.isSelected = item.isExpanded
            // Same rule as the click handler: the row divider only shows while collapsed.
            containerView.findViewById<View>(R.id.menu_item_divider).toggleVisibility(!item.isExpanded)
            containerView.findViewById<TextView>(R.id.menu_item_title).text = item.title
            // Edit mode hides the expand control even for items with sub items, because that mode
            // removes sub items from the list.
            if (item.hasSubItems() && !editMode)
                updateExpandIcon(containerView.findViewById<ImageView>(R.id.menu_item_expand), item)
            else
                hideExpandIcon(containerView.findViewById<ImageView>(R.id.menu_item_expand))
            // Only rows whose class is exactly MenuItem get a drag handle, and only in edit mode.
            containerView.findViewById<ImageView>(R.id.menu_item_drag).toggleVisibility(editMode && this.isPlainMenuItem())
        }

        /**
         * Compares the exact class, so a subclass of MenuItem counts as not plain; the save
         * handler filters ids by the same rule.
         */
        fun isPlainMenuItem() = item.javaClass == MenuItem::class.java

        /**
         * Restores the theme's selectableItemBackground, undoing the accent background set by
         * highlight.
         */
        fun clearHighlight() {
            val outValue = TypedValue()
            val context = itemView.context
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            itemView.isSelected = false
            itemView.setBackgroundResource(outValue.resourceId)
        }

        fun highlight() {
            itemView.setBackgroundResource(R.color.colorAccent_alpha)
            itemView.isSelected = true
        }
    }

    inner class SubItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // Reads the entry at the holder's current position at click time, so it stays correct
            // after rows are inserted or removed above it.
            itemView.setOnClickListener { clickChannel.offer(menuItems[adapterPosition]) }
        }

        fun bind(item: MenuSubItem) {
            containerView.findViewById<TextView>(R.id.menu_item_title).text = item.title
        }
    }

    inner class SectionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            containerView.findViewById<TextView>(R.id.menu_section_edit).setOnClickListener {
                // Entering edit mode removes every sub item and divider and collapses each menu
                // item, so only the remaining rows can be reordered; analytics events are logged
                // on both transitions.
                editMode = !editMode
                if (editMode) {
                    containerView.findViewById<TextView>(R.id.menu_section_edit).text = itemView.context.getString(R.string.navigation_edit_save)
                    // An explicit iterator allows removal during the loop without a
                    // ConcurrentModificationException.
                    val iter = menuItems.iterator()
                    while (iter.hasNext()) {
                        val item = iter.next()
                        if (item is MenuSubItem || item is DividerItem) {
                            iter.remove()
                        } else if (item is MenuItem)
                            item.isExpanded = false
                    }
                    val analytics = Analytics
                    analytics.logEvent("izmeni_kategorije")
                    analytics.sendGaEvent("Menjanje kategorija", "Izmeni")
                }
                else {
                    containerView.findViewById<TextView>(R.id.menu_section_edit).text = itemView.context.getString(R.string.navigation_edit)
                    // Only entries whose class is exactly MenuItem contribute ids, in their
                    // current order, so sections and other row types are left out of the saved
                    // order.
                    orderChannel.offer(menuItems.asSequence()
                        .filter { it.javaClass == MenuItem::class.java }
                        .map { it.itemId }
                        .toList())
                    val analytics = Analytics
                    analytics.logEvent("sacuvaj_kategorije")
                    analytics.sendGaEvent("Menjanje kategorija", "Sačuvaj")
                }
                // The list structure changed without range notifications, and every holder's look
                // depends on editMode, so all rows are rebound.
                notifyDataSetChanged()
            }
        }

        /**
         * The edit button shows only on sections whose editEnabled flag is set.
         */
        fun bind(item: SectionItem) {
            containerView.findViewById<TextView>(R.id.menu_section_title).text = item.title
            if (item.editEnabled)
                containerView.findViewById<TextView>(R.id.menu_section_edit).visible()
            else
                containerView.findViewById<TextView>(R.id.menu_section_edit).gone()
        }
    }

    /**
     * Not inner, since a divider reads no adapter state; bind does nothing because the row has no
     * data to show.
     */
    class DividerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind() {}
    }

    inner class VideoShowViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            itemView.setOnClickListener { clickChannel.offer(menuItems[adapterPosition]) }
        }

        fun bind(item: MenuItem) {
            containerView.findViewById<TextView>(R.id.menu_show_title).text = item.title
            // A missing properties object sets the description to null, which leaves it empty.
            containerView.findViewById<TextView>(R.id.menu_show_description).text = item.properties?.description
            // An image loads only when both properties and imageUrl are present; Glide shows the
            // channel placeholder while loading and cross-fades into the result.
            item.properties?.let { it.imageUrl?.let {
                com.bumptech.glide.Glide.with(itemView.context).load(it).placeholder(R.drawable.ic_channel).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .into(containerView.findViewById<ImageView>(R.id.ITEM_MENU_LIVE_IMAGE))
            } }
        }
    }
}
