/*
 * Holds an article author and can pass it through a Parcel field by field. Two derived values rest
 * on these fields. fullName joins whichever name parts are not empty. isMainAuthor and
 * isSponsorAuthor classify the author by comparing authorTypeId with fixed constants. CREATOR
 * rebuilds an Author by reading the fields in the order writeToParcel wrote them.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import rs.mondo.android.util.ParcelableDefaults

class Author : ParcelableDefaults {
    var authorId: Long = 0

    var firstName: String? = null

    var lastName: String? = null

    var additionalInfo: String? = null

    var photoUrl: String? = null

    var authorTypeId: Int = 0

    override fun describeContents() = super.describeContents()

    /**
     * The Parcel constructor reads these six values in this order, so adding a field means adding
     * it at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.authorId)
        dest.writeString(this.firstName)
        dest.writeString(this.lastName)
        dest.writeString(this.additionalInfo)
        dest.writeString(this.photoUrl)
        dest.writeInt(this.authorTypeId)
    }

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        authorId = parcel.readLong()
        firstName = parcel.readString()
        lastName = parcel.readString()
        additionalInfo = parcel.readString()
        photoUrl = parcel.readString()
        authorTypeId = parcel.readInt()
    }

    /**
     * An empty or null part is skipped. First name "X" with no last name gives "X " with a
     * trailing space, and both parts missing gives an empty string.
     */
    val fullName: String
        get() {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(firstName)) {
                sb.append(firstName).append(" ")
            }
            if (!TextUtils.isEmpty(lastName)) {
                sb.append(lastName)
            }

            return sb.toString()
        }

    /**
     * True only when authorTypeId equals TYPE_ID_MAIN, so an author is never both main and
     * sponsor.
     */
    val isMainAuthor: Boolean
        get() = authorTypeId == TYPE_ID_MAIN

    val isSponsorAuthor: Boolean
        get() = authorTypeId == TYPE_ID_SPONSOR

    companion object {
        /**
         * Compared against authorTypeId by isSponsorAuthor and isMainAuthor, and any other value
         * makes both of them false.
         */
        private val TYPE_ID_SPONSOR = 5
        private val TYPE_ID_MAIN = 6
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = object : Parcelable.Creator<Author> {
            override fun createFromParcel(source: Parcel): Author = Author(source)
            override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
        }
    }
}
