/*
 * A category content screen whose selected item comes from the activity view model's video item.
 * It also keeps a view-by-id cache that is filled on first lookup.
 */
package rs.mondo.android.ui.navigation.menu

import android.util.SparseArray
import android.view.View
import androidx.lifecycle.LiveData
import rs.mondo.android.models.MenuItem
import rs.mondo.android.ui.category.CategoryContentFragment

class NavigationMenuFragment : CategoryContentFragment() {

    private var viewCache: SparseArray<View>? = null

    override fun getSelectedItemData(): LiveData<MenuItem>? =
        activityViewModel.getVideoItem()

    /**
     * Only views that are found get cached; a missing id is looked up again next time.
     */
    fun findCachedViewById(id: Int): View? {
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
     * Clears the cache so views from a destroyed view tree are not reused.
     */
    override fun onBannerReset() {
        viewCache?.clear()
    }

    companion object {
        fun newInstance(): NavigationMenuFragment {
            return NavigationMenuFragment()
        }
    }
}
