/*
 * Holds one currency's rates as strings, plus a date, photo URL and unit. writeToParcel and the
 * Parcel constructor move currencyName and the three rates in one fixed order. The companion
 * object, named CREATOR, acts as the static creator Android requires.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults
import java.util.Date

class ExchangeRate : ParcelableDefaults {
    var date: Date? = null
    var photoUrl: String? = null
    var unit: String? = null
        /**
         * Assignable only from inside this class.
         */
        private set
    var currencyName: String? = null
    var buyingRate: String? = null
    var sellingRate: String? = null
    var middleRate: String? = null

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.currencyName)
        dest.writeString(this.buyingRate)
        dest.writeString(this.sellingRate)
        dest.writeString(this.middleRate)
    }

    /**
     * Runs the no-argument constructor first, then reads in write order: name, buying, selling,
     * middle.
     */
    constructor(`in`: Parcel) : this() {
        this.currencyName = `in`.readString()
        this.buyingRate = `in`.readString()
        this.sellingRate = `in`.readString()
        this.middleRate = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeRate> {
        override fun createFromParcel(source: Parcel): ExchangeRate {
            return ExchangeRate(source)
        }

        override fun newArray(size: Int): Array<ExchangeRate?> {
            return arrayOfNulls(size)
        }
    }
}
