/*
 * Holds a gallery id and its image list, and parcels them as a long followed by a typed list,
 * which the protected Parcel constructor called by CREATOR reads back in the same order.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class PhotoGallery : ParcelableDefaults {
  var galleryId: Long = 0

  var images: List<Image>? = null

  constructor()
  /**
   * Returns null when images is null or empty.
   */
  fun getFirstImage(): Image? {
    return images?.firstOrNull()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(galleryId)
    dest.writeTypedList(images)
  }

  protected constructor(parcel: Parcel) {
    galleryId = parcel.readLong()
    images = parcel.createTypedArrayList(Image.CREATOR)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PhotoGallery> = object : Parcelable.Creator<PhotoGallery> {
      override fun createFromParcel(source: Parcel): PhotoGallery {
        return PhotoGallery(source)
      }

      override fun newArray(size: Int): Array<PhotoGallery?> {
        return arrayOfNulls(size)
      }
    }
  }
}
