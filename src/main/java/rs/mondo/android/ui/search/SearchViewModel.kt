/*
 * Runs paged searches of 20 items for SearchFragment and publishes Resource states to a LiveData.
 * postQuery waits 600 ms for typing to pause, then applyQuery resets to page 1 and either loads or
 * clears the results. loadData replaces the collected documents and newsComponents on page 1 and
 * appends to them on later pages. Its jobs run in GlobalScope, so each is cancelled by hand on a
 * new load and in onCleared.
 */
package rs.mondo.android.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.BannerViewModel

class SearchViewModel : BannerViewModel() {

    /**
     * Created lazily by getLiveResults; until then every set and post below is skipped by the safe
     * call.
     */
    private var resultsLiveData: MutableLiveData<Resource<List<NewsComponent>>>? = null

    private var loadJob: Job? = null

    private var postQueryJob: Job? = null

    /**
     * One-based; nextPage raises it and a failed later page lowers it back.
     */
    private var page = 1

    private var query: String? = null

    var documents: MutableList<Document>? = null

    var newsComponents: MutableList<NewsComponent>? = null

    private fun applyQuery(newQuery: String) {
        page = 1
        query = newQuery
        // Three or more characters start a load. A shorter query cancels any load in progress,
        // sets progress(false) at once and then posts an empty success, which clears the list.
        if (newQuery.length > 2) {
            loadData()
        } else {
            loadJob?.cancel()
            resultsLiveData?.setValue(Resource.progress(false))
            resultsLiveData?.postValue(Resource.success(null))
        }
    }

    private fun loadData() {
        // Cancelling first keeps a stale response from an earlier query or page from being
        // published.
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            // Only page 1 shows the shimmer; later pages rely on the adapter's load-more state.
            if (page == 1) resultsLiveData?.setValue(Resource.progress(true))
            try {
                val resp = Services.instance.getMainApi().search(query, page, 20).await()
                resultsLiveData?.setValue(Resource.progress(false))

                if (resp.isSuccessful) {
                    val docs = resp.body()
                    val items = mutableListOf<NewsComponent>()

                    docs?.forEach { doc ->
                        items.add(NewsComponent(doc).apply {
                            document = doc
                            id = doc.id
                        })
                    }

                    // On page 1 a null body also sets documents to null, which turns later
                    // document clicks into no-ops.
                    if (page == 1) {
                        documents = docs
                        newsComponents = items
                    } else if (docs != null) {
                        documents?.addAll(docs)
                        newsComponents?.addAll(items)
                    }

                    // A full page of 20 results means more may follow
                    resultsLiveData?.postValue(Resource.success(newsComponents, docs?.size == 20))
                } else {
                    // A failed later page is asked for again on the next load-more.
                    if (page > 1) page--
                    resultsLiveData?.setValue(Resource.error())
                }
            } catch (e: Exception) {
                // A cancelled job catches its cancellation here and returns without publishing
                // anything.
                if (!isActive) return@launch
                resultsLiveData?.setValue(Resource.progress(false))
                // Lowers the page the same way as a failed response, so the next load-more asks
                // for this page again.
                if (page > 1) page--
                resultsLiveData?.postValue(Resource.error(e))
            }
        }
    }

    override fun onCleared() {
        postQueryJob?.cancel()
        loadJob?.cancel()
    }

    fun getLiveResults(): LiveData<Resource<List<NewsComponent>>> =
            resultsLiveData ?: MutableLiveData<Resource<List<NewsComponent>>>().also { resultsLiveData = it }

    /**
     * Uses the same three-character threshold as applyQuery and postQuery.
     */
    fun hasValidQuery(): Boolean = (query?.length ?: 0) > 2

    fun isFirstPage(): Boolean = page == 1

    /**
     * Advances the page before loading so the request asks for the next 20 items; a failed load
     * steps it back.
     */
    fun nextPage() {
        page++
        loadData()
    }

    fun postQuery(query: String) {
        // Each call cancels the pending one, so typing "abcd" quickly searches only "abcd", 600 ms
        // after the last key.
        postQueryJob?.cancel()
        if (query.length > 2) {
            // Wait for typing to pause before searching
            postQueryJob = GlobalScope.launch(Dispatchers.Main) {
                delay(600)
                applyQuery(query)
            }
        } else {
            applyQuery(query)
        }
    }

}
