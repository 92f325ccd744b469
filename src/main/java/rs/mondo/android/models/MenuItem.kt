/*
 * Represents one navigation menu entry, read from JSON by Gson and passed between Android
 * components as a Parcelable. It also serves as a list row through ViewType, deriving its view
 * type and stable id from its own fields. The Parcel form holds a fixed subset of fields;
 * writeToParcel and the Parcel constructor must stay in the same order.
 */
package rs.mondo.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import rs.mondo.android.models.view.ViewType
import rs.mondo.android.util.ParcelableDefaults
import rs.mondo.android.util.readBooleanValue
import rs.mondo.android.util.writeBooleanValue

open class MenuItem : ParcelableDefaults, ViewType {
    // -1 means no explicit view type was set
    override val viewType: Int
        get() = if (menuViewType != -1) menuViewType else 0

    override val itemId: Long
        get() = id

    /**
     * Gson skips transient fields by default, so this is never filled from JSON; it is set in code
     * and does travel through the Parcel.
     */
    @Transient
    var parentItemTitle: String? = null

    /**
     * Comparing against the constant first means a null type gives false rather than throwing.
     */
    val isContentUrl: Boolean get() = CONTENT_URL == type

    val isExternalUrl: Boolean get() = EXTERNAL_URL == type

    @SerializedName("MenuItemId")
    var id: Long = 0

    @SerializedName("MenuItemType")
    var type: String? = null

    var url: String? = null

    var title: String? = null

    @SerializedName("ContentUrl")
    var contentUrl: String? = null

    @SerializedName("RecomendedContentUrl")
    var recommendedUrl: String? = null

    @SerializedName("PopularContentUrl")
    var popularUrl: String? = null

    @SerializedName("LatestContentUrl")
    var latestUrl: String? = null

    @SerializedName("IsVisitorPreference")
    var isVisitorPreference: Boolean = false

    var isExpanded: Boolean = false

    var properties: MenuProperties? = null

    /**
     * Gson keeps this empty list when the key is missing but sets null on an explicit JSON null,
     * hence the nullable type.
     */
    var subItems: List<MenuSubItem>? = ArrayList()

    var menuViewType: Int = -1

    constructor()

    constructor(title: String) {
        this.title = title
    }

    constructor(id: Long, title: String) {
        this.id = id
        this.title = title
    }

    /**
     * Both a null list and an empty list give false.
     */
    fun hasSubItems(): Boolean {
        return subItems?.isNotEmpty() ?: false
    }

    /**
     * subItems and isExpanded are not written, so a copy read back from a Parcel has an empty
     * subItems list and isExpanded false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type)
        dest.writeString(url)
        dest.writeString(contentUrl)
        dest.writeString(recommendedUrl)
        dest.writeString(popularUrl)
        dest.writeString(latestUrl)
        dest.writeBooleanValue(isVisitorPreference)
        dest.writeString(title)
        dest.writeString(parentItemTitle)
        // The nested MenuProperties is read back with its own class loader in the Parcel
        // constructor.
        dest.writeParcelable(properties, flags)
        dest.writeInt(menuViewType)
    }

    /**
     * Reads must follow writeToParcel's exact order and types, or every later field shifts. Any
     * field added there needs a matching read here.
     */
    constructor(parcel: Parcel) {
        id = parcel.readLong()
        type = parcel.readString()
        url = parcel.readString()
        contentUrl = parcel.readString()
        recommendedUrl = parcel.readString()
        popularUrl = parcel.readString()
        latestUrl = parcel.readString()
        isVisitorPreference = parcel.readBooleanValue()
        title = parcel.readString()
        parentItemTitle = parcel.readString()
        properties = parcel.readParcelable(MenuProperties::class.java.classLoader)
        menuViewType = parcel.readInt()
    }

    companion object {
        private const val CONTENT_URL = "Content"
        private const val EXTERNAL_URL = "ExternalUrl"

        @JvmField
        val CREATOR: Parcelable.Creator<MenuItem> = object : Parcelable.Creator<MenuItem> {
            override fun createFromParcel(parcel: Parcel): MenuItem {
                return MenuItem(parcel)
            }

            override fun newArray(size: Int): Array<MenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
