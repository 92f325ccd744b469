/*
 * Loads a feed of news components page by page and exposes it to the screen as one LiveData of
 * Resource states. loadNews creates the LiveData and fetches the first page once. loadNextPage
 * follows the next link of the loaded list, and refresh empties the list and fetches again; all
 * three go through loadNewsList. Each fetched page passes through processNewsList, which injects
 * banners keyed by the feed url, fills in missing ids and view types, and reshapes the page for
 * the simple, tablet or phone layout before it is appended to newsList. processNewsList reads
 * isPaginating and compactMode, so both must be set before a load starts.
 */
package rs.mondo.android.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.BannerViewModel
import rs.mondo.android.util.DimensionUtils

/**
 * Holds the paginated news list of a feed, with its banners and the layouts of the simple,
 * compact and tablet modes.
 */
class NewsListViewModel : BannerViewModel() {

    /**
     * Created only by the first loadNews call; every later loadNews call returns this same
     * instance without fetching again.
     */
    private var newsLiveData: MutableLiveData<Resource<List<NewsComponent>>>? = null
    /**
     * Holds every processed page in order. The first successful page becomes this list, later
     * pages are appended to it, and refresh empties it rather than replacing it.
     */
    private var newsList: MutableList<NewsComponent>? = null
    /**
     * Set to the first loaded url and used as the banner lookup key; refresh and later pages never
     * change it.
     */
    private var sectionKey: String? = null
    private var compactMode: Boolean = false
    /**
     * Becomes true when loadNextPage fetches and turns false only after refresh or the first
     * loadNews. While it is true, loads post no progress states, errors carry it as true, and the
     * first item is not retyped.
     */
    private var isPaginating: Boolean = false

    /** Component ViewType the adapter needs to bind it, derived from what it really is. */
    private fun viewTypeOf(c: NewsComponent): Int = when {
        // The checks run in this order and the first true flag wins, so a component with both
        // isMainHeadBoxBig and isMainHeadBox gets 2. A component that matches none of them gets 0.
        c.isMainHeadBoxBig -> 2
        c.isMainHeadBox -> 1
        c.isBigAndList -> 3
        c.isBigAndListBig -> 4
        c.isBigAndListLead -> 5
        c.isBigAndListLeadBig -> 6
        c.isPurpleSlider -> 7
        c.isSimpleSlider -> 8
        c.isBigSlider -> 9
        c.isBigSliderLead -> 10
        c.isPhotoItem -> 11
        c.isPhotoGalleriesSlider -> 12
        c.isVideoItem -> 13
        c.isVideoSimpleItem -> 14
        c.isVideoPager -> 16
        c.isVideoSlider -> 17
        c.isVideoShows -> 18
        c.isVideoWithSlider -> 19
        c.isBreaking -> 20
        c.isBreakingSimple -> 21
        c.isBreakingBig -> 22
        c.isBreakingVideo -> 23
        c.isColumnist -> 30
        c.isSimpleBox -> 31
        c.isShop -> 40
        c.isExchangeRate -> 32
        c.isWeather -> 33
        c.isBanner -> 50
        c.isSection -> 60
        c.isFooter -> 61
        c.isMenuTagSlider -> 62
        c.isExternalAllSmall -> 63
        else -> 0
    }

    private fun nextPageUrl(): String? {
        val list = newsList ?: return null
        // Banners may sit at the end of a page and carry no next link, so the link comes from the
        // last non-banner component; for [A, B, banner] it is B.next.
        val lastObject = list.lastOrNull()
        return when {
            lastObject == null -> null
            lastObject.isBanner -> {
                if (list.size >= 2) {
                    for (i in list.size - 2 downTo 0) {
                        val component = list[i]
                        if (!component.isBanner) {
                            return component.next
                        }
                    }
                }
                // Reached when the list holds only banners, including a single banner alone, so
                // there is no next link.
                null
            }
            else -> lastObject.next
        }
    }

    /**
     * A blank link counts as no next page, the same test loadNextPage applies before it fetches.
     */
    private fun hasNextPage(): Boolean {
        val nextPageUrl = nextPageUrl()
        return !nextPageUrl.isNullOrBlank()
    }

