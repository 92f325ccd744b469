/*
 * Base fragment that runs a sticky ad banner inside a layout found in the host activity, and
 * offers helpers that open stories, videos and menu items by swapping fragments or starting
 * activities. loadStickyBanners builds an ad view, puts it in the sticky container, sends a
 * request and keeps the view and request in fields. onPause, onResume and onDestroyView then
 * pause, reload and release them. Coroutines started from the fragment share one job held in a
 * field until onDestroyView cancels it. The companion holds static broadcast channels that any
 * screen can send to or subscribe to.
 */
package rs.mondo.android.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BroadcastChannel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.Element
import rs.mondo.android.ui.category.VideoShowsFragment
import rs.mondo.android.ui.error.ScopedStateView
import rs.mondo.android.ui.story.StoryFragment
import rs.mondo.android.ui.video.VideoPlayerActivity
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.animateDisappear
import rs.mondo.android.util.fadeOut
import rs.mondo.android.util.gone
import rs.mondo.android.util.isVisible
import rs.mondobosna.android.R

abstract class AdBannerFragment : Fragment(), ScopedStateView {

    companion object Defaults {
        /**
         * Capacity -1 is Channel.CONFLATED in kotlinx.coroutines, so each channel keeps only its
         * latest value and hands it to new subscribers.
         */
        val stickyBannerVisibility: BroadcastChannel<Boolean> = BroadcastChannel(-1)
        val stickyBannerAlpha: BroadcastChannel<Float> = BroadcastChannel(-1)
        val stickyBannerLoaded: BroadcastChannel<Boolean> = BroadcastChannel(-1)

        /** The lists redraw (and the archive reloads) when a story is saved or removed. */
        val listUpdates: BroadcastChannel<Unit> = BroadcastChannel(-1)

        /** Whether the video players are muted; the players and the settings' audio switch send it. */
        val muteEvents: BroadcastChannel<Boolean> = BroadcastChannel(-1)
    }

    /**
     * Animates the given view in on load and out on failure; a null view makes both callbacks do
     * nothing.
     */
    class StickyAdListener internal constructor(private val stickyView: View?) : AdListener(){
        override fun onAdFailedToLoad(errorCode: Int) {
            if(stickyView != null)
                stickyView.animateDisappear()
        }
        override fun onAdLoaded() {
            if(stickyView != null)
                stickyView.animateAppear()
        }
    }

    class StickyCloseListener internal constructor(private val stickyView: View?) : View.OnClickListener {

        override fun onClick(v: View) {
            if(stickyView != null)
                stickyView.fadeOut()
        }
    }


    private var job: Job? = null
    private var stickyAdView: PublisherAdView? = null
    private var adRequest: PublisherAdRequest? = null
    /**
     * Never reset by onDestroyView, so after the first resume every later one reloads the ad while
     * both a view and a request exist.
     */
    private var firstResume = true


    /**
     * Removes all the ads and hides the sticky banner layout.
     */
    fun closeStickyBanner(stickyBannerView: View? = activity?.findViewById(R.id.sticky_banner_layout)) {
        // With no activity or no layout, nothing happens; removing the container's views does not
        // destroy the ad view or clear stickyAdView.
        if(stickyBannerView != null) {
            val stickyContainer: ViewGroup? = stickyBannerView.findViewById(R.id.sticky_banner_container)
            stickyContainer?.removeAllViews()
            stickyBannerView.gone()
        }
    }

