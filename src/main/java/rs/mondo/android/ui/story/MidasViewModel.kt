/*
 * Fetches the first Midas result once per ViewModel and publishes its articles, then its ads, as
 * one StoryItem list through LiveData. The work runs on the main dispatcher under a Job that
 * onCleared cancels.
 */
package rs.mondo.android.ui.story

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rs.mondo.android.StoryItem
import rs.mondo.android.resource.Services

class MidasViewModel : ViewModel(), CoroutineScope {

    private var liveData: MutableLiveData<List<StoryItem>>? = null
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun loadItems(url: String): LiveData<List<StoryItem>> {
        // Only the first call creates the LiveData and starts a fetch; later calls, even with
        // another url, get the same LiveData.
        if (liveData == null) {
            liveData = MutableLiveData()
            fetchItems(url)
        }
        return liveData!!
    }

    private fun fetchItems(url: String) = liveData?.let { liveData ->
        launch {
            try {
                Services.midasApi.getMidasData(url).await().firstOrNull()?.run {
                    val storyItems = ArrayList<StoryItem>()
                    articles?.map { StoryItem(it.name, it.url, it.imageUrl) }?.let { storyItems.addAll(it) }
                    ads?.map { StoryItem(it.name, it.url, it.imageUrl) }?.let { storyItems.addAll(it) }
                    // Set only when a first result exists, so an empty response or a thrown
                    // exception leaves the value unset.
                    liveData.value = storyItems
                }
            } catch (ignored: Exception) {
            }
        }
    }

}
