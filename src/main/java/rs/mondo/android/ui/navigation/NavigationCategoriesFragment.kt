/*
 * Shows the main menu as a list under a category header, where the user can drag entries to
 * reorder them. Each successful menu load rebuilds the list and restarts three coroutines on the
 * adapter's channels. Clicks go to openItem, drag-handle holders start a drag, and new orders are
 * persisted. persistSelection saves the order, reorders the menu and sets suppressUpdates, so the
 * next successful load leaves the list the user just arranged untouched. Child views are cached by
 * id, and the cache is cleared when the view is destroyed.
 */
package rs.mondo.android.ui.navigation

import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.MenuSubItem
import rs.mondo.android.models.view.SectionItem
import rs.mondo.android.models.view.ViewType
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.MainActivity
import rs.mondo.android.ui.category.CategoryFragment
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.news.MenuAdapter
import rs.mondo.android.ui.news.MenuAdapter.MenuItemViewHolder
import rs.mondobosna.android.R

class NavigationCategoriesFragment : CategoriesBaseFragment() {

    /**
     * Replaced on every rebuild by setupTouchHelper.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private var viewCache: SparseArray<View>? = null
    /**
     * Set after an order is saved, and consumed by the next Success, which is then skipped.
     */
    private var suppressUpdates: Boolean = false

    private fun persistSelection(list: List<Long>) {
        AppPreferences.navigationOrder = list
        // After a reorder, the selection is reset to the first position.
        viewModel.setSelectedPosition(0)

        viewModel.reorderMainMenu()
        suppressUpdates = true
    }

    private fun setupNavigation(list: List<MenuItem>) {
        val sectionedList = ArrayList<ViewType>()
        val sectionTitle = getString(R.string.navigation_section_category_title)
        // The header row comes first, so the menu items start at adapter position 1.
        sectionedList.add(SectionItem(2, sectionTitle, true))
        sectionedList.addAll(list)

        // The adapter is kept across rebuilds, together with its channels; only its items are
        // replaced.
        if (adapter == null) adapter = MenuAdapter()
        val recyclerView = findCachedView(R.id.navigation_list) as RecyclerView
        recyclerView.adapter = adapter

        // Every menu item is collapsed before display. The header row is skipped by the safe cast.
        sectionedList.forEach { (it as? MenuItem)?.isExpanded = false }
        adapter?.setItems(sectionedList)

        // Each rebuild cancels the earlier subscriptions (this fragment's only coroutines) and
        // launches fresh ones.
        coroutineContext.cancelChildren()
        launch {
            // If the adapter has no channel, the coroutine simply ends.
            val clicks = adapter?.clickChannel?.openSubscription() ?: return@launch
            for (item in clicks) {
                openItem(item)
            }
        }

        launch {
            val holders = adapter?.holderChannel?.openSubscription() ?: return@launch
            for (holder in holders) {
                // Long-press drag is disabled, so a drag starts only when the adapter emits a
                // holder here.
                itemTouchHelper?.startDrag(holder)
            }
        }

        launch {
            val orders = adapter?.orderChannel?.openSubscription() ?: return@launch
            for (order in orders) {
                persistSelection(order)
            }
        }

        setupTouchHelper()
    }

    private fun setupTouchHelper() {
        // The previous helper is detached first, so only one helper handles touches on the list.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // A drag or swipe start highlights the row. On release the state is IDLE and the
                // view holder is null, so nothing is highlighted.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    (viewHolder as? MenuItemViewHolder)?.highlight()
                }

                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Only vertical dragging is allowed; the swipe flags are 0.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Only a target whose holder reports isPlainMenuItem accepts a drop. Any other
                // row, such as the header, refuses.
                return (target as? MenuItemViewHolder)?.isPlainMenuItem() ?: false
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // This only moves the row in the adapter. The order is saved only when the adapter
                // emits on orderChannel.
                adapter?.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            // Called when the drag ends, and undoes the highlight from onSelectedChanged.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                (viewHolder as? MenuItemViewHolder)?.clearHighlight()

                super.clearView(recyclerView, viewHolder)
            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }
        })

        itemTouchHelper?.attachToRecyclerView(findCachedView(R.id.navigation_list) as RecyclerView?)
    }

    override fun observeViewModel() {
        // On a failure, an error is shown with a retry that refreshes the menu. Progress toggles
        // the loading view. On a success, the suppress flag is consumed or the list is rebuilt;
        // this assumes success data is never null.
        viewModel.getMainMenu()?.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Failure -> handleLoadError(resource.error,
                        onRetry = { viewModel.refreshMenu() })
                is Resource.Progress -> if (resource.isLoading) showLoading() else onRetry()
                is Resource.Success -> if (suppressUpdates) suppressUpdates = false else setupNavigation(resource.data!!)
            }
        })

        Analytics.instance.logScreenName("Kategorije")
    }

    override fun openMenuItem(item: MenuItem) {
        // Selects the tapped entry, switches to the home tab, marks an exit request and pops the
        // parent's back stack to close this screen.
        viewModel.selectPositionByItemId(item.itemId)

        val mainActivity = activity as? MainActivity
        mainActivity?.showHomeTab()
        mainActivity?.markExitRequested()
        parentFragment?.fragmentManager?.popBackStack()
    }

    override fun openSubItem(item: MenuSubItem) {
        showFragment(CategoryFragment.newInstance(item.title, item.url))
    }

    override fun findCachedView(id: Int): View? {
        // A cached view is returned directly. Otherwise the view is looked up and stored only when
        // found, so a missing id is looked up again on the next call.
        return viewCache?.get(id) ?: view?.findViewById<View>(id)?.apply {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            viewCache!!.put(id, this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBannerReset()
    }

    /**
     * Clearing the cache drops views of the destroyed view tree, so the next view's lookups cannot
     * return stale views.
     */
    override fun onBannerReset() {
        viewCache?.clear()
    }

    companion object {
        fun newInstance(): NavigationCategoriesFragment {
            return NavigationCategoriesFragment()
        }
    }
}
