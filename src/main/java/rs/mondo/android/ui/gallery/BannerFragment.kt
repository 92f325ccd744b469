/*
 * Shows a medium-rectangle ad page inside the gallery pager, using the ad unit id passed as the
 * "id" argument. The ad view is created and loaded each time the fragment's view is created, and
 * it is added to gallery_container. Its listener hides the placeholder and progress views once the
 * ad answers. Without an "id" argument no ad is requested and the inflated layout stays unchanged.
 */
package rs.mondo.android.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import kotlinx.android.synthetic.main.fragment_gallery_banner.*
import rs.mondo.android.util.gone
import rs.mondobosna.android.R

class BannerFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gallery_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString("id")?.let { bannerId ->
            val adView = PublisherAdView(context)
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE)
            adView.adUnitId = bannerId
            val requestBuilder = PublisherAdRequest.Builder()
            adView.adListener = object: AdListener() {
                // Only the progress is hidden on failure; the placeholder stays in place of the
                // ad. The pager may have destroyed the page's view by the time the ad answers.
                override fun onAdFailedToLoad(errorCode: Int) {
                    gallery_banner_progress?.gone()
                }

                override fun onAdLoaded() {
                    // On success both the placeholder and the progress are hidden, so only the ad
                    // remains visible.
                    gallery_banner_placeholder?.gone()
                    gallery_banner_progress?.gone()
                }
            }
            adView.loadAd(requestBuilder.build())
            // Index 0 places the ad before any children already in the container.
            gallery_container.addView(adView, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Keeping the id in arguments means it is restored when the pager's state adapter
         * recreates the fragment.
         */
        fun newInstance(id: String): BannerFragment {
            val instance = BannerFragment()
            val args = Bundle()
            args.putString("id", id)
            instance.arguments = args
            return instance
        }
    }
}
