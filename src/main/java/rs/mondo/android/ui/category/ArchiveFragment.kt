/*
 * Shows the documents saved in the local read-document table as a list, with options to remove one
 * or clear them all. A load decodes each stored JSON row into a Document on the IO dispatcher and
 * passes the list to a NewsAdapter. onViewCreated builds the adapter, starts the first load, and
 * reloads whenever AdBannerFragment.listUpdates emits. Removing and clearing both delete from the
 * database first, then update the adapter and show the empty-state layout once nothing is left. A
 * click opens an external document's URL in a custom tab, or otherwise opens a StoryFragment over
 * the whole current list.
 */
package rs.mondo.android.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.mondo.android.Analytics
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.error.showErrorSnackBar
import rs.mondo.android.ui.error.showSuccessSnackBar
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.listeners.ScrollableToTop
import rs.mondo.android.ui.news.NewsAdapter
import rs.mondo.android.ui.story.StoryFragment
import rs.mondo.android.util.ErrorViews
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.setupTitleFont
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class ArchiveFragment : AdBannerFragment(), DocumentListener, ScrollableToTop {

    private lateinit var adapter: NewsAdapter
    /**
     * Set in onCreate, which runs before onViewCreated creates the adapter with this fragment as
     * its listener.
     */
    override lateinit var glideRequestManager: GlideRequestManager

    companion object {
        fun createArchive(): ArchiveFragment {
            return ArchiveFragment()
        }
    }

    private fun loadArchive() {
        launch {
            ErrorViews.removeErrorView(view?.findViewById<FrameLayout>(R.id.errorContainer))
            showLoading()
            try {
                // Every row is decoded inside this block, so one row that fails to parse throws
                // and ends the whole load in the catch below, leaving the adapter unchanged.
                val items: List<Document> = withContext(Dispatchers.IO) {
                    MondoDatabase.getInstance().readDocumentDao.all.map {
                        Services.instance.gson.fromJson(it.json, Document::class.java)
                    }
                }
                displayItems(items)
            } catch (e: Exception) {
                // Loading errors are ignored.
            } finally {
                // In finally, so onRetry is called whether the load succeeded or threw.
                onRetry()
            }
        }
    }

    private fun displayItems(items: List<Document>?) {
        // Null and empty are treated the same: the empty-state layout is shown and the adapter
        // gets a fresh empty list, which is how clearing the archive resets the screen.
        if (items.isNullOrEmpty()) {
            showEmptyState()
            adapter.setItems(ArrayList())
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.archiveEmpty)?.gone()
            adapter.setItems(items)
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<ConstraintLayout>(R.id.archiveEmpty)?.visible()
    }


    override fun openArticle(document: Document?) {
        openDocument(document)
    }

    override fun shareArticle(document: Document?) {
        openMenuItem(document)
    }

    override fun getContentView(): View {
        return requireView().findViewById<ProgressBar>(R.id.progressBar)
    }

    fun showClearArchiveDialog() {
        // With no items there is nothing to clear, so no dialog is shown.
        if (adapter.itemCount == 0) {
            return
        }

        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogTheme
        ).apply {
            setTitle(R.string.archive_clear_title)
            setMessage(R.string.archive_clear_message)
            // Deletes every row, then passes null to displayItems to empty the adapter and show
            // the empty state without reloading from the database.
            setPositiveButton(R.string.archive_clear) { _, _ ->
                MondoDatabase.getInstance().readDocumentDao.deleteAll()
                displayItems(null)
                showSuccessSnackBar(R.string.archive_clear_success)
            }
            setNegativeButton(R.string.text_cancel) { dialog, _ ->
                dialog.dismiss()
            }
        }.show().also { it.setupTitleFont() }
    }

    override fun getSnackBarGroup(): ViewGroup? {
        // Snackbars attach to the root view, or to nothing if there is no view or it is not a
        // ViewGroup.
        return view as? ViewGroup
    }

    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.archiveList).scrollToPosition(0)
    }

    override fun onDocumentClick(document: Document?) {
        val items: List<Document> = adapter.items
        if (document == null) return
        if (document.isExternal) {
            ShareHelper.openCustomTabUrl(requireContext(), document.externalDocumentUrl)
        } else {
            // indexOf relies on Document equality and gives -1 if the document is not in the
            // adapter's list; that index is passed to StoryFragment as the starting position.
            val contextClicked = items.indexOf(document)
            showFragment(
                StoryFragment.FragmentFactory.newInstance(items, contextClicked)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glideRequestManager = GlideApp.with(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_archive,
            container,
            false
        )
    }

    override fun removeFromArchive(document: Document?, logoView: WeakReference<ImageView?>?, animate: Boolean) {
        if (document != null) {
            // The row is deleted before the adapter changes, so a later reload does not bring the
            // document back.
            MondoDatabase.getInstance().readDocumentDao.deleteById(document.id)
            adapter.remove(document)
            showSuccessSnackBar(R.string.archive_remove_success)
            // The adapter is already empty here, so only the empty-state layout has to be shown.
            if (adapter.itemCount == 0) {
                showEmptyState()
            }
        } else {
            showErrorSnackBar(R.string.archive_remove_error)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = NewsAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.archiveList).apply {
            adapter = this@ArchiveFragment.adapter
            setHasFixedSize(true)
        }

        launch {
            // Each event received after the pending one is dropped starts its own loadArchive
            // coroutine; the loop runs until the subscription or this coroutine ends.
            val events = AdBannerFragment.listUpdates.openSubscription()
            // Drop the event already pending, then reload on every new one.
            if (!events.isEmpty) {
                events.receive()
            }
            for (event in events) {
                loadArchive()
            }
        }

        loadStickyBanners(AppPreferences.getBannerInCategory("", null))

        // The first load does not wait for an event.
        loadArchive()

        Analytics.instance.apply {
            logScreenName("Moje vesti")
            sendScreenView("Moje vesti")
        }
    }

    override fun onLoadMore() {
        // Not supported.
    }
}
