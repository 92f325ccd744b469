/*
 * Pairs a file URL with its file name and carries both through a Parcel. CREATOR calls the Parcel
 * constructor, which reads the two strings back in the same order that writeToParcel writes them.
 * Either string may be null, because writeString and readString accept null.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable

import rs.mondo.android.util.ParcelableDefaults

class BinaryFile : ParcelableDefaults {
    var binaryFileUrl: String? = null
    var binaryFileName: String? = null

    override fun describeContents() = super.describeContents()

    /**
     * The URL comes first and the name second, and the Parcel constructor relies on this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(binaryFileUrl)
        dest.writeString(binaryFileName)
    }

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        binaryFileUrl = parcel.readString()
        binaryFileName = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BinaryFile> = object : Parcelable.Creator<BinaryFile> {
            override fun createFromParcel(source: Parcel): BinaryFile = BinaryFile(source)
            override fun newArray(size: Int): Array<BinaryFile?> = arrayOfNulls(size)
        }
    }
}
