/*
 * Models a news document as Gson reads it from JSON and carries it between Android components as a
 * Parcel. The private element and attribute lists hold named entries. The lookup methods and
 * derived properties search these lists by name, type or flag and return the first match. Type
 * checks compare typeId with fixed values. writeToParcel and the Parcel constructor must keep one
 * shared field order, and documentAttributes is left out of that round trip.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

import rs.mondo.android.models.comments.CommentUrls
import rs.mondo.android.util.ParcelableDefaults

class Document : ParcelableDefaults {
    @SerializedName("DocumentId")
    var id: Long = 0

    @SerializedName("DocumentTypeId")
    var typeId: Int = 0

    var title: String? = null

    var shortDescription: String? = null

    var lead: String? = null

    var rootMenuItemId: Long = 0

    var parentMenuItemId: Long = 0

    var rootMenuItemName: String? = null

    var parentMenuItemName: String? = null

    var parentMenuItemColour: String? = null

    /**
     * The no-arg constructor sets this to an empty list. After a Parcel round trip it becomes null
     * if it was null when written, because writeTypedList and createTypedArrayList carry null
     * through.
     */
    var authors: MutableList<Author>?

    var posterPhoto: Image? = null

    var commentsNumber: Int = 0

    var commentsUrl: String? = null

    var commentUrls: CommentUrls? = null

    var url: String? = null

    var webUrl: String? = null

    @SerializedName("HasVideo")
    var isVideo: Boolean = false

    @SerializedName("HasPhotoGallery")
    var isPhotoGallery: Boolean = false

    var tags: MutableList<Tag>? = null

    var publishedDate: Date? = null

    var dateCreated: Date? = null

    var lastEditDate: Date? = null

    /**
     * Read through elements, which gives an empty list in place of null.
     */
    @SerializedName("DocumentElements")
    private var documentElements: MutableList<Element>? = null

    /**
     * This field is not written to the Parcel, so a Document rebuilt from one has no attributes,
     * and both subtitle and externalDocumentUrl return null.
     */
    @SerializedName("DocumentAttributes")
    private var documentAttributes: List<Element>? = null

    override fun describeContents() = super.describeContents()

    /**
     * Booleans go out as a byte of 1 or 0, and the dates go through writeSerializable, which
     * allows null. The Parcel constructor reads every value back in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeInt(this.typeId)
        dest.writeString(this.title)
        dest.writeString(this.shortDescription)
        dest.writeString(this.lead)
        dest.writeLong(this.rootMenuItemId)
        dest.writeLong(this.parentMenuItemId)
        dest.writeString(this.rootMenuItemName)
        dest.writeString(this.parentMenuItemName)
        dest.writeString(this.parentMenuItemColour)
        dest.writeParcelable(this.posterPhoto, flags)
        dest.writeInt(this.commentsNumber)
        dest.writeString(this.commentsUrl)
        dest.writeString(this.url)
        dest.writeString(this.webUrl)
        dest.writeByte(if (this.isVideo) 1.toByte() else 0.toByte())
        dest.writeByte(if (this.isPhotoGallery) 1.toByte() else 0.toByte())
        dest.writeTypedList(this.authors)
        dest.writeTypedList(this.tags)
        dest.writeTypedList(this.documentElements)
        dest.writeSerializable(this.publishedDate)
        dest.writeSerializable(this.dateCreated)
        dest.writeSerializable(this.lastEditDate)
        dest.writeParcelable(this.commentUrls, flags)
    }


    /**
     * When Gson builds a Document through this constructor and the JSON has no authors key,
     * authors is still a non-null empty list.
     */
    constructor() : super() {
        authors = ArrayList<Author>()
    }

    constructor(title: String?) : this() {
        this.title = title
    }

    constructor(id: Long, webUrl: String?) : this() {
        this.id = id
        this.webUrl = webUrl
    }

    /**
     * Mirrors writeToParcel step by step, and each read must match the type and position of the
     * matching write.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        typeId = parcel.readInt()
        title = parcel.readString()
        shortDescription = parcel.readString()
        lead = parcel.readString()
        rootMenuItemId = parcel.readLong()
        parentMenuItemId = parcel.readLong()
        rootMenuItemName = parcel.readString()
        parentMenuItemName = parcel.readString()
        parentMenuItemColour = parcel.readString()
        posterPhoto = parcel.readParcelable(Image::class.java.classLoader)
        commentsNumber = parcel.readInt()
        commentsUrl = parcel.readString()
        url = parcel.readString()
        webUrl = parcel.readString()
        isVideo = parcel.readByte().toInt() != 0
        isPhotoGallery = parcel.readByte().toInt() != 0
        authors = parcel.createTypedArrayList<Author>(Author.CREATOR)
        tags = parcel.createTypedArrayList<Tag>(Tag.CREATOR)
        documentElements = parcel.createTypedArrayList<Element>(Element.CREATOR)
        publishedDate = parcel.readSerializable() as Date?
        dateCreated = parcel.readSerializable() as Date?
        lastEditDate = parcel.readSerializable() as Date?
        commentUrls = parcel.readParcelable<CommentUrls>(CommentUrls::class.java.classLoader)
    }

    /**
     * Matching ignores case and returns the first match, so "long description" finds an element
     * named "Long Description". A null name returns null.
     */
    private fun getElementByName(name: String?): Element? {
        name?.let {
            val names = this.elements.filter { it.name.equals(name, ignoreCase = true) }
            if (names.isNotEmpty())
                return names[0]
        }
        return null
    }

    /**
     * Unlike the name lookup, this compares type exactly, so case matters.
     */
    private fun getElementByType(elementType: String?): Element? {
        elementType?.let {
            val elements = this.elements.filter { it.type == elementType }
            if (elements.isNotEmpty())
                return elements[0]
        }
        return null
    }

    /**
     * Returns null both when no element has this name and when the matching element has no image.
     */
    fun getElementImageByName(name: String): Image? {
        var element: Element? = null
        name.let { element = getElementByName(it) }
        return if (element != null) element!!.image else null
    }

    fun getElementTextByName(name: String): String? {
        var element: Element? = null
        name.let { element = getElementByName(it) }
        return if (element != null) element!!.text else null
    }

    /**
     * Takes the first element flagged as a video type, and its video may itself be null.
     */
    fun getVideo(): Video? {
        val element = this.elements.find { it.isVideoType }
        return element?.video
    }

    /**
     * Looks only at the first native-video-type element, and returns true only if that element
     * carries a non-null video.
     */
    fun hasNativeVideo(): Boolean {
        val element = this.elements.find { it.isNativeVideoType }
        return element?.video != null
    }

    /**
     * Prefers the last edit time and falls back to the publish date, so a document that was never
     * edited shows its publish date.
     */
    val displayDate: Date? get() {
        if (lastEditDate != null) {
            return lastEditDate
        }
        return publishedDate
    }

    val posterPhotoUrl: String? get() {
        var image: Image? = posterPhoto;
        if (image != null) {
            return image.imageUrl
        }
        return null;
    }

    val mediumImageUrl: String? get() {
        var image: Image? = posterPhoto;
        if (image != null) {
            return image.mediumImageUrl
        }
        return null;
    }

    /**
     * Matches the name "Subtitle" exactly and case-sensitively, unlike getElementByName, and
     * returns null when the attributes are missing.
     */
    val subtitle: String? get() {
        val element = documentAttributes?.find { it.name == "Subtitle" }
        return element?.text
    }

    /**
     * When documentElements is set, this returns the backing list itself, so changes made to it
     * stick. When it is null, each call returns a new empty list and any additions are lost.
     */
    val elements: MutableList<Element> get() {
        if (documentElements != null) {
            return documentElements as MutableList<Element>
        } else {
            return ArrayList<Element>();
        }
    }

    /**
     * Uses the case-insensitive name lookup, so the element name's letter case does not matter
     * here.
     */
    val longDescription: String? get() {
        return getElementTextByName("Long Description");
    }

    val externalDocumentUrl: String? get() {
        val element = documentAttributes?.find { it.name == "External Document URL" }
        return element?.text
    }

    /**
     * Searches by exact name, and only the exact text "true" counts, so "True" gives false.
     */
    fun isAuthorsDocument(): Boolean {
        val element = documentElements?.find { it.name == "AutorskiTekst" }
        return element?.text == "true"
    }

    /**
     * Each of these three type checks compares typeId with one fixed value, so at most one of them
     * is true.
     */
    val isExternal: Boolean
        get() = this.typeId == 1001

    val isDevelopingStory: Boolean
        get() = this.typeId == 35

    val isStoryTelling: Boolean
        get() = this.typeId == 39

    /**
     * Unlike hasNativeVideo, this reads the flag on the first video-type element's video, and it
     * is false when that element or its video is missing.
     */
    val isNativeVideo: Boolean
        get() = getVideo()?.isNativeVideo ?: false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = object : Parcelable.Creator<Document> {
            override fun createFromParcel(source: Parcel): Document = Document(source)
            override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
        }
    }
}
