/*
 * Holds a picture's full, thumbnail and medium URLs and parcels them in declaration order; CREATOR
 * restores them through the protected Parcel constructor.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class ImageComplete : ParcelableDefaults {
    var url: String? = null
    var thumbnailUrl: String? = null
    var mediumImageUrl: String? = null

    /**
     * The order url, thumbnail, medium must match the constructor's reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        dest.writeString(this.thumbnailUrl)
        dest.writeString(this.mediumImageUrl)
    }

    constructor() {}

    /**
     * Protected, so outside code rebuilds instances from a Parcel only through CREATOR.
     */
    protected constructor(`in`: Parcel) {
        this.url = `in`.readString()
        this.thumbnailUrl = `in`.readString()
        this.mediumImageUrl = `in`.readString()
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ImageComplete> = object : Parcelable.Creator<ImageComplete> {
            override fun createFromParcel(source: Parcel): ImageComplete {
                return ImageComplete(source)
            }

            override fun newArray(size: Int): Array<ImageComplete?> {
                return arrayOfNulls(size)
            }
        }
    }
}
