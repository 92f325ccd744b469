/*
 * Holds one weather observation as seven nullable strings and lets Android pass it between
 * components inside a Parcel. writeToParcel and the Parcel constructor must use the same field
 * order, datetime through symbol. CREATOR is what Android calls to rebuild single items and
 * arrays.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class WeatherObservationItem() : ParcelableDefaults {

    var datetime: String? = null
    var temperature: String? = null
    var mslp: String? = null
    var windspeed: String? = null
    var winddir: String? = null
    var humid: String? = null
    var symbol: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any new field must be added at
     * the same position in both methods, or every later value shifts.
     */
    constructor(parcel: Parcel) : this() {
        datetime = parcel.readString()
        temperature = parcel.readString()
        mslp = parcel.readString()
        windspeed = parcel.readString()
        winddir = parcel.readString()
        humid = parcel.readString()
        symbol = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(datetime)
        dest.writeString(temperature)
        dest.writeString(mslp)
        dest.writeString(windspeed)
        dest.writeString(winddir)
        dest.writeString(humid)
        dest.writeString(symbol)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherObservationItem> = object : Parcelable.Creator<WeatherObservationItem> {
            override fun createFromParcel(source: Parcel): WeatherObservationItem {
                return WeatherObservationItem(source)
            }

            override fun newArray(size: Int): Array<WeatherObservationItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
