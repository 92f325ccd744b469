/*
 * Base screen for category navigation. It inflates a layout that holds a list container and a
 * progress bar, and hands those views to the ad-banner parent as its content and loading views.
 * Once the view exists, it asks the subclass to start observing the menu view model, which is
 * shared at activity scope. openItem routes each tapped entry to a custom tab, a story screen or a
 * subclass hook. When the view is destroyed, coroutines are cancelled before the banner state is
 * reset.
 */
package rs.mondo.android.ui.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.MenuSubItem
import rs.mondo.android.models.view.ViewType
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.MenuViewModel
import rs.mondo.android.ui.news.MenuAdapter
import rs.mondo.android.ui.story.StorySimpleFragment
import rs.mondo.android.util.ShareHelper
import rs.mondobosna.android.R
import kotlin.coroutines.CoroutineContext

abstract class CategoriesBaseFragment : AdBannerFragment(), CoroutineScope {

    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance. It is
     * lazy, so requireActivity is only called on first use, after the fragment is attached.
     */
    protected val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MenuViewModel::class.java)
    }

    protected var adapter: MenuAdapter? = null
    override fun getContentGroup(): ViewGroup =
        findCachedView(R.id.navigation_container) as FrameLayout

    override fun getContentView(): View =
        findCachedView(R.id.navigation_progress) as ProgressBar

    /**
     * The snack bar is attached to the root view, so it only works while a view exists.
     */
    override fun getSnackBarGroup(): ViewGroup =
        view as ViewGroup

    /**
     * Work launched from this fragment runs on the main thread and belongs to scopeJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scopeJob

    /**
     * The work launched on scopeJob is cancelled with the view in onDestroyView; scopeJob itself
     * stays for the next view.
     */
    private val scopeJob = Job()

    abstract fun openMenuItem(item: MenuItem)
    abstract fun openSubItem(item: MenuSubItem)
    abstract fun observeViewModel()
    /**
     * The default looks the view up on every call and returns null once the view is gone.
     * Subclasses may cache the result.
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * For both item types, the external-URL flag is checked before the content-URL flag. The
     * abstract hook runs only when neither flag is set.
     */
    fun openItem(item: ViewType) {
        when (item) {
            is MenuSubItem -> when {
                item.isExternalUrl -> ShareHelper.openCustomTabUrl(requireContext(), item.url)
                item.isContentUrl -> showFragment(StorySimpleFragment.newInstance(item.title, item.url))
                else -> openSubItem(item)
            }
            is MenuItem -> when {
                item.isExternalUrl -> ShareHelper.openCustomTabUrl(requireContext(), item.url)
                item.isContentUrl -> showFragment(StorySimpleFragment.newInstance(item.title, item.url))
                else -> openMenuItem(item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so the view already exists when the subclass looks up its
        // children.
        observeViewModel()
    }

    override fun onDestroyView() {
        // Launched work is cancelled before the view is torn down, so no coroutine can touch a
        // destroyed view.
        scopeJob.cancelChildren()
        super.onDestroyView()
        onBannerReset()
    }
}
