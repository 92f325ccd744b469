/*
 * Builds a ViewPager in code with a state-saving adapter that makes one StorySimpleFragment per
 * document read from the arguments. newInstance packs the list and the start position into the
 * Bundle, and the pager opens at that position.
 */
package rs.mondo.android.ui.story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import rs.mondo.android.models.news.Document
import rs.mondo.android.ui.AdBannerFragment

/**
 * The story pager that the lists, deep links and pushes open: one page per document, each loading
 * and showing its story by URL, starting at the given position.
 */
class StoryFragment : AdBannerFragment() {

    companion object FragmentFactory {
        fun newInstance(documents: List<Document>, position: Int = 0, title: String? = null) = StoryFragment().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList because putParcelableArrayList takes one.
                putParcelableArrayList("documents", ArrayList(documents))
                putInt("position", position)
                putString("title", title)
            }
        }

        fun create(documents: List<Document>, position: Int) = newInstance(documents, position)
    }

    /**
     * Read from the arguments on each access, so the list survives recreation. Missing arguments
     * give an empty list and no pages.
     */
    private val documents: List<Document>
        get() = arguments?.getParcelableArrayList<Document>("documents").orEmpty()

    override fun getSnackBarGroup(): ViewGroup? = view as? ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(inflater.context).apply {
            // The pager needs a view id to host and restore its child fragments, and with no
            // layout it gets a generated one.
            id = View.generateViewId()
            // Only the visible page is resumed; pages off screen go no further than started.
            adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = documents.size

                override fun getItem(position: Int): Fragment = documents[position].let {
                    // webUrl is used when present, and url otherwise.
                    StorySimpleFragment.newInstance(it.title, it.webUrl ?: it.url)
                }
            }
            // Set after the adapter so the pages exist. The pager clamps a position that is out of
            // range.
            currentItem = arguments?.getInt("position") ?: 0
        }
}
