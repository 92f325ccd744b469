/*
 * Holds one poll answer, which is its id, its text, its vote count and its vote percentage, and
 * lets it travel in a Parcel. Gson fills the annotated fields from the named JSON keys. CREATOR
 * rebuilds an Answer through the protected Parcel constructor, which reads fields in the order
 * writeToParcel writes them.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import rs.mondo.android.util.ParcelableDefaults

class Answer : ParcelableDefaults {
    @SerializedName("PollAnswerId")
    var id: Long = 0

    var text: String? = null

    @SerializedName("VoteCount")
    var count: Int = 0

    /**
     * The value is taken as given in the JSON, and nothing here checks its range or recomputes it
     * from count.
     */
    @SerializedName("VotePercent")
    var percent: Float = 0.toFloat()

    override fun describeContents() = super.describeContents()

    /**
     * The order here is id, percent, count, then text, and the Parcel constructor reads the fields
     * back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeFloat(percent)
        dest.writeInt(count)
        dest.writeString(text)
    }


    constructor() : super()

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        percent = parcel.readFloat()
        count = parcel.readInt()
        text = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
            override fun createFromParcel(source: Parcel): Answer = Answer(source)
            override fun newArray(size: Int): Array<Answer?> = arrayOfNulls(size)
        }
    }
}
