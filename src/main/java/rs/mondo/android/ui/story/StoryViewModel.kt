/*
 * Loads a story document from the main API and exposes it per URL as LiveData of Resource states,
 * inserting two banner placeholders into the component list. getDocumentLiveData creates one
 * LiveData per URL and starts its first load. loadDocument can run a load again, but only for URLs
 * that are already registered. Loads run as coroutines on the main dispatcher under one
 * SupervisorJob, which onCleared cancels after dropping the cached LiveData. Each load emits
 * progress(true), then progress(false), then either success with the modified list or an error.
 */
package rs.mondo.android.ui.story

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services

class StoryViewModel : ViewModel(), CoroutineScope {
    /**
     * Keyed by document URL. An entry exists only after getDocumentLiveData has been called for
     * that URL.
     */
    private val liveDataMap = mutableMapOf<String, MutableLiveData<Resource<List<NewsComponent>>>>()

    private val loadJob: CompletableJob

    init {
        // A SupervisorJob keeps one failed load from cancelling the loads for other URLs.
        loadJob = SupervisorJob()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + loadJob

    override fun onCleared() {
        liveDataMap.clear()
        loadJob.cancel()

        super.onCleared()
    }

    fun getDocumentLiveData(documentUrl: String): LiveData<Resource<List<NewsComponent>>> {
        // A second call for the same URL returns the existing LiveData without loading again.
        return liveDataMap[documentUrl] ?: run {
            MutableLiveData<Resource<List<NewsComponent>>>().also {
                liveDataMap[documentUrl] = it
                // The entry must be in the map first, because loadDocument looks the LiveData up
                // there and does nothing when it is missing.
                loadDocument(documentUrl)
            }
        }
    }

    fun loadDocument(documentUrl: String) {
        liveDataMap[documentUrl]?.let { mutableLiveData ->
            launch {
                try {
                    mutableLiveData.value = Resource.progress(true)

                    val response = Services.instance.getMainApi().getDocument(documentUrl).await()

                    mutableLiveData.value = Resource.progress(false)

                    when {
                        response.isSuccessful -> {
                            response.body()?.takeIf { it.isNotEmpty() }?.let {
                                val documentComponent = it.find { it.isDocumentComponent }

                                val document = documentComponent?.document
                                    ?: documentComponent?.documents?.firstOrNull()

                                // Banner settings are looked up by the document's root and parent
                                // menu names. When nothing matches, both wrappers get null ids and
                                // keywords.
                                val bannerData: BannerData? = AppPreferences.getBannerInCategory(document?.rootMenuItemName, document?.parentMenuItemName)

                                val wrapperBanner2 = NewsComponent(Document()).apply { setBanner(bannerData?.listPosition2Id, bannerData?.keywords) }
                                val wrapperBanner3 = NewsComponent(Document()).apply { setBanner(bannerData?.listPosition3Id, bannerData?.keywords) }

                                // indexOfFirst gives -1 when there is no document component, so
                                // the banner then goes to index 0. Example: [document, text,
                                // comments] becomes [document, banner2, text, comments].
                                val insertAt1 = it?.indexOfFirst { it.isDocumentComponent }
                                insertAt1?.let { position ->
                                    it.add(position + 1, wrapperBanner2)
                                }

                                // Without a comment component this banner is left out.
                                val insertAt3 = it?.indexOfFirst { it.isCommentComponent }
                                // The comment index is taken after the first insertion. In the
                                // example above it is 3, so banner3 lands at index 4, the end of
                                // the list.
                                insertAt3?.takeIf { position -> position >= 0 }?.let { position ->
                                    it.add(position + 1, wrapperBanner3)
                                }

                                mutableLiveData.postValue(Resource.success(it))
                            } ?: kotlin.run {
                                // A successful response with a null or empty body is reported as
                                // an error that carries no exception.
                                mutableLiveData.value = Resource.error(null)
                            }
                        }
                        else -> {
                            // A non-successful HTTP response also posts an error with no
                            // exception, after progress(false) has already been set.
                            mutableLiveData.value = Resource.error(null)
                        }
                    }
                } catch (e: Exception) {
                    mutableLiveData.value = Resource.progress(false)

                    mutableLiveData.postValue(
                        Resource.error(e)
                    )
                }
            }
        }
    }
}
