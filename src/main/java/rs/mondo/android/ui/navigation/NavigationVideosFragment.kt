/*
 * Shows the video menu as a list of shows under a section header and opens a chosen show in
 * VideoShowsFragment. The view model's video-menu resource drives the loading, error and no-data
 * states, and each retry refreshes the video menu. A coroutine forwards adapter clicks to
 * openItem. Each item gets a fixed view type before display, no analytics are logged per click,
 * and a tapped sub-item opens nothing.
 */
package rs.mondo.android.ui.navigation

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.MenuSubItem
import rs.mondo.android.models.view.SectionItem
import rs.mondo.android.models.view.ViewType
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.category.VideoShowsFragment
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.error.showNoDataError
import rs.mondo.android.ui.news.MenuAdapter
import rs.mondobosna.android.R

class NavigationVideosFragment : CategoriesBaseFragment() {
    override fun observeViewModel() {

        viewModel.getVideoMenu()?.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    if (!it.data.isNullOrEmpty()) {
                        // Only a non-empty list reaches setupNavigation; null or empty data shows
                        // the no-data error, whose retry refreshes the menu.
                        setupNavigation(it.data!!)
                    } else {
                        showNoDataError {
                            viewModel.refreshMenuVideo()
                        }
                    }
                }

                is Resource.Progress -> {
                    if (it.isLoading) showLoading() else onRetry()
                }

                is Resource.Failure -> {
                    handleLoadError(it.error) {
                        viewModel.refreshMenuVideo()
                    }
                }
            }
        })

        // "Shows" is logged as the screen name each time observeViewModel runs, whether or not the
        // menu loads.
        Analytics.instance
                .logScreenName("Shows")
    }

    override fun openMenuItem(item: MenuItem) {
        showFragment(VideoShowsFragment.newInstance(item.title, item.url))
    }

    override fun openSubItem(item: MenuSubItem) {

    }

    private fun setupNavigation(menuItems: List<MenuItem>) {
        val items = mutableListOf<ViewType>()

        items.add(SectionItem(2, getString(R.string.navigation_section_shows_title), false))
        // Each item's menuViewType is overwritten in place, on the same objects the view model
        // delivered, before they are added.
        menuItems.forEach {
            it.menuViewType = 4
        }
        items.addAll(menuItems)

        // The adapter is created once and reused across emissions, and the RecyclerView is pointed
        // at it again on each call.
        if (adapter == null) {
            adapter = MenuAdapter()
        }

        requireView().findViewById<RecyclerView>(R.id.navigation_list).let {
            it.adapter = adapter
        }

        adapter?.setItems(items)

        launch {
            // With no adapter or click channel the coroutine ends at once; otherwise each click is
            // forwarded to openItem as it arrives.
            val channel = adapter?.clickChannel?.openSubscription() ?: return@launch
            for (item in channel) {
                openItem(item)
            }
        }
    }

    companion object {
        fun create(): NavigationVideosFragment {
            return NavigationVideosFragment()
        }
    }
}
