/*
 * Marks a menu entry as a sub-item by reporting view type 1, and makes it Parcelable through
 * CREATOR.
 */
package rs.mondo.android.models

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class MenuSubItem() : MenuItem(), ParcelableDefaults {

	/**
	 * Reads nothing from the parcel, so a rebuilt instance holds only no-argument constructor
	 * state.
	 */
	constructor(parcel: Parcel) : this()

	override fun describeContents() = 0

	override val viewType: Int
		get() = 1

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MenuSubItem> = object : Parcelable.Creator<MenuSubItem> {
			override fun createFromParcel(source: Parcel): MenuSubItem = MenuSubItem(source)
			override fun newArray(size: Int): Array<MenuSubItem?> = arrayOfNulls(size)
		}
	}
}
