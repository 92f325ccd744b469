/*
 * Runs a search screen that is shown and hidden with a circular reveal. Each edit to the input
 * field goes through SearchViewModel.postQuery, and the view model's results LiveData then drives
 * the screen. A loading result shows a shimmer placeholder, a success result fills a NewsAdapter
 * list, and a failure is handed to handleActionError. skipQueryChange drops the first text change
 * after each view creation, so a restored or prefilled query is not posted twice. onLoadMore
 * advances the view model's page, and a click on a document reads viewModel.documents to open
 * either its external URL or a story pager at that item.
 */
package rs.mondo.android.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import java.lang.ref.WeakReference
import rs.mondo.android.Analytics
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.CircularRevealFragment
import rs.mondo.android.ui.error.handleActionError
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.story.StoryFragment.FragmentFactory
import rs.mondo.android.util.KeyboardHelper
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.fadeIn
import rs.mondo.android.util.gone
import rs.mondo.android.util.invisible
import rs.mondo.android.util.toggleVisibility
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class SearchFragment : CircularRevealFragment(), DocumentListener {

    companion object Factory {
        /**
         * The reveal centre goes into the base arguments via createArgs and initialQuery is stored
         * beside it; a null or empty initialQuery is ignored in onViewCreated.
         */
        operator fun invoke(
                centerX: Int,
                centerY: Int,
                initialQuery: String? = null
        ): SearchFragment {
            return SearchFragment().apply {
                arguments = createArgs(centerX, centerY)
                        .also { it.putString("initialQuery", initialQuery) }
            }
        }
    }

    /**
     * Bound to this fragment in onCreate, so reading it earlier throws because it is lateinit.
     */
    override lateinit var glideRequestManager: GlideRequestManager

    /**
     * Rebuilt on every onViewCreated, because the fragment can outlive its view.
     */
    private var adapter: NewsAdapter? = null

    // The first text change after the view is created does not trigger a search
    private var skipQueryChange = true

    /**
     * Scoped to the fragment, so the same view model and its results survive view recreation.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glideRequestManager = GlideApp.with(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on each view creation, because the fragment instance, and so this flag, can
        // outlive a destroyed view.
        skipQueryChange = true
        adapter = NewsAdapter(WeakReference(this@SearchFragment))
        with(requireView().findViewById<RecyclerView>(R.id.searchResultList)) {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@SearchFragment.adapter
        }
        requireView().findViewById<EditText>(R.id.searchInput).requestFocus()
        // Only on a fresh start, so a restored screen does not pop the keyboard again.
        if (savedInstanceState == null) {
            KeyboardHelper.showKeyboard(requireView().findViewById(R.id.searchInput))
        }

        // The root view is the anchor used to hide the keyboard on Done.
        requireView().findViewById<EditText>(R.id.searchInput).setOnEditorActionListener(SearchEditorActionListener(view))

        requireView().findViewById<EditText>(R.id.searchInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear button is visible only while the field holds text.
                requireView().findViewById<View>(R.id.searchClear).toggleVisibility(s.isNotEmpty())
                if (skipQueryChange) {
                    skipQueryChange = false
                } else {
                    viewModel.postQuery(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The watcher is already attached, so the append below fires it once; skipQueryChange
        // swallows that change, which leaves the direct postQuery as the single request.
        val initialQuery = arguments?.getString("initialQuery")
        if (!initialQuery.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.searchInput).append(initialQuery)
            viewModel.postQuery(initialQuery)
        }

        requireView().findViewById<ImageView>(R.id.searchBack).setOnClickListener {
            KeyboardHelper.hideKeyboard(requireView().findViewById(R.id.searchInput))
            hideWithReveal()
        }

        requireView().findViewById<ImageView>(R.id.searchClear).setOnClickListener {
            // An empty field reaches postQuery(""), which applies at once without the debounce and
            // clears the results.
            requireView().findViewById<EditText>(R.id.searchInput).setText(null)
        }

        observeSearchResults()

        Analytics.instance.logScreenName("Search")
    }

    private fun observeSearchResults() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and is not added
        // twice when the view is recreated.
        viewModel.getLiveResults().observe(viewLifecycleOwner, Observer<Resource<List<NewsComponent>>> { resource ->
            when (resource) {
                is Resource.Progress<List<NewsComponent>> -> if (resource.isLoading) {
                    showLoading()
                    requireView().findViewById<TextView>(R.id.searchEmpty).gone()
                } else {
                    // A finished load (isLoading false) hides the shimmer through the same path as
                    // a retry.
                    onRetry()
                }
                is Resource.Success<List<NewsComponent>> -> {
                    // When hasMore is false the adapter stops paging; otherwise paging is turned
                    // back on.
                    if (!resource.hasMore) {
                        adapter?.finishLoadMore()
                    } else {
                        adapter?.setLoadMoreEnabled(true)
                    }
                    adapter?.setItems(resource.data)
                    // The empty text shows only for a real query on page 1. For example, "ab"
                    // yields success(null), but hasValidQuery is false, so the text stays hidden.
                    if (resource.data.isNullOrEmpty() && viewModel.hasValidQuery() && viewModel.isFirstPage()) {
                        requireView().findViewById<TextView>(R.id.searchEmpty).fadeIn()
                    } else {
                        requireView().findViewById<TextView>(R.id.searchEmpty).gone()
                    }
                }
                is Resource.Failure<List<NewsComponent>> -> {
                    requireView().findViewById<TextView>(R.id.searchEmpty).gone()
                    // Stops the adapter's load-more spinner so the user can trigger paging again.
                    adapter?.setLoading(false)
                    handleActionError(resource.error)
                }
            }
        })
    }

    override fun openArticle(document: Document?) {
        openDocument(document)
    }

    override fun showLoading() {
        // The view may already be gone when this runs; in that case nothing happens.
        view?.findViewById<ShimmerFrameLayout>(R.id.searchShimmer)?.also { container ->
            container.visible()
            container.startShimmer()
            requireView().findViewById<RecyclerView>(R.id.searchResultList).invisible()
        }
    }

    override fun shareArticle(document: Document?) {
        openMenuItem(document)
    }

    override fun getContentView(): View? = view?.findViewById(R.id.searchShimmer)

    override fun onDocumentClick(document: Document?) {
        KeyboardHelper.hideKeyboard(requireView().findViewById(R.id.searchInput))
        viewModel.documents?.also { documents ->
            val startPosition = documents.indexOf(document).run { if (this == -1) 0 else this }
            val browserUrl = document?.externalDocumentUrl
            // A document with an external URL opens in the browser; otherwise the pager gets the
            // whole result list. When viewModel.documents is null, a click does nothing.
            if (!browserUrl.isNullOrEmpty()) {
                ShareHelper.openUrl(requireContext(), browserUrl)
            } else {
                showFragment(FragmentFactory.newInstance(documents, startPosition))
            }
        }
    }

    override fun onRetry() {
        view?.findViewById<ShimmerFrameLayout>(R.id.searchShimmer)?.also { container ->
            container.stopShimmer()
            container.gone()
            // Only the first page fades the list in, because on later pages it is already showing.
            if (viewModel.isFirstPage()) {
                requireView().findViewById<RecyclerView>(R.id.searchResultList).animateAppear()
            }
        }
    }

    override fun onLoadMore() {
        viewModel.nextPage()
    }

    override fun removeFromArchive(document: Document?, starRef: WeakReference<ImageView?>?, isInList: Boolean) {
        document?.also { document ->
            val activity = activity as? BaseActivity
            // External documents are stored through the read-document DAO, and other documents
            // toggle their archive state. Nothing happens if the host is not a BaseActivity.
            if (document.isExternal) {
                activity?.saveToArchive(MondoDatabase.getInstance().readDocumentDao, document, starRef, isInList)
            } else {
                activity?.toggleArchive(document, starRef, isInList)
            }
        }
    }

}
