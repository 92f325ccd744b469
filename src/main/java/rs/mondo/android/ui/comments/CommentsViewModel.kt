/*
 * Loads an article's comments page by page and publishes the accumulated list as LiveData of
 * Resource. observeComments creates the LiveData and starts a load only on its first call.
 * changeSortOrder and refreshComments clear the list and load from the given URL. loadNextPage
 * takes the next link from the last page's first comment and appends the result. isRefreshing is
 * true only for these appends, where no progress states are emitted. Each load cancels the
 * previous job, so one request runs at a time.
 */
package rs.mondo.android.ui.comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.BannerViewModel

class CommentsViewModel : BannerViewModel() {

    private var liveComments: MutableLiveData<Resource<List<NewsComponent>>>? = null
    private var isRefreshing: Boolean = false
    /**
     * The first successful page becomes this list itself; later pages are appended, and clear()
     * keeps the list object so a reload fills it again.
     */
    private var comments: MutableList<NewsComponent>? = null
    /** The last page loaded; its first comment carries the next page's links. */
    private var lastPage: List<NewsComponent>? = null
    private var loadJob: Job? = null
    /**
     * Chooses which next-page link getNextPageUrl reads; set only by changeSortOrder.
     */
    private var sortOrder: Int = 0
    private var articleId: String? = null
    private var sectionId: String? = null

    fun changeSortOrder(sortOrder: Int, url: String?) {
        this.sortOrder = sortOrder
        comments?.clear()
        isRefreshing = false
        loadComments(url)
    }

    /**
     * articleId and sectionId are updated on every call for the banner lookup, but url is used
     * only on the first call, when the LiveData is created.
     */
    fun observeComments(url: String?, articleId: String?, sectionId: String?): LiveData<Resource<List<NewsComponent>>> {
        this.articleId = articleId
        this.sectionId = sectionId
        var result = liveComments
        if (result == null) {
            result = MutableLiveData<Resource<List<NewsComponent>>>()
            liveComments = result
            loadComments(url)
        }
        return result
    }

    private fun loadComments(url: String?) {
        loadJob?.cancel()
        if (!isRefreshing) {
            // Progress is set synchronously with value, while results below are delivered with
            // postValue.
            liveComments?.value = Resource.progress(true)
        }

        loadJob = launch {
            try {
                val result = Services.instance.mainApi.getComments(url).await()
                if (!isRefreshing) {
                    liveComments?.value = Resource.progress(false)
                }
                if (result.isSuccessful) {
                    val body = result.body()
                    lastPage = body
                    if (comments == null) {
                        comments = body
                    } else if (body != null) {
                        comments?.addAll(body)
                    }
                    val banner = AppPreferences.getBannerInCategory(articleId, sectionId)
                    if (banner != null && body != null && body.isNotEmpty()) {
                        // Banners are injected only when one is configured for this article or
                        // section and the page has comments; isRefreshing tells injectBanners
                        // whether this is an appended page.
                        injectBanners(banner, body, isRefreshing, true)
                    }

                    // A page counts as having more only if it is non-empty and its first comment's
                    // link for the current sort order is non-blank; an empty page ends paging even
                    // if a link exists.
                    val hasMore = body != null && body.isNotEmpty() && hasNextPage()
                    liveComments?.postValue(Resource.success(comments, hasMore))
                } else {
                    liveComments?.postValue(Resource.error(null, isRefreshing))
                }
            } catch (e: Exception) {
                // A cancelled job surfaces here as an exception; once the coroutine is no longer
                // active, nothing is emitted, so a superseded load stays silent.
                if (!isActive) return@launch
                if (!isRefreshing) {
                    liveComments?.value = Resource.progress(false)
                }
                liveComments?.postValue(Resource.error(e, isRefreshing))
            }
        }
    }

    fun cancelLoading() {
        loadJob?.cancel()
    }

    private fun hasNextPage(): Boolean {
        val nextPageUrl: String? = getNextPageUrl()
        return !nextPageUrl.isNullOrBlank()
    }

    /**
     * The next-page link is read from the first comment of the last page, with the link chosen by
     * sort order; any order other than 0, 1 or 2 has no next page.
     */
    private fun getNextPageUrl(): String? {
        val comment = lastPage?.firstOrNull() ?: return null
        val urls = comment.nextUrls ?: return null
        return when (sortOrder) {
            0 -> urls.chronologicalTreeDescending
            1 -> urls.chronologicalLinearDescending
            2 -> urls.recomendedTreeDescending
            else -> null
        }
    }

    fun loadNextPage() {
        // With no next link this returns before isRefreshing changes, so nothing is loaded.
        val nextPageUrl: String = getNextPageUrl() ?: return
        isRefreshing = true
        loadComments(nextPageUrl)
    }

    fun refreshComments(url: String?) {
        comments?.clear()
        isRefreshing = false
        loadComments(url)
    }
}
