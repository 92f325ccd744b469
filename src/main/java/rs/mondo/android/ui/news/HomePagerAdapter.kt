/*
 * Builds one NewsListFragment per menu item, titled by that item's title or an empty string.
 * setPrimaryItem keeps the page now shown, so refreshCurrentFragment can call refresh on it when
 * it is Refreshable. Before any page is primary, that call does nothing.
 */
package rs.mondo.android.ui.news

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import rs.mondo.android.models.MenuItem
import rs.mondo.android.ui.home.NewsListFragment
import rs.mondo.android.ui.listeners.Refreshable

class HomePagerAdapter(
	fm: FragmentManager,
	private val menuItems: List<MenuItem>?
) : FragmentStatePagerAdapter(fm) {

	private var currentFragment: Fragment? = null

	/**
	 * A null menu list gives zero pages.
	 */
	override fun getCount(): Int = menuItems?.size ?: 0

	override fun getPageTitle(position: Int): CharSequence = menuItems?.get(position)?.title ?: ""

	override fun setPrimaryItem(container: ViewGroup, position: Int, fragment: Any) {
		currentFragment = fragment as Fragment
		super.setPrimaryItem(container, position, fragment)
	}

	override fun getItem(position: Int): Fragment = NewsListFragment.newInstance(menuItems?.get(position))

	fun refreshCurrentFragment() {
		(currentFragment as? Refreshable)?.refresh()
	}
}
