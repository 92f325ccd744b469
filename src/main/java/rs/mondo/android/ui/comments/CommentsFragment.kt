/*
 * Shows the comments for one news document passed in the fragment arguments, under a header with
 * the title and the published and edited dates. Selecting a sort tab picks one of the document's
 * comment URLs into treeUrl and hands it to CommentsViewModel. The Resource states from the view
 * model's LiveData then drive the loading view, the empty state, the adapter contents and error
 * handling. Reply, add and vote actions go to the host activity when it is a BaseActivity. Ads in
 * the adapter follow the lifecycle: reset on resume, destroyed on pause, cleared on destroy.
 */
package rs.mondo.android.ui.comments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_comments.*
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.models.comments.Comment
import rs.mondo.android.models.comments.CommentUrls
import rs.mondo.android.models.news.Document
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.news.CommentsAdapter
import rs.mondo.android.util.ErrorViews
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.applyFont
import rs.mondo.android.util.gone
import rs.mondo.android.util.isSameDayAs
import rs.mondo.android.util.setupCustomTabs
import rs.mondo.android.util.toDateTimeString
import rs.mondo.android.util.toTimeString
import rs.mondo.android.util.visible
import rs.mondobosna.android.R
import java.lang.ref.WeakReference

class CommentsFragment : AdBannerFragment(), CommentsAdapter.CommentActionListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Readable from outside, but written only in onCreate from the arguments.
     */
    var document: Document? = null
        private set
    private var commentUrls: CommentUrls? = null
    private var adapter: CommentsAdapter? = null
    /**
     * Holds the position of the last tab the user selected, and is only written in onTabSelected.
     */
    private var selectedTab = 0
    /**
     * Holds the URL for the current sort order. It starts as the chronological tree URL in
     * onViewCreated, requestComments replaces it, and onRefresh reuses it.
     */
    private var treeUrl: String? = null
    override fun getContentGroup(): ViewGroup? = comments_frame

    override fun getContentView(): View? = comments_progress

    override fun getSnackBarGroup(): ViewGroup? = comments_frame

    override fun onReplyClick(documentId: String, commentId: String, title: String?) {
        (activity as? BaseActivity)?.showInfoDialog(documentId, commentId, title)
    }

    /**
     * An up-vote goes through voteForComment with the flag true; onVoteDown uses the same call
     * with false.
     */
    override fun onVoteUp(
        comment: Comment?,
        commentViewParent: WeakReference<ViewGroup>,
        actionViewRef: WeakReference<ViewGroup>
    ) {
        (activity as? BaseActivity)?.voteForComment(
            comment, document?.id, true, commentViewParent, actionViewRef
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key "document" matches the one newInstance writes. Without it, document stays null
        // and no adapter is ever created.
        document = arguments?.getParcelable<Document>("document")
        Analytics.instance.logScreenName("Lista komentara")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    override fun onDestroy() {
        // The adapter field outlives the view, so its ad views are released only when the fragment
        // itself is destroyed.
        adapter?.clearAdViews()
        super.onDestroy()
    }

    override fun onVoteDown(
        comment: Comment?,
        commentViewParent: WeakReference<ViewGroup>,
        actionViewRef: WeakReference<ViewGroup>
    ) {
        (activity as? BaseActivity)?.voteForComment(
            comment, document?.id, false, actionViewRef, commentViewParent
        )
    }

    override fun onPause() {
        adapter?.destroyAds()
        super.onPause()
    }

    override fun onLoadMore() {
        getViewModel().loadNextPage()
    }

    override fun onResume() {
        super.onResume()
        adapter?.resetAds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentUrls = document?.commentUrls
        // This default matches tab position 0, so the first load uses the chronological tree
        // before any tab is selected.
        treeUrl = commentUrls?.chronologicalTreeDescending
        val titleView: TextView = comments_story_title
        titleView.text = TextFormatter.formatTitle(document?.title)
        val dateTxt = StringBuilder()
        dateTxt.append(document?.publishedDate?.toDateTimeString())
        val lastEdit = document?.lastEditDate
        // An edit on the same day as publication adds only the edit time after " > ". An edit on a
        // later day adds the full edit date and time.
        if (lastEdit != null) {
            dateTxt.append(" ")
            dateTxt.append(">")
            dateTxt.append(" ")
            if (lastEdit.isSameDayAs(document?.publishedDate)) {
                dateTxt.append(lastEdit.toTimeString())
            } else {
                dateTxt.append(lastEdit.toDateTimeString())
            }
        }
        val dateView: TextView = comments_story_date
        dateView.text = dateTxt.toString()

        val tabLayout = comments_sort_tabs
        tabLayout.setupCustomTabs()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                ErrorViews.removeErrorView(comments_frame)
                // Only a real selection reloads, because onTabReselected is empty. Tapping the
                // current tab again does not refresh.
                selectedTab = tab.position
                requestComments(selectedTab)
                val layout = comments_sort_tabs
                // Restyles every tab: the selected one is semibold and white, the others are
                // regular in tab_sliding_text.
                for (i in 0 until layout.tabCount) {
                    (layout.getTabAt(i)?.customView as? TextView)?.let { view ->
                        view.applyFont(if (selectedTab == i) R.font.semibold else R.font.regular)
                        view.setTextColor(
                            if (selectedTab == i) Color.WHITE else ContextCompat.getColor(
                                requireContext(), R.color.tab_sliding_text
                            )
                        )
                    }
                }
            }
        })

        // Guarding on null keeps one adapter, and the comments it holds, across view recreations.
        if (adapter == null && document != null) {
            adapter = CommentsAdapter(document!!.id, this)
        }
        val listView = comments_list
        listView.adapter = adapter

        val refresh = comments_refresh_layout
        refresh.setColorSchemeResources(R.color.colorAccent)
        refresh.setOnRefreshListener(this)

        // Must run after treeUrl is set, because the view model is first asked with that URL.
        observeComments()

        val backVIew = comments_back
        backVIew.setOnClickListener {
            activity?.onBackPressed()
        }

        val infoVIew = comments_add
        infoVIew.setOnClickListener {
            (activity as? BaseActivity)?.showInfoDialog(document?.id?.toString(), null, null)
        }

        // Applies votes published elsewhere to the comments shown here
        launch {
            // Each received vote is passed to the adapter. A vote that arrives while the adapter
            // is null is dropped.
            for (vote in CommentVoteBus.subscribe()) {
                adapter?.updateCommentVote(vote)
            }
        }
    }

    override fun onRefresh() {
        // Refreshes with whatever sort URL is current, so after a tab change it reloads that
        // order.
        getViewModel().refreshComments(treeUrl)
    }

    /**
     * ViewModelProvider(this) scopes the view model to the fragment, so every call while the
     * fragment lives returns the same instance.
     */
    private fun getViewModel() = ViewModelProvider(this).get(CommentsViewModel::class.java)

    private fun requestComments(position: Int) {
        adapter?.clearComponents()
        // Positions map as 0 to chronological tree, 1 to chronological linear and 2 to recommended
        // tree. Any other position falls back to the tree, so position 1 yields
        // chronologicalLinearDescending.
        treeUrl = when (position) {
            0 -> commentUrls?.chronologicalTreeDescending
            1 -> commentUrls?.chronologicalLinearDescending
            2 -> commentUrls?.recomendedTreeDescending
            else -> commentUrls?.chronologicalTreeDescending
        }
        getViewModel().changeSortOrder(position, treeUrl)
    }



    private fun observeComments() {
        // If this returns null, nothing is observed. Using viewLifecycleOwner detaches the
        // observer when the view is destroyed.
        getViewModel().observeComments(treeUrl, document?.rootMenuItemName, document?.parentMenuItemName)
            ?.observe(viewLifecycleOwner, Observer { resource ->
                when (resource) {
                    is Resource.Progress -> if (resource.isLoading) {
                        showLoading()
                    } else {
                        // A Progress with isLoading false calls onRetry instead of showLoading.
                        onRetry()
                    }
                    is Resource.Success -> {
                        // Without an adapter, a Success is ignored entirely, and the refresh
                        // indicator is not cleared either.
                        adapter ?: return@Observer
                        // The empty state appears only when both the new data and the shown
                        // components are empty. An empty page that arrives while comments are
                        // already listed keeps the list.
                        if (resource.data.isNullOrEmpty() && adapter?.components.isNullOrEmpty()) {
                            comments_error_container.visible()
                            comments_list.gone()
                            comments_error_button.setOnClickListener {
                                (activity as? BaseActivity)?.showInfoDialog(document?.id?.toString(), null, null)
                            }
                            adapter?.finishLoadMore()
                        } else {
                            comments_error_container.gone()
                            comments_list.visible()
                            // hasMore turns paging on or off; while it is on, onLoadMore asks the
                            // view model for the next page.
                            adapter?.setLoadMoreEnabled(resource.hasMore)
                            adapter?.updateComponents(resource.data?.toMutableList())
                        }
                        comments_refresh_layout.isRefreshing =
                            false
                    }
                    is Resource.Failure -> {
                        comments_refresh_layout.isRefreshing =
                            false
                        // A failed first load or refresh goes to handleLoadError, and its retry
                        // calls onRefresh. A failed page load only ends the load-more state.
                        if (!resource.isLoadMore) {
                            handleLoadError(throwable = resource.error) {
                                onRefresh()
                            }
                        } else {
                            adapter?.finishLoadMore()
                        }
                    }
                }
            })
    }
    companion object {
        /**
         * Stores the document under "document", the key that onCreate reads back.
         */
        fun newInstance(document: Document): CommentsFragment {
            return CommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("document", document)
                }
            }
        }
    }
}
