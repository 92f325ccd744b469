/*
 * Loads a news story through StoryViewModel, picks its document and comment links out of the
 * returned components, builds the page HTML off the main thread and shows it in a WebView that the
 * subclass creates. onViewCreated creates and configures the web view, so loadDocument has to run
 * after it. Each link the page tries to follow is caught by one WebViewClient, which maps tag:,
 * element: and ordinary URLs to galleries, videos, custom tabs, other fragments or the weather
 * screen. Subclasses hook in through onComponentsLoaded, onDocumentReady and onPageLoaded.
 */
package rs.mondo.android.ui.story

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.Element
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.category.CategoryFragment
import rs.mondo.android.ui.category.VideoShowsFragment
import rs.mondo.android.ui.error.StateView
import rs.mondo.android.ui.error.handleLoadError
import rs.mondo.android.ui.weather.WeatherDetailsActivity
import rs.mondo.android.util.StoryRenderer
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.getThemeColor
import rs.mondo.android.util.UriHelper
import rs.mondobosna.android.R

abstract class StoryBaseFragment : AdBannerFragment(), StateView, CoroutineScope {

    /**
     * Replaced on each successful load before the hooks run, and set to null when a load carries
     * no document component with a document.
     */
    protected var document: Document? = null

    // Tags an outgoing link with campaign parameters before it is opened.
    private fun addUtmParams(url: String): Uri {
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("utm_source", "newsapp")
            .appendQueryParameter("utm_medium", "article")
            .appendQueryParameter("utm_campaign", "newsapp internal")
            .build()
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same StoryViewModel on each access, so
     * retries and observers share one instance.
     */
    private val viewModel: StoryViewModel
        get() = ViewModelProvider(this).get(StoryViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The web view must exist before configureWebView and before any load, because both use
        // the lateinit webView.
        webView = createWebView()
        configureWebView(webView)
    }

    private fun showErrorWithRetry(documentUrl: String, error: Throwable?) {
        handleLoadError(throwable = error, onRetry = { viewModel.loadDocument(documentUrl) })
    }

    protected lateinit var webView: WebView

    /** The story's link handling, set with the web view's; links shown beside the page open through it too. */
    protected var linkHandler: WebViewClient? = null

    fun loadDocument(documentUrl: String) {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; if
        // getDocumentLiveData returns null, nothing is observed and nothing is shown.
        viewModel.getDocumentLiveData(documentUrl)?.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Progress -> {
                    if (resource.isLoading) {
                        showLoading()
                    } else {
                        onRetry()
                    }
                }

                is Resource.Success -> {
                    resource.data?.let { components ->
                        val documentComponent =
                            components.firstOrNull { it.isDocumentComponent }
                        // The document comes from the first document component, taking its single
                        // document or else the first entry of its documents list.
                        document =
                            documentComponent?.document ?: documentComponent?.documents?.firstOrNull()
                        // Subclasses get the components even when no document is found, before the
                        // error is shown.
                        onComponentsLoaded(components)
                        document?.let { doc ->
                            val commentsComponent = components.firstOrNull { it.isCommentComponent }
                            // Comment URLs are copied onto the document before onDocumentReady and
                            // rendering, so both see them.
                            doc.commentUrls = commentsComponent?.nextUrls
                            onDocumentReady(doc)
                            renderDocument(doc)
                        } ?: showErrorWithRetry(documentUrl, null)
                    } ?: showErrorWithRetry(documentUrl, null)
                }

                is Resource.Failure<*> -> {
                    showErrorWithRetry(documentUrl, resource.error)
                }

            }
        }
    }

    protected abstract fun createWebView(): WebView

    protected open fun onComponentsLoaded(components: List<NewsComponent>) {}

    protected open fun onDocumentReady(document: Document) {}

    protected open fun onPageLoaded() {}

    protected open fun renderDocument(document: Document) {
        val elements = document.elements
        val tags = document.tags
        // The HTML is built on the IO dispatcher, then link handling and loading resume on this
        // scope's own context. An exception at either step leaves the web view unchanged.
        launch {
            try {
                withContext(Dispatchers.IO) {
                    StoryRenderer.buildStoryPage(
                        requireContext(),
                        document,
                        elements,
                        tags
                    )
                }.also { html ->
                    setupWebViewLinkHandling(webView, document)
                    loadHtml(webView, html)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * element: indices in the page refer to positions in elements, which defaults to the
     * document's own list.
     */
    protected fun setupWebViewLinkHandling(
        webView: WebView,
        document: Document,
        elements: List<Element> = document.elements
    ) {
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                this@StoryBaseFragment.onPageLoaded()
            }

            // Every branch returns true, so the WebView never navigates by itself; each link is
            // handled here or dropped.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Returning true here swallows the navigation, so no link is followed while the fragment
                // is not added.
                if (!isAdded) {
                    return true
                }
                if (url.startsWith("tag:")) {
                    // For "tag:3", substring(4) gives "3", which selects document.tags[3]; a
                    // non-numeric suffix yields null and nothing happens.
                    val tagIndexString = url.substring(4)
                    val tagIndex = tagIndexString.toIntOrNull()

                    tagIndex?.let {
                        document.tags?.get(it)?.let { tag ->
                            tag.url?.let { url ->
                                if ("ba" == "rs") {
                                    ShareHelper.openCustomTab(requireContext(), addUtmParams(url))
                                } else {
                                    // A tag with a URL opens a CategoryFragment titled with the
                                    // tag's name.
                                    showFragment(CategoryFragment.newInstance(tag.name, url))
                                }
                            }
                        }
                    }
                } else if (url.startsWith("element:")) {
                    // For "element:5", substring(8) gives "5"; the index is used only when it
                    // falls within elements, so a malformed or out-of-range link is ignored.
                    val imageIndexString = url.substring(8)
                    val imageIndex = imageIndexString.toIntOrNull()

                    if (imageIndex != null && imageIndex >= 0 && imageIndex < elements.size) {
                        val element = elements[imageIndex]

                        // An image opens the gallery with just that image, and a gallery element
                        // opens all its images; both start at position 0.
                        if (element.isImageType) {
                            element.image?.let { image ->
                                ShareHelper.openGallery(
                                    requireActivity(),
                                    listOf(image),
                                    document,
                                    0
                                )
                            }
                        } else if (element.isGalleryType) {
                            ShareHelper.openGallery(
                                requireActivity(),
                                element.photoGallery?.images,
                                document,
                                0
                            )
                        } else if (element.isVideoType) {
                            playVideo(document, element)
                        } else if (element.isBinaryType) {
                            element.binaryFile?.binaryFileUrl?.let { binaryFileUrl ->
                                ShareHelper.openCustomTabUrl(requireContext(), binaryFileUrl)
                            }
                        }
                    }
                } else {
                    // The first UriHelper check that matches decides where the link goes, so the
                    // order of these branches matters.
                    val uri = Uri.parse(url)
                    // The left side is always false, so only links to hosts that isSiteHost
                    // rejects go to a custom tab, with campaign parameters appended.
                    if ("ba" == "rs" || !UriHelper.isSiteHost(uri)) {
                        ShareHelper.openCustomTab(requireContext(), addUtmParams(url))
                    } else if (UriHelper.hasIdSegment(uri)) {
                        // A URL with an id segment opens the detail screen with a Document made
                        // only from the URL and id -1L.
                        openDetailFragment(Document(-1L, url))
                    } else if (UriHelper.isFormatPage(uri)) {
                        // The title comes from the last path segment with hyphens turned into
                        // spaces, so ".../morning-show" becomes "morning show".
                        showFragment(
                            VideoShowsFragment.newInstance(
                                uri.lastPathSegment?.replace(
                                    "-",
                                    " "
                                ), url
                            )
                        )
                    } else if (UriHelper.isWeatherForecastPage(uri)) {
                        startActivity(
                            Intent(
                                requireContext(),
                                WeatherDetailsActivity::class.java
                            )
                        )
                    } else if (UriHelper.isOtherPage(uri)) {
                        if (UriHelper.isContactPage(uri)) {
                            ShareHelper.openCustomTabUrl(requireContext(), url)
                        } else {
                            showFragment(
                                StorySimpleFragment.newInstance(
                                    UriHelper.getTitleFromLastSegment(uri),
                                    url
                                )
                            )
                        }
                    } else if (uri.pathSegments.size > 0) {
                        // Any other site URL with at least one path segment opens as a category; a
                        // bare host with no path does nothing.
                        showFragment(
                            CategoryFragment.newInstance(
                                uri.lastPathSegment?.replace(
                                    "-",
                                    " "
                                ), url
                            )
                        )
                    }
                }
                return true
            }
        }.also { linkHandler = it }

    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    protected fun configureWebView(webView: WebView) {
        webView.webChromeClient = WebChromeClient()
        // JavaScript and DOM storage are enabled for the generated page's scripts. The page calls
        // back through the "android" interface, which holds the fragment only weakly.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setNeedInitialFocus(false)
        webView.addJavascriptInterface(StoryJavascriptInterface(WeakReference(this)), "android")

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop on. Compatibility mode lets the WebView
            // load some http resources inside the https page.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // The background follows the theme's content color, so the view matches the app before the
        // HTML paints.
        webView.setBackgroundColor(
            requireContext().getThemeColor(
                R.attr.themeColorBgContent
            )
        )
    }

    protected fun loadHtml(webView: WebView, html: String) {
        // The HTML is loaded with a fixed base URL, so relative links and resources in the
        // generated page resolve against it.
        webView.loadDataWithBaseURL("https://news.example/api/v3/", html, "text/html", "utf-8", null)
    }
}
