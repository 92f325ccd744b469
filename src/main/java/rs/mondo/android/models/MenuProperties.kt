/*
 * Holds one menu's display settings, live video links and ad slot identifiers, filled from JSON by
 * Gson through the SerializedName keys, and lets the object travel between Android components as a
 * Parcelable. writeToParcel writes the string fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR rebuilds instances through that constructor.
 * isSearchable is neither written nor read by the parcel code, so a copy rebuilt from a Parcel
 * always has it null.
 */
package rs.mondo.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import rs.mondo.android.util.ParcelableDefaults

/**
 * The no-argument primary constructor lets Gson create the object and then set only the keys
 * present in the JSON, so absent keys leave their fields null.
 */
class MenuProperties() : ParcelableDefaults {

	/**
	 * The JSON key starts with a capital letter, unlike the other keys, and must match exactly for
	 * Gson to fill this field.
	 */
	@SerializedName("IsSearchable")
	var isSearchable: Boolean? = null

	@SerializedName("appMenuColour")
	var color: String? = null

	@SerializedName("appLiveVideoUrl")
	var liveVideoUrl: String? = null

	@SerializedName("appLiveVideoInfo")
	var liveVideoInfo: String? = null

	@SerializedName("appLiveVideoExternal")
	var liveVideoExternal: String? = null

	@SerializedName("adListPositionTopId")
	var adListPositionTopId: String? = null

	@SerializedName("adListPosition1Id")
	var adListPosition1Id: String? = null

	@SerializedName("adListPosition2Id")
	var adListPosition2Id: String? = null

	@SerializedName("adListPosition3Id")
	var adListPosition3Id: String? = null

	@SerializedName("adListPositionTop")
	var adListPositionTop: String? = null

	@SerializedName("adListPosition1")
	var adListPosition1: String? = null

	@SerializedName("adListPosition2")
	var adListPosition2: String? = null

	@SerializedName("adListPosition3")
	var adListPosition3: String? = null

	@SerializedName("adCommentPositionTop")
	var adCommentPositionTop: String? = null

	@SerializedName("adCommentPosition1")
	var adCommentPosition1: String? = null

	@SerializedName("adCommentPosition2")
	var adCommentPosition2: String? = null

	@SerializedName("adCommentPosition3")
	var adCommentPosition3: String? = null

	@SerializedName("adStickyId")
	var adStickyId: String? = null

	@SerializedName("description")
	var description: String? = null

	@SerializedName("imageUrl")
	var imageUrl: String? = null

	@SerializedName("videoAdsUrl")
	var videoAdsUrl: String? = null

	@SerializedName("midasUrl")
	var midasUrl: String? = null

	@SerializedName("adGalleryId")
	var adGalleryId: String? = null

	@SerializedName("adGalleryPosition")
	var adGalleryPosition: String? = null

	@SerializedName("adInText")
	var adInText: String? = null

	// isSearchable is not parcelled
	constructor(parcel: Parcel) : this() {
		color = parcel.readString()
		liveVideoUrl = parcel.readString()
		liveVideoInfo = parcel.readString()
		liveVideoExternal = parcel.readString()
		adListPositionTopId = parcel.readString()
		adListPosition1Id = parcel.readString()
		adListPosition2Id = parcel.readString()
		adListPosition3Id = parcel.readString()
		adListPositionTop = parcel.readString()
		adListPosition1 = parcel.readString()
		adListPosition2 = parcel.readString()
		adListPosition3 = parcel.readString()
		adCommentPositionTop = parcel.readString()
		adCommentPosition1 = parcel.readString()
		adCommentPosition2 = parcel.readString()
		adCommentPosition3 = parcel.readString()
		adStickyId = parcel.readString()
		description = parcel.readString()
		imageUrl = parcel.readString()
		videoAdsUrl = parcel.readString()
		midasUrl = parcel.readString()
		adGalleryId = parcel.readString()
		adGalleryPosition = parcel.readString()
		adInText = parcel.readString()
	}

	/**
	 * Writes 24 strings in field order; writeString accepts null and readString returns it as
	 * null, so unset fields survive the round trip.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(color)
		dest.writeString(liveVideoUrl)
		dest.writeString(liveVideoInfo)
		dest.writeString(liveVideoExternal)
		dest.writeString(adListPositionTopId)
		dest.writeString(adListPosition1Id)
		dest.writeString(adListPosition2Id)
		dest.writeString(adListPosition3Id)
		dest.writeString(adListPositionTop)
		dest.writeString(adListPosition1)
		dest.writeString(adListPosition2)
		dest.writeString(adListPosition3)
		dest.writeString(adCommentPositionTop)
		dest.writeString(adCommentPosition1)
		dest.writeString(adCommentPosition2)
		dest.writeString(adCommentPosition3)
		dest.writeString(adStickyId)
		dest.writeString(description)
		dest.writeString(imageUrl)
		dest.writeString(videoAdsUrl)
		dest.writeString(midasUrl)
		dest.writeString(adGalleryId)
		dest.writeString(adGalleryPosition)
		dest.writeString(adInText)
	}

	/**
	 * Returns 0 because only strings are written and no file descriptors are included.
	 */
	override fun describeContents() = 0

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<MenuProperties> = object : Parcelable.Creator<MenuProperties> {
			override fun createFromParcel(source: Parcel): MenuProperties = MenuProperties(source)
			// Returns an array of nulls for the framework to fill one element at a time.
			override fun newArray(size: Int): Array<MenuProperties?> = arrayOfNulls(size)
		}
	}
}
