/*
 * Carries display settings for a component: a hex colour string, a load-more flag, an all-news URL
 * and light and dark logo images. writeToParcel and the Parcel constructor must keep the same
 * field order, with the flag stored as a single byte.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class Properties : ParcelableDefaults {
  var hexColor: String? = null

  var loadMore = false

  var allNewsUrl: String? = null

  var staticImageLogo: Image? = null

  var staticImageLogoDarkTheme: Image? = null

  constructor()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(hexColor)
    dest.writeByte((if (loadMore) 1 else 0).toByte())
    dest.writeString(allNewsUrl)
    // writeParcelable writes a null marker for a missing logo, and readParcelable turns it back
    // into null.
    dest.writeParcelable(staticImageLogo, flags)
    dest.writeParcelable(staticImageLogoDarkTheme, flags)
  }

  constructor(parcel: Parcel) {
    hexColor = parcel.readString()
    // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
    loadMore = parcel.readByte().toInt() != 0
    allNewsUrl = parcel.readString()
    staticImageLogo = parcel.readParcelable(Image::class.java.classLoader)
    staticImageLogoDarkTheme = parcel.readParcelable(Image::class.java.classLoader)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Properties> = object : Parcelable.Creator<Properties> {
      override fun createFromParcel(source: Parcel): Properties {
        return Properties(source)
      }

      override fun newArray(size: Int): Array<Properties?> {
        return arrayOfNulls(size)
      }
    }
  }
}
