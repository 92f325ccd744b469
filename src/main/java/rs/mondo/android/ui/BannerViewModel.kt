/*
 * Splices ad banner components into a news list at positions taken from banner data, and runs
 * coroutines in a scope tied to the view model's life. injectBanners has addBannerComponent
 * collect (index, component) pairs, then inserts them in the order collected.
 */
package rs.mondo.android.ui

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.news.NewsComponent

/**
 * Coroutines run on the main thread under one job, which is cancelled in onCleared.
 */
abstract class BannerViewModel : ViewModel(), CoroutineScope {

    /**
     * Injects the banners based on the position value.
     */
    fun injectBanners(
            bannerData: BannerData?,
            contentList: MutableList<NewsComponent>,
            isHomeScreen: Boolean,
            isCommentPage: Boolean = false
    ) {
        bannerData?.let {
            val components = ArrayList<Pair<Int, NewsComponent>>()
            if (!isHomeScreen) {
                // Off the home screen the top and first slots are added and kept even past the
                // list end. Comment pages read the comment positions instead of the list ones, and
                // keep slots 2 and 3 only when they fall inside the list.
                addBannerComponent(components, bannerData.listPositionTopId, if (!isCommentPage) bannerData.listPositionTop else bannerData.commentPositionTop, bannerData.keywords, contentList, true)
                addBannerComponent(components, bannerData.listPosition1Id, if (!isCommentPage) bannerData.listPosition1 else bannerData.commentPosition1, bannerData.keywords, contentList, true)
            }
            addBannerComponent(components, bannerData.listPosition2Id, if (!isCommentPage) bannerData.listPosition2 else bannerData.commentPosition2, bannerData.keywords, contentList, !isCommentPage)
            addBannerComponent(components, bannerData.listPosition3Id, if (!isCommentPage) bannerData.listPosition3 else bannerData.commentPosition3, bannerData.keywords, contentList, !isCommentPage)
            // Indices are positions in the original list, so each insert is shifted by the count
            // already added; this holds only while the collected positions ascend. Example: a list
            // of size 10 with positions 0, 3, 7 and 20 gets inserts at 0, 4, 9 and 13, the last at
            // the end.
            var offset = 0
            for ((index, component) in components) {
                contentList.add(index + offset, component)
                offset += 1
            }
        }

    }

    private fun addBannerComponent(
            components: MutableList<Pair<Int, NewsComponent>>,
            bannerId: String?,
            bannerPosition: Int,
            bannerKeywords: List<String>?,
            contentList: List<NewsComponent>,
            ignoreIfNotExist: Boolean
    ) {
        // A blank or null id, or a negative position, adds nothing.
        if (bannerId == null || bannerId.isBlank() || bannerPosition < 0) {
            return
        }

        // ads have negative ids
        val component = NewsComponent().apply {
            // The id is minus the position, so banners at equal positions share an id.
            id = -bannerPosition.toLong()
            setBanner(bannerId, bannerKeywords)
            template = "DFPBanner"
        }
        when {
            // A position at or past the list end becomes the end index when ignoreIfNotExist is
            // true and is dropped otherwise; for example, size 5 with position 8 gives index 5.
            bannerPosition < contentList.size -> components.add(bannerPosition to component)
            ignoreIfNotExist -> components.add(contentList.size to component)
        }
    }

    private val job = Job()

    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