    private fun loadNewsList(url: String) {
        // Progress is shown only for first loads and refreshes, so a paging load leaves the
        // current list on screen.
        val useProgress = !isPaginating
        if (useProgress) {
            newsLiveData?.postValue(Resource.progress(true))
        }
        launch {
            try {
                val response = Services.instance.getNewsList(url).await()
                // isPaginating is read again after the await, so a refresh or next-page call made
                // in the meantime changes which states this load posts.
                if (!isPaginating) {
                    newsLiveData?.value = Resource.progress(false)
                }
                if (response.isSuccessful) {
                    // A null body gives null here, which leaves newsList as it was and reports no
                    // further page.
                    val newsList = processNewsList(response.body())
                    if (this@NewsListViewModel.newsList == null) {
                        this@NewsListViewModel.newsList = newsList
                    } else {
                        newsList?.let { this@NewsListViewModel.newsList?.addAll(it) }
                    }
                    // This is computed after the append, so hasNextPage reads the tail of the page
                    // just added. An empty page reports no next page even when the older tail
                    // still has a link.
                    val notEmpty = (newsList != null && newsList.isNotEmpty() && hasNextPage())
                    newsLiveData?.setValue(Resource.success(this@NewsListViewModel.newsList, notEmpty))
                } else {
                    newsLiveData?.setValue(Resource.error(null, isPaginating))
                }
            } catch (e: Exception) {
                // When the coroutine is no longer active, the failure is dropped and no state is
                // posted.
                if (!isActive) return@launch
                if (!isPaginating) {
                    newsLiveData?.value = Resource.progress(false)
                }
                newsLiveData?.setValue(Resource.error(e, isPaginating))
            }
        }
    }

    private fun processNewsList(rawList: MutableList<NewsComponent>?): MutableList<NewsComponent>? {
        if (rawList == null) return null
        // Banners are injected before the loop below, so they also receive ids and view types;
        // injectBanners is also passed isPaginating.
        sectionKey?.let { key ->
            val banner = AppPreferences.getBannerByKey(key)
            if (banner != null) {
                injectBanners(banner, rawList, isPaginating)
            }
        }
        // Components without an id (-1) take the id of their document, else of their first nested
        // document, else their hash; an unresolved viewType (-1) is derived from the component's kind.
        rawList.forEach { component ->
            if (component.id == -1L) {
                component.id = (
                    component.document?.id
                        ?: component.documents?.firstOrNull()?.id
                        ?: component.hashCode().toLong()
                )
            }
            if (component.viewType == -1) {
                component.viewType = viewTypeOf(component)
            }
        }
        // Simple mode flattens components into one item per nested document. Tablet mode keeps
        // components whole but overwrites their view types. The phone layout only drops empty
        // components.
        return if (AppPreferences.isSimpleMode) {
            val list = rawList
                .asSequence()
                .flatMap { component ->
                    val subList = component.documents
                    // compact mode uses type 14; video and breaking components get their own types.
                    val viewTypeItem = when {
                        compactMode -> 14
                        component.isVideoComponent -> 15
                        component.isAnyBreaking -> 21
                        else -> 0
                    }
                    // These kinds pass through as they are, keeping the view type filled in by the
                    // loop above.
                    if (component.isBanner
                            || component.isShop
                            || component.isVideoShowHeader
                            || component.isColumnBiography
                            || component.isWeather
                            || component.isExchangeRate
                            || component.isSection
                            || component.isFooter
                    ) {
                        return@flatMap sequenceOf(component)
                    }

                    // Breaking components stay whole even when they hold nested documents. A
                    // component with neither nested documents nor a document is dropped.
                    if (subList.isNullOrEmpty() || component.isAnyBreaking) {
                        component.viewType = viewTypeItem
                        if (component.document != null) {
                            return@flatMap sequenceOf(component)
                        } else {
                            return@flatMap emptySequence()
                        }
                    }

                    // Each nested document becomes its own item built from its parent. In compact
                    // mode, a component with three documents yields three items of type 14.
                    return@flatMap subList
                        .asSequence()
                        .map { detail ->
                            NewsComponent(component, detail, viewTypeItem)
                        }
                }
                .toMutableList()

            // The whole flattened page is scanned, so a single breaking item anywhere keeps the
            // first item's type unchanged.
            val hasExceptional = list.any { component ->
                component.isColumnBiography || component.isAnyBreaking
            }
            // On a first, non-compact page the top item gets type 4 unless the list holds a
            // column biography or breaking news.
            list.firstOrNull()?.also { first ->
                if (!isPaginating && !compactMode) {
                    if (!hasExceptional) {
                        first.viewType = 4
                    }
                }
            }

            list
        } else {
            if (DimensionUtils.isTablet()) {
                rawList.mapNotNull { component ->
                    if (component.isBanner
                            || component.isWeather
                            || component.isExchangeRate
                            || component.isSimpleBox
                            || component.isColumnist
                            || component.isSection
                            || component.isFooter
                            || component.isAnySlider
                    ) {
                        return@mapNotNull component
                    }
                    // Components outside the listed kinds are kept only if they have a document or
                    // nested documents; they are not flattened, and their view type is
                    // overwritten.
                    val documents = component.documents
                    if (component.document != null || !documents.isNullOrEmpty()) {
                        val viewTypeItem = when {
                            compactMode -> 14
                            component.isVideoComponent -> 15
                            component.isAnyBreaking -> 21
                            else -> 5
                        }
                        component.viewType = viewTypeItem
                        component
                    } else {
                        null
                    }
                }.toMutableList()
            } else {
                // drops components with viewType 0 that have no document and no documents
                rawList.removeAll { it.viewType == 0 && it.document == null && it.documents.isNullOrEmpty() }
                // removeAll edits the raw list in place, so the list returned is the same object
                // the response body produced.
                rawList
            }
        }
    }

