/*
 * Shows an article's favorite icon as on or off, depending on whether the read-document table has
 * a row for its id, and uses the gallery drawables when asked. A cleared view reference means
 * nothing is set.
 */
package rs.mondo.android.util

import android.widget.ImageView
import rs.mondo.android.db.MondoDatabase
import rs.mondobosna.android.R
import java.lang.ref.WeakReference

object FavoriteIconBinder {

    fun setFavoriteIcon(articleId: Long?, imageViewRef: WeakReference<ImageView>?, isGalleryPage: Boolean = false) {
        if (isFavorite(articleId)) {
            imageViewRef?.get()?.setImageResource(if (isGalleryPage) R.drawable.ic_favorite_gallery_on else R.drawable.ic_favorite_on)
        } else {
            imageViewRef?.get()?.setImageResource(if (isGalleryPage) R.drawable.ic_favorite_gallery_off else R.drawable.ic_favorite_off)
        }
    }

    /**
     * A null id counts as not a favorite without querying the database, so the off icon is chosen.
     */
    private fun isFavorite(articleId: Long?) = articleId?.let { MondoDatabase.getInstance().readDocumentDao.findById(it) } != null
}
