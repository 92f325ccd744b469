package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class Image : ParcelableDefaults {
    var imageUrl: String? = null
    var thumbnailUrl: String? = null
    var mediumImageUrl: String? = null
    var description: String? = null
    var copyRight: String? = null

    constructor() {}

    /**
     * Sets only the full-size URL; every other field stays null.
     */
    constructor(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    /**
     * The medium URL is written before the thumbnail; the constructor below depends on this order,
     * so reordering only one side would swap the two URLs.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.imageUrl)
        dest.writeString(this.mediumImageUrl)
        dest.writeString(this.thumbnailUrl)
        dest.writeString(this.description)
        dest.writeString(this.copyRight)
    }

    constructor(`in`: Parcel) {
        this.imageUrl = `in`.readString()
        this.mediumImageUrl = `in`.readString()
        this.thumbnailUrl = `in`.readString()
        this.description = `in`.readString()
        this.copyRight = `in`.readString()
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image {
                return Image(source)
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
