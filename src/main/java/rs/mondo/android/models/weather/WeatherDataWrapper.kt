/*
 * Bundles the parsed weather, the current location and a city list into one Parcelable.
 * writeToParcel and the Parcel constructor handle the three values in the same order: weather,
 * current location, city list. Changing the order on either side misaligns every later read.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class WeatherDataWrapper() : ParcelableDefaults {
    var weather: Weather? = null
    var currentWeatherLocation: WeatherLocation? = null
    var cityList: List<WeatherCity?>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable also records the class name, which is why the matching reads below must
        // supply a class loader.
        dest.writeParcelable(this.weather, flags);
        dest.writeParcelable(this.currentWeatherLocation, flags);
        dest.writeTypedList(cityList)
    }

    constructor(parcel: Parcel) : this() {
        // The class's own loader lets readParcelable resolve the nested type. A null written here
        // reads back as null.
        weather = parcel.readParcelable(Weather::class.java.classLoader)
        currentWeatherLocation = parcel.readParcelable(WeatherLocation::class.java.classLoader)
        // WeatherCity here refers to its companion object, which is named CREATOR and is the
        // Parcelable.Creator that createTypedArrayList needs.
        cityList = parcel.createTypedArrayList(WeatherCity)
    }

    companion object CREATOR : Parcelable.Creator<WeatherDataWrapper> {
        override fun createFromParcel(parcel: Parcel): WeatherDataWrapper {
            return WeatherDataWrapper(parcel)
        }

        override fun newArray(size: Int): Array<WeatherDataWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
