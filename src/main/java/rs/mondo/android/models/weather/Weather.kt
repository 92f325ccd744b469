/*
 * Holds the countries parsed from XML and carries them through a Parcel. writeToParcel stores the
 * list as a typed list, and the Parcel constructor rebuilds it with WeatherCountry.CREATOR, so the
 * two must stay in step.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class Weather() : ParcelableDefaults {
    var countries: MutableList<WeatherCountry>? = null

    constructor(parcel: Parcel) : this() {
        // A null list written by writeTypedList reads back as null, not as an empty list.
        countries = parcel.createTypedArrayList(WeatherCountry.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(countries)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Weather> {
            override fun createFromParcel(source: Parcel): Weather {
                return Weather(source)
            }

            override fun newArray(size: Int): Array<Weather?> {
                return arrayOfNulls(size)
            }
        }
    }
}