    fun loadNews(url: String): LiveData<Resource<List<NewsComponent>>> {
        if (newsLiveData == null) {
            newsLiveData = MutableLiveData()
            sectionKey = url
            isPaginating = false
            loadNewsList(url)
        }
        return newsLiveData!!
    }

    /**
     * Documents of the loaded components that have a story page, in list order; native videos of
     * nested documents and of video show components are left out.
     */
    fun collectDocuments(): List<Document> {
        val list = mutableListOf<Document>()
        newsList
            ?.filterNot { it.isComponentWithoutStoryPage }
            ?.forEach { newsComponent ->
                val document = newsComponent.document
                // A missing or external document falls back to the nested documents, with native
                // videos filtered out.
                if (document == null || document.isExternal) {
                    val documents = newsComponent.documents
                    if (!documents.isNullOrEmpty()) {
                        list.addAll(documents.filter { !it.isNativeVideo })
                    }
                } else if (!document.isNativeVideo || !newsComponent.isVideoShows) {
                    list.add(document)
                }
            }
        return list
    }

    /** Index of [vid] in [documents], or 0 if absent (so the pager never starts out of range). */
    fun indexOfDocument(documents: List<Document>?, vid: Long?): Int {
        if (documents == null) return 0
        // A null vid matches nothing and gives 0; when ids repeat, the first match is used.
        val index = documents.indexOfFirst { vid != null && it.id == vid }
        return if (index >= 0) index else 0
    }

    fun isPaginating(): Boolean = isPaginating

    fun isCompactMode(): Boolean = compactMode

    /** Loads the next page; no-op if the current page has no "next" link. */
    fun loadNextPage() {
        val nextPageUrl = nextPageUrl()
        if (!nextPageUrl.isNullOrBlank()) {
            // Set before loading so that processNewsList treats the page as a continuation; it
            // stays true until refresh.
            isPaginating = true
            loadNewsList(nextPageUrl)
        }
    }

    /** Discards the loaded pages and fetches [url] again. */
    fun refresh(url: String) {
        // The list object is kept and emptied, so the next successful page is appended into it.
        // sectionKey and the LiveData are reused.
        newsList?.clear()
        isPaginating = false
        loadNewsList(url)
    }

    /** Toggles the compact mode. */
    fun setCompactMode(compactMode: Boolean) {
        // Only pages processed after this call use the new mode. Components already in newsList
        // keep their view types until a refresh.
        this.compactMode = compactMode
    }
}
