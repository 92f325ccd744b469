/*
 * A city entry with a display label and a search value. Gson fills it from JSON through the
 * SerializedName keys, and it is also carried through a Parcel.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import rs.mondo.android.util.ParcelableDefaults

class WeatherCity() : ParcelableDefaults {
    @SerializedName("label")
    var label: String? = null

    @SerializedName("searchValue")
    var searchValue: String? = null

    /**
     * Fields are read in the same order writeToParcel writes them: label, then searchValue.
     * Swapping either side would swap the two values.
     */
    constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        searchValue = parcel.readString()
    }

    constructor(label: String, searchValue: String) : this() {
        this.label = label
        this.searchValue = searchValue
    }

    /**
     * An entry without a search value counts as a section header. The two-argument constructor
     * takes non-null strings, so such entries come only from Gson, a Parcel or the empty
     * constructor.
     */
    fun isSectionHeader() = searchValue == null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(searchValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WeatherCity> {
        override fun createFromParcel(parcel: Parcel): WeatherCity {
            return WeatherCity(parcel)
        }

        override fun newArray(size: Int): Array<WeatherCity?> {
            return arrayOfNulls(size)
        }
    }
}
