/*
 * Shows one category of video shows as a paged list loaded from a URL, with a large header card
 * for the show above the list. `newInstance` stores the title and url as arguments. `onCreate`
 * reads the url and puts the shared `NewsListViewModel` into compact mode. `onViewCreated` then
 * wires the toolbar, list, swipe refresh and sticky banners, and starts observing. Each `Resource`
 * the view model emits toggles the shimmer placeholder, paging state and error views. On a
 * non-paging success the video-show header item is pulled out of the list and bound into the
 * collapsing app bar. Taps on documents open a story pager over every document the view model has
 * collected.
 */
package rs.mondo.android.ui.category

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.lang.ref.WeakReference
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.home.NewsListViewModel
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.error.showNoDataError
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.NewsAdapter
import rs.mondo.android.ui.story.StoryFragment.FragmentFactory
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.gone
import rs.mondo.android.util.invisible
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class VideoShowsFragment : AdBannerFragment(), SwipeRefreshLayout.OnRefreshListener, DocumentListener {

    /**
     * These three hooks for `AdBannerFragment` look views up through `view?`, so each returns null
     * before the view is created or after it is destroyed.
     */
    override fun getContentGroup(): ViewGroup? =
        view?.findViewById<FrameLayout>(R.id.category_content)

    override lateinit var glideRequestManager: GlideRequestManager

    override fun getSnackBarGroup(): ViewGroup? =
        view?.findViewById<CoordinatorLayout>(R.id.category_root)

    override fun getContentView(): View? =
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)

    /**
     * Created in `onViewCreated`, so it is null before that point; callers use `?.` for this
     * reason.
     */
    private var adapter: NewsAdapter? = null

    /**
     * Scoped to this fragment, so the loaded list and paging state survive configuration changes.
     */
    private val viewModel: NewsListViewModel by lazy { ViewModelProvider(this).get(NewsListViewModel::class.java) }

    /**
     * Read once from the "url" argument; a missing argument stays null and is sent to the view
     * model as an empty string via `orEmpty()`.
     */
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url")
        glideRequestManager = GlideApp.with(this)
        // Set before `observeVideoShows` calls `loadNews`, so the first load already uses compact
        // mode.
        viewModel.setCompactMode(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_shows, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("title")
        // The toolbar gets the formatted title and the collapsing toolbar the raw one;
        // `bindVideoShows` later replaces the collapsing title with the header document's title.
        requireView().findViewById<Toolbar>(R.id.category_toolbar).title = TextFormatter.format(title)
        requireView().findViewById<CollapsingToolbarLayout>(R.id.category_collapsing_toolbar).title = title

        requireView().findViewById<Toolbar>(R.id.category_toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // The adapter holds this fragment only weakly while it calls back as the
        // `DocumentListener`.
        adapter = NewsAdapter(WeakReference(this))
        requireView().findViewById<RecyclerView>(R.id.category_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@VideoShowsFragment.adapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).setOnRefreshListener(this)

        observeVideoShows()
        // Banners appear only when the preference mapping has an entry for this exact url; the
        // same container is passed as both banner parents.
        AppPreferences.bannerMapping?.get(url)?.let { bannerData ->
            val bannerContainer = requireView().findViewById<ConstraintLayout>(R.id.banner_container)
            loadStickyBanners(bannerData, bannerContainer, bannerContainer, null)
        }
        // A missing title is logged as an empty screen name.
        Analytics.logScreenName(title.orEmpty())
    }

    fun refresh() {
        viewModel.refresh(url.orEmpty())
    }

    /**
     * A swipe reloads from the url; the list end asks the view model for the next page.
     */
    override fun onRefresh() {
        refresh()
    }

    override fun onLoadMore() {
        viewModel.loadNextPage()
    }

    /**
     * Gives the base class a chance to restore the list's scroll position after rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        restoreAdapterScroll(requireView().findViewById<RecyclerView>(R.id.category_list), adapter)
    }

    private fun observeVideoShows() {
        // If `loadNews` returns null, nothing is observed and the screen stays as inflated; the
        // observer is bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.loadNews(url.orEmpty())?.observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is Resource.Progress -> if (resource.isLoading) {
                    showLoading()
                } else {
                    onRetry()
                }
                is Resource.Success -> {
                    // Only the first success hides the shimmer; later page results find it already
                    // gone.
                    if (isShimmerShowing()) {
                        onRetry()
                    }
                    if (!resource.hasMore) {
                        adapter?.finishLoadMore()
                    } else {
                        adapter?.setLoadMoreEnabled(true)
                    }
                    val news = resource.data
                    // The header is bound only for a fresh load, not for a page load. It runs
                    // before `setNewsList` because it removes the header from `news` itself. For
                    // example, [header, a, b] reaches the adapter as [a, b]. A list holding only
                    // the header becomes empty and falls into `showNoDataError`.
                    if (!viewModel.isPaginating()) {
                        bindVideoShows(news)
                    }
                    if (news != null && news.isNotEmpty()) {
                        adapter?.setNewsList(news)
                    } else {
                        showNoDataError { refresh() }
                    }
                    requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).isRefreshing = false
                }
                is Resource.Failure -> {
                    adapter?.setLoading(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).isRefreshing = false
                    // A failed next page keeps the current list and header; only a failed first
                    // load shows the error and hides both header containers.
                    if (!resource.isLoadMore) {
                        handleLoadError(resource.error) { refresh() }
                        requireView().findViewById<ConstraintLayout>(R.id.video_shows_container).gone()
                        requireView().findViewById<ConstraintLayout>(R.id.video_shows_more_container).gone()
                    }
                }
            }
        })
    }

    private fun bindVideoShows(news: List<NewsComponent>?) {
        // The first component flagged as a video-show header is used. Its own document is
        // preferred, falling back to the first document in its `documents`.
        var header = news?.firstOrNull { it.isVideoShowHeader }
        (header?.document ?: header?.documents?.firstOrNull())?.let { document ->
            val title = TextFormatter.format(document.title)
            requireView().findViewById<CollapsingToolbarLayout>(R.id.category_collapsing_toolbar).title = title
            // The header is shown above the list, so it is taken out of the list itself
            (news as MutableList<NewsComponent>?)?.remove(header)
            requireView().findViewById<ConstraintLayout>(R.id.video_shows_container).visible()
            requireView().findViewById<ConstraintLayout>(R.id.video_shows_more_container).visible()
            // The image comes from the first element flagged as a big image; the poster photo is
            // used when there is none.
            val img = document.elements.find { it.isBigImage }?.image?.imageUrl ?: document.posterPhotoUrl
            GlideApp.with(this)
                .load(img)
                .placeholder(R.drawable.bottom_fade)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.video_shows_image))
            requireView().findViewById<TextView>(R.id.video_shows_title).text = title
            requireView().findViewById<TextView>(R.id.video_shows_description).text = document.longDescription
            requireView().findViewById<FloatingActionButton>(R.id.video_shows_share).setOnClickListener {
                // The share text is the argument title (or the header title when that argument is
                // missing), followed by the category url.
                val shareTitle = arguments?.getString("title") ?: title
                ShareHelper.shareText(requireContext(), getString(R.string.category_share), shareTitle, "$shareTitle $url")
            }
            // Opens the app bar with animation so the freshly bound header is visible.
            requireView().findViewById<AppBarLayout>(R.id.category_app_bar).setExpanded(true, true)
        } ?: kotlin.run {
            requireView().findViewById<ConstraintLayout>(R.id.video_shows_container).gone()
            requireView().findViewById<ConstraintLayout>(R.id.video_shows_more_container).gone()
        }

    }

    private fun isShimmerShowing(): Boolean {
        return view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.visibility == View.VISIBLE
    }

    /**
     * The list is made invisible, not gone, so it keeps its layout while the shimmer covers it.
     */
    override fun showLoading() {
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.apply {
            visible()
            startShimmer()
            requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).invisible()
        }
    }

    /**
     * Used both when loading ends and as the retry hook: it stops the shimmer and fades the list
     * back in, but only if the shimmer view still exists.
     */
    override fun onRetry() {
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.apply {
            stopShimmer()
            gone()
            requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).animateAppear()
        }
    }

    /**
     * The clicked document is located by id within every collected document, and the story pager
     * opens at that index. Nothing opens when the view model has no documents.
     */
    override fun onDocumentClick(document: Document?) {
        val documents = viewModel.collectDocuments()
        val index = viewModel.indexOfDocument(documents, document?.id)
        documents?.let {
            showFragment(FragmentFactory.newInstance(it, index))
        }
    }

    override fun openArticle(document: Document?) {
        openDocument(document)
    }

    /**
     * Archive changes go to the host activity; nothing happens if the host is not a
     * `BaseActivity`.
     */
    override fun notifyDocumentUpdated(document: Document?) {
        (activity as? BaseActivity)?.toggleArchive(document)
    }

    override fun removeFromArchive(document: Document?, imgArchive: WeakReference<ImageView?>?, isOffline: Boolean) {
        (activity as? BaseActivity)?.toggleArchive(document, imgArchive, isOffline)
    }

    companion object {

        /**
         * The keys written here are the same "title" and "url" keys read in `onCreate`,
         * `onViewCreated` and the share click. Creating the fragment any other way leaves both
         * null.
         */
        fun newInstance(title: String?, url: String?): VideoShowsFragment {
            return VideoShowsFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                }
            }
        }
    }
}
