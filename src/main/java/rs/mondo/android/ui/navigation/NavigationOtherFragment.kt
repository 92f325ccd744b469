/*
 * Shows the "other" menu as a list headed by a section title, and opens a chosen entry as a simple
 * story screen. observeViewModel subscribes to the view model's other-menu resource. Non-empty
 * data builds the list, empty data or a failure shows an error whose retry refreshes the menu, and
 * progress switches the loading state. Building the list reuses one MenuAdapter and starts a
 * coroutine that reads its click channel, logs analytics for top-level items and hands each click
 * to openItem.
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
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.error.showNoDataError
import rs.mondo.android.ui.news.MenuAdapter
import rs.mondo.android.ui.story.StorySimpleFragment
import rs.mondobosna.android.R

class NavigationOtherFragment : CategoriesBaseFragment() {
    override fun observeViewModel() {

        viewModel.getOtherMenu()?.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    // Null and empty lists both lead to the no-data error, so setupNavigation only
                    // ever receives a non-empty list.
                    if (!it.data.isNullOrEmpty()) {
                        setupNavigation(it.data!!)
                    } else {
                        showNoDataError {
                            viewModel.refreshMenuOther()
                        }
                    }
                }

                is Resource.Progress -> {
                    // Progress that reports loading shows the loading state, and progress that
                    // reports completion calls onRetry.
                    if (it.isLoading) showLoading() else onRetry()
                }

                is Resource.Failure -> {
                    handleLoadError(it.error) {
                        viewModel.refreshMenuOther()
                    }
                }
            }
        })

        // The screen name is logged once per observeViewModel call, whether or not the menu loads.
        Analytics.instance
                .logScreenName("Ostalo")
    }

    override fun openMenuItem(item: MenuItem) {
        showFragment(StorySimpleFragment.newInstance(item.title, item.url))
    }

    /**
     * Sub-items open the same way as top-level items, each with its own title and url.
     */
    override fun openSubItem(item: MenuSubItem) {
        showFragment(StorySimpleFragment.newInstance(item.title, item.url))
    }

    private fun setupNavigation(menuItems: List<MenuItem>) {
        val items = mutableListOf<ViewType>()

        // The section header is always the first row, ahead of every menu item.
        items.add(SectionItem(2, getString(R.string.navigation_section_other_title), false))
        items.addAll(menuItems)

        // The adapter is created once and kept across later emissions, so new data goes through
        // setItems on the same instance.
        if (adapter == null) {
            adapter = MenuAdapter()
        }

        requireView().findViewById<RecyclerView>(R.id.navigation_list).let {
            it.adapter = adapter
        }

        adapter?.setItems(items)

        launch {
            // With no adapter or click channel the coroutine ends at once; otherwise the loop runs
            // until the subscription closes.
            val channel = adapter?.clickChannel?.openSubscription() ?: return@launch
            for (item in channel) {
                if (item is MenuItem) {
                    // Only MenuItem clicks that have a title are logged, as both a screen name and
                    // a screen view. Every click, logged or not, is still passed to openItem.
                    item.title?.let { title ->
                        val analytics = Analytics.instance
                        analytics.logScreenName(title)
                        analytics.sendScreenView(title)
                    }
                }

                openItem(item)
            }
        }
    }

    companion object {
        fun create(): NavigationOtherFragment {
            return NavigationOtherFragment()
        }
    }
}
