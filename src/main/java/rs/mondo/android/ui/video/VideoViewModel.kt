/*
 * Loads a video document and the pages that follow it from the main API, accumulating the
 * non-document components across pages. getContent creates the content LiveData once and starts a
 * load, and loadNextPage follows the next link of the last accumulated item. Each load cancels the
 * one before it, so only the newest load posts results. Every success posts just the newly fetched
 * page, together with a flag saying whether more pages follow. Comment URLs found in the response
 * go to commentUrlsLiveData.
 */
package rs.mondo.android.ui.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rs.mondo.android.models.comments.CommentUrls
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.BannerViewModel

class VideoViewModel : BannerViewModel() {
    private var contentLiveData: MutableLiveData<Resource<List<NewsComponent>>>? = null

    val commentUrlsLiveData = MutableLiveData<CommentUrls>()

    /**
     * All components fetched so far, in page order. The next link of the last element decides
     * whether there is a next page and where it is.
     */
    private var items: MutableList<NewsComponent>? = null

    /**
     * True while more pages are expected. While it is true, the progress states are skipped, so
     * later pages load without a progress indicator.
     */
    private var loading: Boolean = false

    private var loadJob: Job? = null

    override fun onCleared() {
        loadJob?.cancel()

        super.onCleared()
    }

    fun getContent(documentId: String): LiveData<Resource<List<NewsComponent>>> {
        if (contentLiveData == null) {
            contentLiveData = MutableLiveData()
        }

        // Each call starts a load and cancels any load in flight, even when the LiveData already
        // existed.
        loadContent(documentId)

        return contentLiveData!!
    }

    private fun loadContent(url: String) {
        loadJob?.cancel()

        loadJob = launch {
            try {
                if (!loading) {
                    contentLiveData?.value = Resource.progress(true)
                }

                val response = Services.instance.getMainApi().getDocument(url).await()

                if (!loading) {
                    contentLiveData?.value = Resource.progress(false)
                }

                response.takeIf { it.isSuccessful }?.also {
                    // Document components are dropped from every page.
                    val newItems = it.body()?.asSequence()?.filter { !it.isDocumentComponent }?.toMutableList()

                    // A null or empty accumulated list is replaced by the new page; otherwise a
                    // non-empty page is appended.
                    if (items != null) {
                        if (items!!.isNotEmpty()) {
                            if (newItems?.isNotEmpty() == true) {
                                items!!.addAll(newItems)
                            }
                        } else {
                            items = newItems
                        }
                    } else {
                        items = newItems
                    }

                    // The && stops before hasNextPage when the page is empty or null, so
                    // hasNextPage runs only once items holds elements. Example: 10 items whose
                    // last one has a next link give true; an empty following page gives false.
                    loading = newItems?.isNotEmpty() == true && hasNextPage()

                    // Only the new page is posted, not the accumulated list, with loading as the
                    // more-pages flag.
                    contentLiveData?.postValue(
                        Resource.success(newItems, loading)
                    )

                    // Comment URLs are searched in the full body, document components included.
                    it.body()?.find { it.isCommentComponent }?.nextUrls?.let {
                        commentUrlsLiveData.postValue(it)
                    }
                } ?: run {
                    contentLiveData?.value = Resource.error(null)
                }
            } catch (e: Exception) {
                // A load cancelled by a newer one or by onCleared posts nothing.
                if (e is CancellationException) throw e
                contentLiveData?.value = Resource.progress(false)

                contentLiveData?.postValue(
                    Resource.error(e)
                )
            }
        }
    }

    private fun getNextUrl(): String {
        return items?.let {
            it[it.size - 1].next ?: ""
        } ?: ""
    }

    private fun hasNextPage(): Boolean {
        // Expects items to be set; an empty list means there is no next page.
        if (items!!.size <= 0) return false

        val lastItem = items!![items!!.size - 1]

        return !lastItem.next.isNullOrBlank()
    }

    fun loadNextPage() {
        // A load starts only when the last item has a non-blank next link, so getNextUrl's empty
        // fallback is never requested here.
        if (hasNextPage()) {
            loadContent(getNextUrl())
        }
    }
}
