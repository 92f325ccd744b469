/*
 * Holds the forecast items parsed from XML and carries them through a Parcel as one typed list.
 * writeToParcel writes forcast, and the Parcel constructor rebuilds it with
 * WeatherForecastItem.CREATOR, so the two must stay in step.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class WeatherForecast() : ParcelableDefaults {
    var forcast: MutableList<WeatherForecastItem>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(forcast)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        // A null list written by writeTypedList reads back as null rather than empty.
        forcast = parcel.createTypedArrayList(WeatherForecastItem.CREATOR)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherForecast> {
            override fun createFromParcel(source: Parcel): WeatherForecast {
                return WeatherForecast(source)
            }

            override fun newArray(size: Int): Array<WeatherForecast?> {
                return arrayOfNulls(size)
            }
        }
    }
}
