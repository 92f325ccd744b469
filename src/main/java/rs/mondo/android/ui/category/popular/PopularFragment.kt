/*
 * Latest-news tab: reuses the category list screen, feeding it the newest menu item from the
 * activity's view model, and logs its screen name each time the fragment is created.
 */
package rs.mondo.android.ui.category.popular

import android.os.Bundle
import androidx.lifecycle.LiveData
import rs.mondo.android.Analytics
import rs.mondo.android.models.MenuItem
import rs.mondo.android.ui.category.CategoryContentFragment

/** The "latest" tab: the news list of the menu's newest item. */
class PopularFragment : CategoryContentFragment() {

    companion object {
        fun newInstance() = PopularFragment()
    }

    override fun getSelectedItemData(): LiveData<MenuItem>? = activityViewModel.getNewestItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.instance.logScreenName("Najnovije")
    }
}
