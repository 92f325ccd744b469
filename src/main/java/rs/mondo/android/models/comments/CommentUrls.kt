/*
 * Carries three comment-list URLs and passes them between Android components as a Parcel. The
 * private Parcel constructor is reached only through CREATOR, and it reads the strings in the same
 * order that writeToParcel writes them.
 */
package rs.mondo.android.models.comments

import android.os.Parcel
import android.os.Parcelable

import rs.mondo.android.util.ParcelableDefaults

class CommentUrls : ParcelableDefaults {
    var chronologicalLinearDescending: String? = null
    var chronologicalTreeDescending: String? = null
    var recomendedTreeDescending: String? = null

    override fun describeContents(): Int = 0

    /**
     * Writes the tree URL before the linear one, which is not the declaration order, so the Parcel
     * constructor below must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.chronologicalTreeDescending)
        dest.writeString(this.chronologicalLinearDescending)
        dest.writeString(this.recomendedTreeDescending)
    }

    constructor()

    /**
     * Each readString takes the next string from the Parcel, so these three reads must stay in
     * step with the writes above.
     */
    constructor(parcel: Parcel) : this() {
        this.chronologicalTreeDescending = parcel.readString()
        this.chronologicalLinearDescending = parcel.readString()
        this.recomendedTreeDescending = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentUrls> = object : Parcelable.Creator<CommentUrls> {
            override fun createFromParcel(source: Parcel): CommentUrls? = CommentUrls(source)
            override fun newArray(size: Int): Array<CommentUrls?> = arrayOfNulls(size)
        }
    }
}
