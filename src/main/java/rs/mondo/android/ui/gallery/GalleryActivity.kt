/*
 * Shows a full-screen, swipeable gallery of the images passed in the intent. When a document is
 * given and its category has a banner configuration, banner pages are mixed in. Selecting a page
 * fills the overlay with source, description and position for image pages, and hides these for
 * banner pages. Share and save act on the document and are hidden when there is none.
 */
package rs.mondo.android.ui.gallery

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_gallery.*
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.news.Banner
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.Image
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.util.FavoriteIconBinder
import rs.mondo.android.util.animateAppear
import rs.mondo.android.util.animateDisappear
import rs.mondo.android.util.gone
import rs.mondo.android.util.isVisible
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class GalleryActivity: BaseActivity() {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // The flags and the no-title feature are set before super.onCreate and setContentView,
        // because requestFeature must come before content is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        val document = intent?.extras?.getParcelable<Document>("document")
        // Without an images list the activity closes at once.
        val images = intent?.extras?.getParcelableArrayList<Image>("images") ?: run {
            finish()
            return
        }
        gallery_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        setSupportActionBar(gallery_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val pagesCount = images.size
        gallery_pager.setPageTransformer(true, DepthPageTransformer())
        val banner: BannerData? = document?.let { AppPreferences.getBannerInCategory(it.rootMenuItemName, it.parentMenuItemName) }

        // A banner page follows every galleryPosition images
        val gallery: ArrayList<Any> = banner?.let { banner ->
            ArrayList<Any>(pagesCount + pagesCount / 3).apply {
                var index = 0
                for (image in images) {
                    add(image)
                    // With galleryPosition 3 and 7 images the pages are I I I B I I I B I, nine in
                    // all; galleryPosition must not be zero or the modulo throws.
                    if (++index % banner.galleryPosition == 0) {
                        this.add(Banner(banner.galleryId))
                    }
                }
            }
        } ?: ArrayList<Any>(images)

        // Passing 1 is the library's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
        // page is resumed.
        gallery_pager.adapter = object: FragmentStatePagerAdapter(supportFragmentManager, 1) {

            override fun getItem(position: Int): Fragment {
                val item = gallery[position]
                return when (item) {
                    is Image -> GalleryFragment.newInstance(item.imageUrl)
                    is Banner -> BannerFragment.newInstance(item.sectionId.orEmpty())
                    else -> Fragment()
                }
            }

            override fun getCount(): Int {
                return gallery.size
            }
        }
        val pageChangeListener = object: ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                val item = gallery[position]
                if (item is Image) {
                    gallery_source.text = getString(R.string.gallery_source, item.copyRight)
                    gallery_source.visible()

                    val description = item.description
                    if (!TextUtils.isEmpty(description)) {
                        gallery_description.text = description
                        gallery_description.visible()
                    } else {
                        gallery_description.gone()
                    }

                    if (pagesCount > 1) {
                        // Paging counts images only: in I I I B I, the fifth page shows 4 of 7
                        // because the banner is skipped.
                        val index = images.indexOf(item)
                        gallery_paging.text = getString(R.string.gallery_paging, index + 1, pagesCount)
                        gallery_paging.visible()
                    } else {
                        gallery_paging.gone()
                    }
                } else {
                    gallery_source.gone()
                    gallery_description.gone()
                    gallery_paging.gone()
                }
            }
        }
        gallery_pager.addOnPageChangeListener(pageChangeListener)
        // The "position" extra indexes images, not pages: with galleryPosition 3, position 4
        // becomes page 5. A position outside images throws.
        val startIndex = gallery.indexOf(images.get(intent?.getIntExtra("position", 0) ?: 0))
        gallery_pager.currentItem = startIndex
        // Calling the listener directly fills the overlay for the start page, because setting
        // currentItem does not always fire it, for example at index 0.
        pageChangeListener.onPageSelected(startIndex)

        document?.let { document ->
            gallery_share.setOnClickListener {
                startShareIntent(document)
            }
            FavoriteIconBinder.setFavoriteIcon(document.id, WeakReference(gallery_save))
            gallery_save.setOnClickListener {
                toggleArchive(document, WeakReference(gallery_save), darkTheme = true)
            }
        } ?: run {
            gallery_share.gone()
            gallery_save.gone()
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            // Home acts as back, and the result still comes from the superclass.
            android.R.id.home -> super.onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    fun toggleOverlay() {
        // The current visibility decides the direction, so each call reverses the last one.
        if (gallery_overlay.isVisible()) {
            gallery_overlay.animateDisappear()
        } else {
            gallery_overlay.animateAppear()
        }
    }
}
