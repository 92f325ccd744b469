/*
 * Shows a paged news list for one category URL passed in the fragment arguments, with an optional
 * columnist header and a sticky banner. onCreate reads the URL, sets up Glide and looks up the
 * banner, so it has to run before onViewCreated. onViewCreated builds the toolbar, list and swipe
 * refresh, then subscribes to the view model's LiveData. The observer switches between the shimmer
 * placeholder, list results and errors. The adapter calls back through the DocumentListener
 * methods to open, share, archive and page documents.
 */
package rs.mondo.android.ui.category

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.lang.ref.WeakReference
import java.util.Locale
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.BannerData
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
import rs.mondo.android.ui.story.StoryFragment
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.gone
import rs.mondo.android.util.invisible
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class CategoryFragment : AdBannerFragment(), DocumentListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so it
     * is kept across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[NewsListViewModel::class.java]
    }
    /**
     * Read from the arguments in onCreate and null when absent. Callers turn null into a string
     * with orEmpty.
     */
    private var url: String? = null

    /**
     * Must be assigned in onCreate before anything reads it, because reading an unassigned
     * lateinit property throws.
     */
    override lateinit var glideRequestManager: GlideRequestManager
    /**
     * Null until onViewCreated, which is why every use goes through ?.
     */
    private var adapter: NewsAdapter? = null
    private var banner: BannerData? = null

    companion object {
        /**
         * The "title" and "url" keys must match the reads in onViewCreated and onCreate. Keeping
         * them in the arguments Bundle lets them survive fragment recreation.
         */
        fun newInstance(title: String?, url: String?): CategoryFragment {
            val fragment = CategoryFragment()
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("url", url)
            }

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutId = R.layout.fragment_category
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when no title was passed. Otherwise it is upper-cased with the device locale.
        val title = arguments?.getString("title")?.toUpperCase(Locale.getDefault())

        requireView().findViewById<Toolbar>(R.id.category_toolbar).apply {
            this.title = title
            requireView().findViewById<CollapsingToolbarLayout>(R.id.category_collapsing_toolbar).title = title
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        // The adapter holds this fragment only through a WeakReference and reports clicks and
        // paging back through the DocumentListener overrides.
        adapter = NewsAdapter(WeakReference(this))

        requireView().findViewById<RecyclerView>(R.id.category_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@CategoryFragment.adapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh)
            .setOnRefreshListener(this)

        // Runs after the adapter exists, because the observer pushes results into it.
        observeNews()

        // With a URL path of /n/sport and the title SPORT, the screen name is "sport/SPORT". A
        // null slug is rendered by the string template as "null/SPORT".
        val screenName = "${extractCategorySlug(url)}/$title"

        Analytics.instance.apply {
            logScreenName(screenName)
            sendScreenView(screenName)
            logEvent("menjanje_kategorije_vesti", mapOf("value" to screenName))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val recyclerViewId = R.id.category_list
        val recyclerView = requireView().findViewById<RecyclerView>(recyclerViewId)

        // The current list and the possibly null adapter are handed to restoreAdapterScroll.
        restoreAdapterScroll(recyclerView, adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        url = arguments?.getString("url")
        // Requests made through GlideApp.with(this) follow this fragment's lifecycle.
        setGlideRequestManager(GlideApp.with(this))

        // Looked up once per fragment instance, keyed by the category URL.
        banner = AppPreferences.getBannerByKey(url.orEmpty())
    }

    // Uses the first path segment, or the second one when the first starts with "n".
    private fun extractCategorySlug(url: String?): String? {
        // Examples: /sport/x gives "sport", /n/sport gives "sport", /n gives null, and an empty
        // path gives null. Any first segment starting with "n", such as /novo/x, also falls
        // through to the second segment.
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        if (segments.size > 0) {
            val slug = segments.first()
            if (!slug.startsWith("n")) {
                return slug
            }
            if (segments.size > 1) {
                return segments[1]
            }
        }
        return null
    }

    /**
     * Looks for the first list item marked as a column biography. If one exists, it fills the
     * header, logs the columnist's title as the screen name and removes that item from the list,
     * so the adapter does not also show it as a regular row. If none exists, the header container
     * is hidden.
     */
    private fun showColumnist(newsList: MutableList<NewsComponent>?) {
        val columnistComponent =
            newsList?.firstOrNull { it.isColumnBiography }

        val columnistDocument = columnistComponent?.document

        if (columnistDocument != null) {
            val toolbarTitle = TextFormatter.format(columnistDocument.title)

            requireView().findViewById<CollapsingToolbarLayout>(R.id.category_collapsing_toolbar).apply {
                isTitleEnabled = true
                title = toolbarTitle
            }

            if (toolbarTitle != null) {
                val screenName = toolbarTitle
                Analytics.instance.apply {
                    logScreenName(screenName)
                    sendScreenView(screenName)
                }
            }

            // This changes only the mutable copy made in the observer, never response.data.
            newsList?.remove(columnistComponent)

            GlideApp.with(this).load(columnistDocument.posterPhotoUrl)
                .placeholder(R.drawable.placeholder_article_card)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.columnist_photo))

            requireView().findViewById<TextView>(R.id.columnist_description).apply {
                text = columnistDocument.longDescription
            }

            requireView().findViewById<FrameLayout>(R.id.columnist_container).apply {
                visible()
            }

            // Expands the app bar with animation so the newly filled header can be seen.
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
                .setExpanded(true, true)
        } else {
            requireView().findViewById<FrameLayout>(R.id.columnist_container).gone()
        }
    }

    /**
     * Does nothing when no banner was found for this URL. It is called after every non-empty
     * result.
     */
    private fun bindBanner() {
        banner?.let {
            loadStickyBanners(
                bannerData = it,
                stickyContainer = requireView().findViewById(R.id.banner_container),
                stickyBannerView = requireView().findViewById(R.id.banner_wrapper),
                stickyClose = requireView().findViewById(R.id.banner_image),
            )
        }
    }

    private fun observeNews() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, even
        // though the fragment lives on. If loadNews returns null, nothing is observed.
        viewModel.loadNews(url.orEmpty())?.observe(viewLifecycleOwner, object : Observer<Resource<List<NewsComponent>>> {
            override fun onChanged(response: Resource<List<NewsComponent>>?) {
                when (response) {
                    is Resource.Progress -> {
                        // A loading state shows the shimmer. A finished state reuses onRetry to
                        // hide the shimmer and reveal the list.
                        if (response.isLoading) {
                            showLoading()
                        } else {
                            onRetry()
                        }
                    }
                    is Resource.Success -> {
                        // The first result after a shimmer phase swaps the placeholder for the
                        // list.
                        if (isShimmerShowing()) {
                            onRetry()
                        }

                        // hasMore decides whether the adapter keeps offering the next page or
                        // stops loading more.
                        if (!response.hasMore) {
                            adapter?.finishLoadMore()
                        } else {
                            adapter?.setLoadMoreEnabled(true)
                        }

                        val newsList: MutableList<NewsComponent>? = response.data?.toMutableList()
                        // Only a result that is not a pagination result can change the columnist
                        // header, so later pages never remove or replace it.
                        if (!viewModel.isPaginating()) {
                            showColumnist(newsList)
                        }

                        // This check runs after the biography item has been removed, so a list
                        // holding only that item shows the no-data error. In that case the adapter
                        // is not updated and keeps its previous rows.
                        if (newsList.isNullOrEmpty()) {
                            showNoDataError { onRefresh() }
                        } else {
                            adapter?.setNewsList(newsList)
                            bindBanner()
                        }

                        requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).isRefreshing =
                            false
                    }
                    is Resource.Failure -> {
                        // A failed next-page load only clears the loading states and keeps the
                        // list. A full error screen and a hidden header appear only when the first
                        // load fails.
                        adapter?.setLoading(false)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).isRefreshing =
                            false

                        if (!response.isLoadMore) {
                            handleLoadError(response.error) { onRefresh() }
                            requireView().findViewById<FrameLayout>(R.id.columnist_container)
                                .gone()
                        }
                    }
                }
            }
        })
    }

    /**
     * Does nothing unless the host activity is a BaseActivity.
     */
    override fun notifyDocumentUpdated(document: Document?) {
        (activity as? BaseActivity)?.startShareIntent(document)
    }

    override fun getSnackBarGroup(): ViewGroup {
        return requireView().findViewById(R.id.snackbarCoordinatorLayout)
    }

    override fun showMessage(text: String?, url: String?) {
        // The message text goes into the title slot and the url into the url slot of the new
        // instance.
        showFragment(newInstance(text, url))
    }

    override fun openArticle(document: Document?) {
        openDocument(document)
    }

    override fun shareArticle(document: Document?) {
        openMenuItem(document)
    }

    /**
     * A null document is ignored. External documents are saved through the read-document DAO, and
     * all others have their archive state toggled.
     */
    override fun removeFromArchive(document: Document?, photo: WeakReference<ImageView?>?, isBookmarked: Boolean) {
        if (document != null) {
            if (document.isExternal) {
                val readDocumentDao = MondoDatabase.getInstance().readDocumentDao
                (activity as? BaseActivity)?.saveToArchive(
                    readDocumentDao, document, photo, isBookmarked
                )
            } else {
                (activity as? BaseActivity)?.toggleArchive(document, photo, isBookmarked)
            }
        }
    }

    /**
     * The JvmName is needed because the setter generated for the glideRequestManager property
     * already has the JVM name setGlideRequestManager, and without it the two signatures would
     * clash.
     */
    @JvmName("applyGlideRequestManager")
    fun setGlideRequestManager(
        glideRequestManager: GlideRequestManager) {
        this.glideRequestManager = glideRequestManager
    }

    override fun onLoadMore() {
        // Pages arrive through the same observer set up in observeNews.
        viewModel.loadNextPage()
    }

    override fun onRefresh() {
        // Reloads the same category URL, and the result again arrives through the observeNews
        // observer.
        viewModel.refresh(url.orEmpty())
    }

    override fun getContentGroup(): ViewGroup {
        return requireView().findViewById(R.id.progressPanel)
    }

    override fun getContentView(): View {
        return requireView().findViewById(R.id.shimmer_view_container)
    }

    override fun showLoading() {
        // Runs only while a view exists. The list is made invisible rather than gone, so it keeps
        // its layout space.
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.let {
            it.visible()
            it.startShimmer()
            requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).invisible()
        }
    }

    override fun onDocumentClick(document: Document?) {
        // The position is looked up in the view model's full document collection, not only the
        // visible page. A non-empty externalDocumentUrl opens in a browser. Otherwise the story
        // pager opens at that position, or nothing happens when the collection is null.
        val documents = viewModel.collectDocuments()
        val position = viewModel.indexOfDocument(documents, document?.id)
        val externalDocumentUrl = document?.externalDocumentUrl

        when {
            externalDocumentUrl.isNullOrEmpty() -> {
                documents?.let { docs ->
                    showFragment(StoryFragment.newInstance(docs, position))
                }
            }
            else -> {
                ShareHelper.openUrl(requireContext(), externalDocumentUrl)
            }
        }
    }

    override fun onRetry() {
        // This serves both as the retry action and as the way to end the loading state. It does
        // nothing without a view.
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.let {
            it.stopShimmer()
            it.gone()
            requireView().findViewById<SwipeRefreshLayout>(R.id.category_list_swipe_refresh).animateAppear()
        }
    }

    private fun isShimmerShowing(): Boolean {
        // Returns false when the view has been destroyed.
        return view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)?.visibility == View.VISIBLE
    }
}
