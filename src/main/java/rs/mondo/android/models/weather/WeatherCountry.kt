/*
 * One country with its name and locations, filled by the XML adapter and carried through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order: name first, then the typed
 * list of locations rebuilt with WeatherLocation.CREATOR. A null name or list is written and read
 * back as null.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class WeatherCountry() : ParcelableDefaults {
    var name: String? = null
    var locations: MutableList<WeatherLocation>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeTypedList(locations)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        locations = parcel.createTypedArrayList(WeatherLocation.CREATOR)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherCountry> {
            override fun createFromParcel(source: Parcel): WeatherCountry {
                return WeatherCountry(source)
            }

            override fun newArray(size: Int): Array<WeatherCountry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
