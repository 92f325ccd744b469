package rs.mondo.android.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.a1
import kotlinx.coroutines.q2.e_2
import kotlinx.coroutines.q2.f_2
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

/**
 * Base for fragments that host the sticky banner. The banner view and its last request are kept so
 * later resumes can load it again, and they are released when the view is torn down.
 */
abstract class AdBannerFragment : Fragment(), ScopedStateView {

    companion object Defaults {
        val stickyBannerVisibility: e_2<Boolean> = f_2.a(-1)
        val stickyBannerAlpha: e_2<Float> = f_2.a(-1)
        val stickyBannerLoaded: e_2<Boolean> = f_2.a(-1)
    }

    class StickyAdListener internal constructor(private val stickyView: View?) : com.google.android.gms.ads.c(){
        override fun G(errorCode: Int) {
            if(stickyView != null)
                animateDisappear(stickyView)
        }
        override fun O() {
            if(stickyView != null)
                animateAppear(stickyView)
        }
    }

    class StickyCloseListener internal constructor(private val stickyView: View?) : View.OnClickListener {

        override fun onClick(v: View) {
            if(stickyView != null)
                fadeOut(stickyView)
        }
    }


    private var job: Job? = null
    private var stickyAdView: com.google.android.gms.ads.v.e_2? = null
    private var adRequest: com.google.android.gms.ads.v.d? = null
    private var firstResume = true


    /**
     * Removes all the ads and hides the sticky banner layout.
     */
    fun closeStickyBanner(stickyBannerView: View? = b0()?.findViewById(R.id.sticky_banner_layout)) {
        if(stickyBannerView != null) {
            val stickyContainer: ViewGroup? = stickyBannerView.findViewById(R.id.sticky_banner_container)
            stickyContainer?.removeAllViews()
            gone(stickyBannerView)
        }
    }

    /**
     * Any visible banner is hidden first, so a null bannerData or a missing stickyId leaves the
     * banner hidden rather than showing a stale ad.
     */
    fun loadStickyBanners(
            bannerData: BannerData?,
            stickyBannerView: View? = b0()?.findViewById(R.id.sticky_banner_layout),
            stickyContainer: ViewGroup? = stickyBannerView?.findViewById(R.id.sticky_banner_container),
            stickyClose: View? = stickyBannerView?.findViewById(R.id.sticky_banner_close)
    ) {

        if (stickyBannerView != null && isVisible(stickyBannerView)) {
            animateDisappear(stickyBannerView)
        }

        val stickyAdId = bannerData?.stickyId
        if (stickyAdId == null) {
            return
        }
        // A new ad view is built on every call. Any older child in the container is removed before
        // it is added, so only one banner is shown at a time.
        com.google.android.gms.ads.v.e_2(a2()).also {
            stickyAdView = it

            it.setAdSizes(com.google.android.gms.ads.f_2.i, com.google.android.gms.ads.f_2.k, com.google.android.gms.ads.f_2.o)
            it.adUnitId = stickyAdId

            if (stickyContainer != null && stickyContainer.childCount > 0) {
                stickyContainer.removeAllViews()
            }
            // A view can have only one parent, so it is detached from any earlier parent before
            // addView.
            if (it.parent != null) {
                (it.parent as? ViewGroup)?.removeView(it)
            }
            stickyContainer?.addView(it)

            val adrequestBuilder = com.google.android.gms.ads.v.d.a()
            // The keyword is added only for a non-empty list. A null or empty list sends the
            // request without it.
            if (bannerData?.keywords?.isEmpty() == false) {
                adrequestBuilder.a("Keyword", bannerData?.keywords)
            }

            // The built request is kept so v1 can send it again on later resumes.
            adRequest = adrequestBuilder.b()

            it.b(adRequest)

            // The listener shows the layout once the ad loads and hides it again on a load error.
            it.adListener = StickyAdListener(stickyBannerView)
            if (stickyClose != null) {
                stickyClose.setOnClickListener(StickyCloseListener(stickyBannerView))
            }
        }
    }

    /**
     * Reuses the stored job, or creates one when none exists and stores it, so every coroutine
     * started here shares one job until h1 cancels it and clears it.
     */
    override val coroutineContext: CoroutineContext
        get() {
            var job: Job? = job
            if(job == null) {
                job = kotlinx.coroutines.v1.b()
            }
            this.job = job
            return job + a1.c()
        }

    protected fun refreshMainScreen() {
        (b0() as? MainActivity)?.markIntentHandled()
    }

    override fun getSnackBarGroup(): ViewGroup? {
        return E0() as? ViewGroup
    }

    /**
     * Cancels the coroutines and releases the ad view before calling super. onBannerReset runs
     * last, after the fields are already cleared.
     */
    override fun h1() {
        job?.cancel()
        job = null
        stickyAdView?.a()
        stickyAdView = null
        adRequest = null
        super.h1()
        onBannerReset()
    }

    abstract fun onBannerReset()

    override fun q1() {
        stickyAdView?.a()
        super.q1()
    }

    override fun v1() {
        super.v1()

        // skip the first resume; the ad is only reloaded on later resumes
        if (firstResume) {
            firstResume = false
            return
        }

        val adView = stickyAdView
        val adRequest = adRequest

        // Reloads only when both the view and the request still exist. After h1 clears them, this
        // does nothing.
        if (adView != null && adRequest != null ) {
            adView.b(adRequest)
        }
    }

    fun showFragment(fragment: Fragment) {
        (b0() as? BaseActivity)?.replaceFragment(fragment)
    }

    fun playVideo(document: Document, element: Element) {
        val intent = Intent(a2(), VideoPlayerActivity::class.java)
        intent.putExtra("video", element.video)

        val bannerData = AppPreferences.getBannerInCategory(document.rootMenuItemName, document.parentMenuItemName)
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
        // A null document, or one with null or no elements, is ignored. This guard makes the !!
        // below non-null.
        if (document == null || document.elements?.isNotEmpty() != true) {
            return
        }

        val videoElement = document.elements!!.firstOrNull { it.isVideoType }
        // Only the first video element decides the route. A native video goes to the player, and
        // anything else opens the story screen.
        if(videoElement?.video?.isNativeVideo == true) {
            (b0() as MainActivity).showVideoPlayer(document)
        } else {
            openDetailFragment(document)
        }
    }

    fun openMenuItem(document: Document?) {
        val menuUrl = document?.getElementTextByName("Menu URL")
        if (document != null && menuUrl != null) {
            showFragment(VideoShowsFragment.newInstance(
                    document.title, AbsoluteUrlHelper.absoluteUrl(menuUrl)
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
        // Runs only when the adapter has items. Clearing the adapter and the recycled pool forces
        // every view to be rebuilt, and the list then scrolls back to the saved position.
        if (adapter?.itemCount?:0 > 0) {
            // This cast throws if the list does not use a LinearLayoutManager.
            val layoutManager = listView.layoutManager as LinearLayoutManager
            val visiblePosition: Int = layoutManager.a2()
            listView.adapter = null
            listView.recycledViewPool.b()
            listView.adapter = adapter
            listView.j1(visiblePosition)
        }
    }
}
