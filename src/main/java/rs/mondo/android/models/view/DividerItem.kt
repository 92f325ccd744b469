/*
 * Marks a slot in a menu list as a divider. It reports ViewType.TYPE_DIVIDER, and its Parcel
 * constructor reads nothing before delegating to the empty constructor.
 */
package rs.mondo.android.models.view

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.models.MenuItem
import rs.mondo.android.util.ParcelableDefaults

class DividerItem() : MenuItem(), ParcelableDefaults {

    override val viewType: Int
        get() = ViewType.TYPE_DIVIDER

    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DividerItem> = object : Parcelable.Creator<DividerItem> {
            override fun createFromParcel(source: Parcel): DividerItem = DividerItem(source)
            override fun newArray(size: Int): Array<DividerItem?> = arrayOfNulls(size)
        }
    }
}
