/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the string passed to newInstance.
 * Loading is scaled to fit the centre, and the progress bar is hidden whether the load succeeds or
 * fails. Tapping the image asks the hosting GalleryActivity to toggle its overlay.
 */
package rs.mondo.android.ui.gallery

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.util.gone
import rs.mondobosna.android.R

class GalleryFragment : Fragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_gallery_image, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
		// If there are no arguments or the image string is null, nothing is loaded and the
		// progress bar stays visible.
		arguments?.getString(ARG_IMAGE)?.let { image ->
			val request = GlideApp.with(this).load(image).fitCenter()
				.listener(object : RequestListener<Drawable> {
					override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
						rootView.findViewById<ProgressBar>(R.id.galleryImageProgress).gone()
						// Returning false leaves the event unconsumed, so Glide still puts the
						// drawable into the PhotoView.
						return false
					}

					override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
						rootView.findViewById<ProgressBar>(R.id.galleryImageProgress).gone()
						// Returning false here too lets Glide finish its own failure handling
						// after the progress bar is hidden.
						return false
					}
				})
			request.into(rootView.findViewById<PhotoView>(R.id.galleryImage))
			rootView.findViewById<PhotoView>(R.id.galleryImage).apply {
				// The host must be a GalleryActivity. A detached fragment, whose activity is null,
				// turns the tap into a no-op.
				setOnViewTapListener { _, _, _ -> (activity as GalleryActivity?)?.toggleOverlay() }
			}
		}
	}

	companion object {
		private const val ARG_IMAGE = "image"

		/**
		 * The image string is stored even when null, and in that case onViewCreated loads nothing.
		 */
		fun newInstance(image: String?): GalleryFragment {
			val fragment = GalleryFragment()
			val bundle = Bundle()
			bundle.putString(ARG_IMAGE, image)
			fragment.arguments = bundle
			return fragment
		}
	}
}
