/*
 * Pairs an image name, which Tag matches when looking up an image by name, with its ImageComplete
 * data, and parcels both as name then image. The protected Parcel constructor reads in that same
 * order, and CREATOR is what the platform calls to rebuild an instance.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class TagImage : ParcelableDefaults {

    var name: String? = null
    var imageComplete: ImageComplete? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(imageComplete, flags)
    }

    protected constructor(`in`: Parcel) {
        name = `in`.readString()
        imageComplete = `in`.readParcelable(ImageComplete::class.java.classLoader)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TagImage> = object : Parcelable.Creator<TagImage> {
            override fun createFromParcel(source: Parcel): TagImage {
                return TagImage(source)
            }

            override fun newArray(size: Int): Array<TagImage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
