/*
 * Shows one story: a web view page with a back button, a toolbar title and, below it, a list of
 * recommended stories. newInstance packs the title and URL into the arguments, and onCreate reads
 * them back. onViewCreated then hands the URL to the base class's loadDocument and logs the
 * screen. The base class gets its views through the overridden getters, which look them up in the
 * inflated layout, so getContentGroup and getContentView return null until the view exists.
 */
package rs.mondo.android.ui.story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.Document
import rs.mondobosna.android.R

class StorySimpleFragment : StoryBaseFragment() {
    private var url: String? = null
    private var title: String? = null

    companion object {
        /**
         * The keys "title" and "url" must match the reads in onCreate. The framework keeps the
         * arguments when it recreates the fragment, but it does not keep the plain fields.
         */
        fun newInstance(title: String?, url: String?): StorySimpleFragment {
            val fragment = StorySimpleFragment()

            val args = Bundle()
            args.putString("title", title)
            args.putString("url", url)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getContentGroup(): ViewGroup? {
        return view?.findViewById<FrameLayout>(R.id.story_simple_container)
    }

    override fun getContentView(): View? {
        return view?.findViewById<ProgressBar>(R.id.story_simple_progress)
    }

    override fun onPageLoaded() {}

    /** Under the story, the recommended stories of its category, when the category has a recommendation URL. */
    override fun onDocumentReady(document: Document) {
        val midasUrl = AppPreferences.getMidasValue(document.rootMenuItemName.orEmpty(), document.parentMenuItemName) ?: return
        // The view model comes from this fragment's own store, so repeated calls reuse one
        // instance. Observing with viewLifecycleOwner drops the observer when the fragment's view
        // is destroyed.
        ViewModelProvider(this).get(MidasViewModel::class.java).loadItems(midasUrl).observe(viewLifecycleOwner) { items ->
            val list = requireView().findViewById<LinearLayout>(R.id.story_simple_recommended)
            // Each emission rebuilds the list, so a second delivery replaces the rows instead of
            // adding duplicates.
            list.removeAllViews()
            items.forEach { item ->
                val row = layoutInflater.inflate(R.layout.item_story_recommended, list, false)
                row.findViewById<TextView>(R.id.story_recommended_title).text = item.title
                GlideApp.with(this).load(item.imageUrl).into(row.findViewById<ImageView>(R.id.story_recommended_image))
                // A click on a row without a URL, or a click while linkHandler is null, does
                // nothing. Otherwise the link goes through the same handler that handles links in
                // the web view.
                row.setOnClickListener { item.url?.let { linkHandler?.shouldOverrideUrlLoading(webView, it) } }
                list.addView(row)
            }
        }
    }

    override fun createWebView(): WebView {
        // This works only once the layout is inflated; with no view the !! throws
        // NullPointerException.
        return view?.findViewById<WebView>(R.id.story_simple_web_view)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url")
        title = arguments?.getString("title")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_simple, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.story_simple_back).setOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<TextView>(R.id.story_simple_toolbar_title).text = title

        // With no URL argument, nothing is loaded and no screen name is logged.
        url?.let {
            loadDocument(it)

            Analytics.instance.logScreenName(title)
        }
    }
}
