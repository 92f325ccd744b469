/*
 * Shows a paged news list for one menu entry, with subclasses choosing which entry. On view
 * creation it observes the activity's menu. Once the menu loads, it observes the selected item,
 * then loads that item's news through a fragment-scoped view model and passes each page to a
 * NewsAdapter. While loading, a shimmer placeholder replaces the swipe-refresh list; onRetry swaps
 * them back. Pull-to-refresh, retry and no-data actions all reload through reloadNews, which uses
 * the last selected item's url.
 */
package rs.mondo.android.ui.category

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import rs.mondo.android.util.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.channels.receiveOrNull
import kotlinx.coroutines.launch
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.news.Document
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.MenuViewModel
import rs.mondo.android.ui.home.NewsListViewModel
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.error.showNoDataError
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.listeners.ScrollableToTop
import rs.mondo.android.ui.news.NewsAdapter
import rs.mondo.android.ui.story.StoryFragment.FragmentFactory
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.gone
import rs.mondo.android.util.invisible
import rs.mondo.android.util.visible
import rs.mondobosna.android.R
import java.lang.ref.WeakReference

/**
 * Subclasses must supply getSelectedItemData and may override isNestedScrollEnabled to switch the
 * list into compact mode.
 */
abstract class CategoryContentFragment : AdBannerFragment(), ScrollableToTop, DocumentListener,
    SwipeRefreshLayout.OnRefreshListener {
    
    override lateinit var glideRequestManager: GlideRequestManager

    /**
     * Scoped to the activity, so the menu is shared with it, while the news view model below is
     * scoped to this fragment and each category instance keeps its own list.
     */
    val activityViewModel: MenuViewModel by lazy {
        ViewModelProvider(requireActivity())[MenuViewModel::class.java]
    }

    private val categoryViewModel: NewsListViewModel by lazy {
        ViewModelProvider(this)[NewsListViewModel::class.java]
    }

    /**
     * Set in onViewCreated and null before that, so every use goes through a safe call and does
     * nothing earlier.
     */
    private var adapter: NewsAdapter? = null
    /**
     * Holds the last emitted item, including null; reloadNews falls back to an empty url when it
     * is null.
     */
    private var selectedItem: MenuItem? = null

    /**
     * A document with a non-empty external url opens outside the app; otherwise the story pager
     * opens at the clicked document's position in the collected list, and nothing happens when
     * that list is null.
     */
    override fun onDocumentClick(document: Document?) {
        val documentList = categoryViewModel.collectDocuments()
        val index = categoryViewModel.indexOfDocument(documentList, document?.id)

        if (document?.externalDocumentUrl?.isNotEmpty() == true) {
            ShareHelper.openUrl(requireContext(), document.externalDocumentUrl)
        } else if (documentList != null) {
            showFragment(FragmentFactory.create(documentList, index))
        }
    }

    /**
     * Undoes showLoading by stopping and hiding the shimmer and fading the list in. The list step
     * is nested, so it only runs when the shimmer view exists.
     */
    override fun onRetry() {
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer)?.run {
            stopShimmer()
            gone()

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.run {
                animateAppear()
            }
        }
    }

    private fun observeMenu() {
        // The selected item is only observed once the menu has loaded successfully. A failed menu
        // load retries by loading the menu again and observing it in place of the earlier observer.
        activityViewModel.getMainMenu()?.apply { removeObservers(viewLifecycleOwner) }?.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> observeSelectedItem()
                is Resource.Progress -> if (it.isLoading) showLoading() else onRetry()
                is Resource.Failure -> handleLoadError(it.error) {
                    activityViewModel.refreshMenu()
                    observeMenu()
                }
            }
        }
    }

    override fun showLoading() {
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer)?.run {
            visible()
            startShimmer()

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.run {
                invisible()
            }
        }
    }

    /**
     * A null return is handled like an unresolved item: an error whose retry observes the menu
     * again.
     */
    abstract fun getSelectedItemData(): LiveData<out MenuItem?>?

    private fun observeSelectedItem() {
        showLoading()

        // A null item means the selected menu entry could not be resolved. The retry goes back to
        // observing the menu rather than the item, since the item is looked up from the menu. Each
        // call observes in place of the earlier observer.
        getSelectedItemData()?.apply { removeObservers(viewLifecycleOwner) }?.observe(viewLifecycleOwner) {
            // Runs before the null check, so the shimmer is hidden on both branches.
            onRetry()
            selectedItem = it
            if (it != null) {
                loadNews(it)
            } else {
                handleLoadError(null) {
                    observeMenu()
                }
            }
        } ?: handleLoadError(null) {
            observeMenu()
        }
    }

    /**
     * Fetches from the item's url, or an empty string when the url is null. Earlier observers of
     * the returned data are removed first.
     */
    private fun loadNews(selectedItem: MenuItem) {
        categoryViewModel.loadNews(selectedItem.url.orEmpty())
            .apply { removeObservers(viewLifecycleOwner) }
            .observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Progress -> if (it.isLoading) {
                        showLoading()
                    } else {
                        onRetry()
                    }
                    is Resource.Success -> {
                        // A success can arrive without a preceding Progress(false), so the shimmer
                        // is hidden here, but only when it is visible, so a list already on screen
                        // is not animated in again.
                        if (isShimmerVisible()) {
                            onRetry()
                        }

                        // With no more pages, paging in the adapter ends; otherwise it is
                        // re-enabled so onLoadMore can fire for the next page.
                        if (it.hasMore.not()) {
                            adapter?.finishLoadMore()
                        } else {
                            adapter?.setLoadMoreEnabled(true)
                        }


                        // A null or empty page shows the no-data error, and banners are only
                        // loaded when there is content.
                        if (it.data.isNullOrEmpty()) {
                            showNoDataError {
                                reloadNews()
                            }
                        } else {
                            adapter?.setNewsList(it.data)

                            showItemBanner(selectedItem)
                        }

                        // Stops the pull-to-refresh spinner; the failure branch does the same, so
                        // a refresh never leaves it spinning.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.run {
                            isRefreshing = false
                        }
                    }
                    is Resource.Failure -> {
                        adapter?.setLoading(false)

                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.run {
                            isRefreshing = false
                        }

                        // A failed next-page load only clears the adapter's loading state; the
                        // full error screen with retry is kept for first-page loads.
                        if (!it.isLoadMore) {
                            handleLoadError(it.error) {
                                reloadNews()
                            }
                        }
                    }
                }
            }

        // Uses isNestedScrollEnabled, which is false unless a subclass overrides it.
        categoryViewModel.setCompactMode(isNestedScrollEnabled())
    }

    private fun isShimmerVisible(): Boolean =
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer)?.isVisible() == true

    protected open fun isNestedScrollEnabled(): Boolean = false

    override fun showMessage(title: String?, message: String?) {
        showFragment(
            CategoryFragment.newInstance(
                title,
                message
            )
        )
    }

    /**
     * Results arrive through the observer attached in loadNews, so no new observer is needed here.
     */
    fun reloadNews() {
        categoryViewModel.refresh(selectedItem?.url.orEmpty())
    }

    override fun openArticle(document: Document?) {
        openDocument(document)
    }

    override fun shareArticle(document: Document?) {
        openMenuItem(document)
    }

    fun showDocument(document: Document?) {
        openDocument(document)
    }

    override fun onRefresh() {
        reloadNews()
    }

    /**
     * Banner targeting uses the item's properties and its title as the single keyword. With no
     * title, the keyword list is empty.
     */
    private fun showItemBanner(menuItem: MenuItem?) {
        loadStickyBanners(
            BannerData(
                menuItem?.properties,
                keywords = menuItem?.title?.let { listOf(it) }.orEmpty()
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val documentList = view.findViewById<RecyclerView>(R.id.categoryList)

        // The adapter reaches this fragment through a WeakReference.
        adapter = NewsAdapter(WeakReference(this))

        documentList.layoutManager = LinearLayoutManager(requireContext())
        documentList.setHasFixedSize(true)
        documentList.adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener(this)
        observeMenu()

        // Each update after the subscription opens redraws the whole list, since every row may
        // hold a banner.
        launch {
            val updates = AdBannerFragment.listUpdates.openSubscription()
            // Drop the value already waiting so only later updates refresh the list
            if (!updates.isEmpty) {
                updates.receiveOrNull()
            }
            for (update in updates) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onBannerReset()
    }

    override fun getContentGroup(): ViewGroup? =
        view?.findViewById<FrameLayout>(R.id.contentGroup)

    override fun getContentView(): View? =
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer)

    override fun getSnackBarGroup(): ViewGroup? =
        view?.findViewById<FrameLayout>(R.id.contentGroup)

    override fun onLoadMore() {
        categoryViewModel.loadNextPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_category_content, container, false)

    override fun removeFromArchive(
        document: Document?,
        reference: WeakReference<ImageView?>?,
        isHomeScreen: Boolean
    ) {
        (activity as? BaseActivity)?.toggleArchive(document, reference, isHomeScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        glideRequestManager = GlideApp.with(this)
    }

    /**
     * Restores the adapter's scroll position on the rebuilt list. requireView throws if this runs
     * while there is no view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.categoryList)
        restoreAdapterScroll(recyclerView, adapter)
    }

    /**
     * Smoothly scrolls the list back to its first item.
     */
    override fun scrollToTop() {
        requireView()
            .findViewById<RecyclerView>(R.id.categoryList)
            .smoothScrollToPosition(0)
    }
}