    fun loadStickyBanners(
            bannerData: BannerData?,
            stickyBannerView: View? = activity?.findViewById(R.id.sticky_banner_layout),
            stickyContainer: ViewGroup? = stickyBannerView?.findViewById(R.id.sticky_banner_container),
            stickyClose: View? = stickyBannerView?.findViewById(R.id.sticky_banner_close)
    ) {

        // The layout is hidden before every load and shown again only by
        // StickyAdListener.onAdLoaded, so a null sticky id leaves it hidden.
        if (stickyBannerView != null && stickyBannerView.isVisible()) {
            stickyBannerView.animateDisappear()
        }

        val stickyAdId = bannerData?.stickyId
        if (stickyAdId == null) {
            return
        }
        // Each call makes a new ad view and stores it in stickyAdView, which is the one onPause,
        // onResume and onDestroyView act on.
        PublisherAdView(requireContext()).also {
            stickyAdView = it

            it.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.FLUID)
            it.adUnitId = stickyAdId

            if (stickyContainer != null && stickyContainer.childCount > 0) {
                stickyContainer.removeAllViews()
            }
            if (it.parent != null) {
                (it.parent as? ViewGroup)?.removeView(it)
            }
            stickyContainer?.addView(it)

            val adrequestBuilder = PublisherAdRequest.Builder()
            // isEmpty() == false is false for a null list, so targeting needs a non-null,
            // non-empty keyword list.
            if (bannerData?.keywords?.isEmpty() == false) {
                adrequestBuilder.addCustomTargeting("Keyword", bannerData?.keywords)
            }

            // The built request is kept so onResume can send it again on later resumes.
            adRequest = adrequestBuilder.build()

            it.loadAd(adRequest)

            // Both listeners act on the whole banner layout, not on the ad view.
            it.adListener = StickyAdListener(stickyBannerView)
            if (stickyClose != null) {
                stickyClose.setOnClickListener(StickyCloseListener(stickyBannerView))
            }
        }
    }

    /**
     * Reuses the stored job, or creates one when none exists and stores it, so every coroutine
     * started here shares one job until onDestroyView cancels it and clears it.
     */
    override val coroutineContext: CoroutineContext
        get() {
            return (job ?: Job().also { job = it }) + Dispatchers.Main
        }

    protected fun refreshMainScreen() {
        (activity as? MainActivity)?.markIntentHandled()
    }

    override fun getSnackBarGroup(): ViewGroup? {
        return view as? ViewGroup
    }

    override fun onDestroyView() {
        // Clearing the view and request here makes a later onResume skip reloading, and the next
        // coroutineContext access creates a new job.
        job?.cancel()
        job = null
        stickyAdView?.destroy()
        stickyAdView = null
        adRequest = null
        super.onDestroyView()
        onBannerReset()
    }

    open fun onBannerReset() {
    }

    override fun onPause() {
        stickyAdView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // skip the first resume; the ad is only reloaded on later resumes
        if (firstResume) {
            firstResume = false
            return
        }

        val adView = stickyAdView
        val adRequest = adRequest

        // Reloads only when both the view and the request still exist. After onDestroyView clears them, this
        // does nothing.
        if (adView != null && adRequest != null ) {
            adView.resume()
            adView.loadAd(adRequest)
        }
    }

    fun showFragment(fragment: Fragment) {
        (activity as? BaseActivity)?.replaceFragment(fragment)
    }

    /**
     * A null root menu name is looked up as an empty string; when no banner data is found, adsUrl
     * is put as null.
     */
    fun playVideo(document: Document, element: Element) {
        val intent = Intent(requireContext(), VideoPlayerActivity::class.java)
        intent.putExtra("video", element.video)

        val bannerData = AppPreferences.getBannerInCategory(document.rootMenuItemName.orEmpty(), document.parentMenuItemName)
        intent.putExtra("adsUrl", bannerData?.videoAdsUrl)
        startActivity(intent)

        refreshMainScreen()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun openDetailFragment(document: Document?) {
        document?.let {
            showFragment(StoryFragment.newInstance(listOf(document)))
        }
    }

    fun openDocument(document: Document?) {
        if (document == null || document.elements?.isNotEmpty() != true) {
            return
        }

        // Only the first video-type element decides: a native video goes to the activity's player,
        // and the cast then needs the activity to be a MainActivity; anything else opens as a
        // story.
        val videoElement = document.elements!!.firstOrNull { it.isVideoType }
        if(videoElement?.video?.isNativeVideo == true) {
            (activity as MainActivity).showVideoPlayer(document)
        } else {
            openDetailFragment(document)
        }
    }

    fun openMenuItem(document: Document?) {
        // Without a Menu URL element, or for a null document, it falls back to openDetailFragment,
        // which ignores null.
        val menuUrl = document?.getElementTextByName("Menu URL")
        if (document != null && menuUrl != null) {
            showFragment(VideoShowsFragment.newInstance(
                    document.title, AbsoluteUrlHelper.toAbsoluteUrl(menuUrl)
            ))
        } else {
            openDetailFragment(document)
        }
    }

    /**
     * Sets the adapter again and scrolls back to the previous position.
     *
     * @param listView the RecyclerView to modify.
     * @param adapter  the adapter to set again.
     */
    protected fun restoreAdapterScroll(listView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        // Elvis binds tighter than >, so a null or empty adapter does nothing; a layout manager
        // that is not a LinearLayoutManager makes the cast throw.
        if (adapter?.itemCount?:0 > 0) {
            val layoutManager = listView.layoutManager as LinearLayoutManager
            val visiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
            // Detaching the adapter and clearing the pool force every view holder to be rebuilt on
            // reattach; the saved first visible position, say 12, is then scrolled back into view.
            listView.adapter = null
            listView.recycledViewPool.clear()
            listView.adapter = adapter
            listView.scrollToPosition(visiblePosition)
        }
    }
}
