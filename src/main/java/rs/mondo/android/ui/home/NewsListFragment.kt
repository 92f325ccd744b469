/*
 * Shows a paged news list for one menu item and layers pull-to-refresh, load-more, weather and ad
 * refreshes on top of it. The view model's LiveData drives everything: progress switches between
 * the shimmer placeholder and the list, success feeds the adapter, and failure shows an error or
 * ends load-more. The flags isViewReady, isUserVisible and dataLoaded are set by lifecycle
 * callbacks and setUserVisibleHint. Together they make the first load happen once per view, as
 * soon as the view exists and the page is visible, whichever comes last. Adapter callbacks come
 * back through the listener interfaces and lead to story, category and weather screens.
 */
package rs.mondo.android.ui.home

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import rs.mondo.android.Analytics
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.models.weather.WeatherDataWrapper
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.category.CategoryFragment
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.error.showNoDataError
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.listeners.Refreshable
import rs.mondo.android.ui.listeners.ScrollableToTop
import rs.mondo.android.ui.news.NewsAdapter
import rs.mondo.android.ui.story.StoryFragment
import rs.mondo.android.ui.weather.WeatherDetailsActivity
import rs.mondo.android.ui.weather.WeatherViewModel
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.gone
import rs.mondo.android.util.invisible
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsListFragment : AdBannerFragment(), DocumentListener, OnRefreshListener,
        ScrollableToTop, Refreshable {

    /**
     * Scoped to this fragment, so each list page keeps its own news state.
     */
    private val newsViewModel: NewsListViewModel by lazy {
        ViewModelProvider(this)[NewsListViewModel::class.java]
    }
    
    /**
     * Scoped to the activity, so every fragment of the same activity shares one weather instance.
     */
    private val weatherViewModel: WeatherViewModel by lazy {
        ViewModelProvider(requireActivity())[WeatherViewModel::class.java]
    }

    private var menuItem: MenuItem? = null
    private var adapter: NewsAdapter? = null
    private var weatherData: WeatherDataWrapper? = null
    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    private var isViewReady = false
    private var isUserVisible = false
    /**
     * Set by loadNews and cleared in onDestroyView, so a recreated view loads again instead of
     * only resetting the adapter.
     */
    private var dataLoaded = false

    override lateinit var glideRequestManager: GlideRequestManager

    private fun loadNews() {
        // Set before observing, so a later setUserVisibleHint(true) resets the adapter instead of
        // registering a second observer.
        dataLoaded = true
        // A missing menu item loads the empty URL; a null LiveData means nothing is observed. The
        // owner is the view lifecycle, so the observer goes away with the view.
        newsViewModel.loadNews(menuItem?.url.orEmpty())?.observe(viewLifecycleOwner) { resource ->
            when(resource) {
                is Resource.Progress -> {
                    // The end of progress is handled by onRetry, which hides the shimmer and
                    // reveals the list.
                    if (resource.isLoading) {
                        showLoading()
                    } else {
                        onRetry()
                    }
                }
                is Resource.Success -> {
                    if (isShimmerVisible()) {
                        onRetry()
                    }

                    // Without an adapter the result is dropped, and the refresh spinner is left as
                    // it is.
                    val newsAdapter = adapter ?: return@observe
                    if (resource.data.isNullOrEmpty()) {
                        // The no-data error appears only when the list is still empty. An empty
                        // later page only ends load-more.
                        if (newsAdapter.getDataCount() == 0) {
                            showNoDataError {
                                reloadNews()
                            }
                        }

                        newsAdapter.finishLoadMore()
                    } else {
                        newsAdapter.setLoadMoreEnabled(resource.hasMore)
                        newsAdapter.setNewsList(resource.data)
                        // Weather is observed only when the list has at least two items and this
                        // page contains a weather item.
                        if (newsAdapter.getDataCount() >= 2 && resource.data.any { it.isWeather }) {
                            observeWeather()
                        }
                    }

                    requireView().findViewById<SwipeRefreshLayout>(R.id.news_list_refresh_layout).isRefreshing = false

                }
                is Resource.Failure -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.news_list_refresh_layout).isRefreshing = false
                    // A failed first page or refresh shows the error with a retry. A failed next
                    // page only stops the load-more footer.
                    if (!resource.isLoadMore) {
                        handleLoadError(resource.error) {
                            reloadNews()
                        }
                    } else {
                        adapter?.finishLoadMore()
                    }
                }
            }
        }
    }

    private fun observeWeather() {
        weatherViewModel.weatherLiveData?.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                // Kept so onLoadingFinished can pass it to the weather details screen.
                weatherData = resource.data
                adapter?.setWeather(resource.data, true)
            } else if (resource is Resource.Failure) {
                adapter?.setWeather(null, false)
            }
        }
    }

    private fun isShimmerVisible(): Boolean {
        // The shimmer being visible means the first load is still showing its placeholder.
        return view?.findViewById<ShimmerFrameLayout?>(R.id.shimmerLayout)?.visibility == View.VISIBLE
    }

    override fun onLoadingFinished() {
        val intent = Intent(context, WeatherDetailsActivity::class.java)
        // This may be null if no weather success has arrived yet.
        intent.putExtra("weather", weatherData)
        // The same request code is checked in onActivityResult.
        startActivityForResult(intent, 789)
    }

    override fun onRetry() {
        // Does nothing when the view is gone. Otherwise this is the reverse of showLoading.
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)?.run {
            stopShimmer()
            gone()

            requireView().findViewById<SwipeRefreshLayout>(R.id.news_list_refresh_layout).animateAppear()
        }
    }

    override fun shareArticle(document: Document?) {
        openMenuItem(document)
    }

    fun reloadNews() {
        // A page view is sent on every manual reload, which covers swipe refresh and error
        // retries.
        Analytics.sendGemiusPageView()
        newsViewModel.refresh(menuItem?.url.orEmpty())
    }

    override fun openCategory(url: String?, title: String?) {
        showFragment(CategoryFragment.newInstance(title, url))
    }

    override fun onDocumentClick(document: Document?) {
        // The story screen gets the whole collected list and the position of the clicked document,
        // so the user can page through neighbouring stories.
        val list = newsViewModel.collectDocuments()
        val index = newsViewModel.indexOfDocument(list, document?.id)
        val externalDocUrl = document?.externalDocumentUrl
        // Documents with an external URL open through ShareHelper instead of the story screen.
        if (!externalDocUrl.isNullOrEmpty()) {
            ShareHelper.openUrl(requireContext(), externalDocUrl)
        } else if (list != null) {
            showFragment(StoryFragment.newInstance(list, index, menuItem?.title))
        }
    }

    override fun getContentView(): View? {
        return view?.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)
    }

    override fun getContentGroup(): ViewGroup? {
        return view?.findViewById(R.id.contentGroup)
    }

    override fun openArticle(document: Document?) {
        openDocument(document)
    }

    /**
     * External documents are saved through the read document DAO,
     * other documents are passed on to the activity.
     */
    override fun removeFromArchive(document: Document?, iconView: WeakReference<ImageView?>?, isReadLater: Boolean) {
        // Null documents are ignored.
        document ?: return
        if (!document.isExternal) {
            (activity as? BaseActivity)?.toggleArchive(document, iconView, isReadLater)
        } else {
            // External documents go through the read-document DAO from the database singleton.
            val dao = MondoDatabase.getInstance().readDocumentDao
            (activity as? BaseActivity)?.saveToArchive(
                    dao, document, iconView, isReadLater
            )
        }
    }

    override fun getSnackBarGroup(): ViewGroup? = view as? ViewGroup

    override fun notifyDocumentUpdated(document: Document?) {
        (activity as? BaseActivity)?.toggleArchive(document)
    }

    override fun showLoading() {
        // Invisible rather than gone keeps the list's layout space while the placeholder is shown.
        view?.findViewById<ShimmerFrameLayout?>(R.id.shimmerLayout)?.run {
            visible()
            startShimmer()
            requireView().findViewById<SwipeRefreshLayout>(R.id.news_list_refresh_layout).invisible()
        }
    }

    override fun refresh() {
        adapter?.reset()
    }

    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.news_list_view).smoothScrollToPosition(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Glide manager is set only when the argument is present. Without it, reading the
        // lateinit property throws.
        arguments?.getParcelable<MenuItem>("menuItem")?.let {
            menuItem = it
            glideRequestManager = GlideApp.with(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_news_list, container, false)
    }

    override fun onLoadMore() {
        newsViewModel.loadNextPage()
    }

    override fun onEmptyState() {
        observeWeather()
        adapter?.notifyDataSetChanged()
    }

    override fun onRefresh() {
        reloadNews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created below, after this call. Delivery waits anyway, because LiveData
        // dispatches only to observers whose owner is at least started.
        if (isUserVisible) {
            loadNews()
        }

        isViewReady = true

        requireView().findViewById<SwipeRefreshLayout>(R.id.news_list_refresh_layout)
                .setOnRefreshListener(this)

        // The fragment outlives its view, so the adapter and its data are reused when the view is
        // recreated.
        if (adapter == null) {
            adapter = NewsAdapter(WeakReference(this))
        }

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.initialPrefetchItemCount = 10
        requireView().findViewById<RecyclerView>(R.id.news_list_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.news_list_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.news_list_view).adapter = adapter

        // Redraw the list whenever the shared channel emits an update
        launch {
            // Each new view opens its own subscription. A value already waiting is received and
            // dropped, so only later emissions redraw the list. The loop ends when the channel
            // closes or the coroutine is cancelled.
            val channel = AdBannerFragment.listUpdates.openSubscription()
            if (!channel.isEmpty) {
                channel.receive()
            }
            for (update in channel) {
                adapter?.notifyDataSetChanged()
            }
        }
    }
    
    override fun onPause() {
        // Ads are released before the superclass pause runs.
        adapter?.releaseAds()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (isUserVisible) {
            adapter?.reset()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 789 && resultCode == Activity.RESULT_OK) {
            weatherViewModel.updateLocation()
        }
    }

    override fun onDestroyView() {
        // Clearing both flags forces a fresh load for the next view.
        isViewReady = false
        dataLoaded = false
        super.onDestroyView()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, the list's scroll position is restored through the shared
        // adapter.
        restoreAdapterScroll(requireView().findViewById(R.id.news_list_view), adapter)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser

        // If the view is not ready yet, onViewCreated performs the load once it is. If data was
        // already loaded, only the adapter is reset.
        if (isViewReady && isVisibleToUser) {
            if (dataLoaded) {
                adapter?.reset()
            } else {
                loadNews()
            }
        }
    }

    companion object {
        /**
         * The menu item is stored under the "menuItem" key, which onCreate reads back.
         */
        fun newInstance(item: MenuItem?): NewsListFragment {
            return NewsListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("menuItem", item)
                }
            }
        }
    }
}
