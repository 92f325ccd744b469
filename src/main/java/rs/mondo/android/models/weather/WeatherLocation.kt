/*
 * Parcelable forms of a location, its daily forecast items and its observation list. Each class
 * writes its fields in declaration order, and its Parcel constructor reads them back in that same
 * order, so the two must change together. Forecasts and observations nest as Parcelables inside a
 * location. Each CREATOR rebuilds its class from a parcel.
 */
package rs.mondo.android.models.weather

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

/**
 * One place of a country: name and label, coordinates as text, its forecasts and its current
 * observations.
 */
class WeatherLocation() : ParcelableDefaults {
    var name: String? = null
    var label: String? = null
    var lat: String? = null
    var lon: String? = null
    var forecasts: WeatherForecast? = null
    var observations: WeatherObservations? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(label)
        dest.writeString(lat)
        dest.writeString(lon)
        // writeParcelable also records the class name, so null forecasts or observations are
        // written and read back as null.
        dest.writeParcelable(forecasts, flags)
        dest.writeParcelable(observations, flags)
    }

    /**
     * Must mirror writeToParcel exactly: four strings, then forecasts, then observations.
     * Reordering one read shifts every field after it.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        label = parcel.readString()
        lat = parcel.readString()
        lon = parcel.readString()
        // The model's own class loader is passed so the class named in the parcel can be loaded
        // when the parcel is read back.
        forecasts = parcel.readParcelable(WeatherForecast::class.java.classLoader)
        observations = parcel.readParcelable(WeatherObservations::class.java.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherLocation> {
            override fun createFromParcel(source: Parcel) = WeatherLocation(source)
            override fun newArray(size: Int): Array<WeatherLocation?> = arrayOfNulls(size)
        }
    }
}

/** One day's forecast; the values stay unparsed text. */
class WeatherForecastItem() : ParcelableDefaults {
    var datetime: String? = null
    var symbol: String? = null
    var min: String? = null
    var max: String? = null
    var windspeed: String? = null

    /**
     * Five strings in this order, which the Parcel constructor below reads back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(datetime)
        dest.writeString(symbol)
        dest.writeString(min)
        dest.writeString(max)
        dest.writeString(windspeed)
    }

    constructor(parcel: Parcel) : this() {
        datetime = parcel.readString()
        symbol = parcel.readString()
        min = parcel.readString()
        max = parcel.readString()
        windspeed = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherForecastItem> {
            override fun createFromParcel(source: Parcel) = WeatherForecastItem(source)
            override fun newArray(size: Int): Array<WeatherForecastItem?> = arrayOfNulls(size)
        }
    }
}

/** The observations of a location, newest first as the server sends them. */
class WeatherObservations() : ParcelableDefaults {
    var observation: MutableList<WeatherObservationItem>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedList writes a length, -1 for a null list, and then each item. A null list
        // therefore comes back null from createTypedArrayList.
        dest.writeTypedList(observation)
    }

    constructor(parcel: Parcel) : this() {
        observation = parcel.createTypedArrayList(WeatherObservationItem.CREATOR)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherObservations> {
            override fun createFromParcel(source: Parcel) = WeatherObservations(source)
            override fun newArray(size: Int): Array<WeatherObservations?> = arrayOfNulls(size)
        }
    }
}
