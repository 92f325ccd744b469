/*
 * Models a news tag with flags, images, child tags and a string property map, and carries it
 * through a Parcel. Color, description and title live as entries in that map under fixed keys, and
 * the icon and first-image URLs are derived from the images list. Equality and hashing use only
 * tagId. The checked and checkable flags are UI state kept out of both JSON and the Parcel.
 */
package rs.mondo.android.models.news

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import rs.mondo.android.util.ParcelableDefaults

class Tag : ParcelableDefaults {

    var tagId: Long = 0
    var name: String? = null
    var url: String? = null
    var excludingTags: String? = null
    var customUrl: String? = null
    var isMyFeed: Boolean = false
    var isMyFavorite: Boolean = false
    var isAllowedInMyFeed: Boolean = false
    var isAllowedInMyFavorites: Boolean = false

    var images: List<TagImage>? = ArrayList()
    var children: List<Tag>? = null
    var properties: MutableMap<String, String>? = null

    /**
     * Marked transient so Gson skips it, and writeToParcel never writes it, so an unparceled Tag
     * starts unchecked and checkable.
     */
    @Transient
    var isChecked: Boolean = false

    @Transient
    var isCheckable = true

    constructor()

    /**
     * Two tags are equal whenever their tagId matches, even if name, images or properties differ;
     * hashCode uses the same single field, so the two stay consistent in sets and maps.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Tag) return false

        val tag = o as Tag?

        return tagId == tag!!.tagId
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR-ing the high half into the low half, e.g. tagId
     * 0x100000005 gives 1 xor 5 = 4.
     */
    override fun hashCode(): Int {
        return (tagId xor tagId.ushr(32)).toInt()
    }

    constructor(tagId: Long, name: String) {
        this.tagId = tagId
        this.name = name
    }

    fun getColor(): String? {
        return getProperty(PROP_COLOR)
    }

    fun getDescription(): String? {
        return getProperty(PROP_DESCRIPTION)
    }

    fun getTitle(): String? {
        return getProperty(PROP_TITLE)
    }

    val firstImageUrl: String?
        get() {
            val firstImage = images?.firstOrNull()
            val imageComplete = firstImage?.imageComplete
            return imageComplete?.thumbnailUrl
        }

    val iconUrl: String?
        get() = getImageUrlByName(IMAGE_NAME_ICON)

    /**
     * Both builders change this tag in place and return it, so calls can be chained;
     * withCheckedState also turns checking back on.
     */
    fun notCheckable(): Tag {
        isCheckable = false
        return this
    }

    fun withCheckedState(checked: Boolean): Tag {
        isChecked = checked
        isCheckable = true
        return this
    }

    fun setColor(color: String?) {
        if (properties == null) {
            properties = ArrayMap()
        }
        properties?.put(PROP_COLOR, color!!)
    }

    /**
     * Returns a fixed default color when no color property is set or Color.parseColor throws on
     * the stored string, so callers always get an int.
     */
    val colorInt: Int
        get() {
            val colorAsString = getColor()
            if (colorAsString != null) {
                try {
                    return Color.parseColor(colorAsString)
                } catch (ex: Exception) {
                }
            }
            return Color.parseColor("#cc242e")
        }

    /**
     * Find the image of the given `name` and return its `imageComplete.thumbnailUrl` property
     */
    fun getImageUrlByName(name: String?): String? {
        // Local copy lets the non-null check hold inside the loop; the first image with a matching
        // name wins, and null comes back when none match.
        val images = images
        if (name != null && images != null && !images.isEmpty()) {
            for (image in images) {
                if (name == image.name) {
                    val imageComplete = image.imageComplete
                    return imageComplete!!.thumbnailUrl
                }
            }
        }

        return null
    }

    fun getProperty(name: String?): String? {
        if (name == null) return null
        return properties?.get(name)
    }

    /* Parcelable methods */

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(tagId)
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(excludingTags)
        dest.writeString(customUrl)
        dest.writeByte((if (isMyFeed) 1 else 0).toByte())
        dest.writeByte((if (isMyFavorite) 1 else 0).toByte())
        dest.writeByte((if (isAllowedInMyFeed) 1 else 0).toByte())
        dest.writeByte((if (isAllowedInMyFavorites) 1 else 0).toByte())
        dest.writeList(images)
        dest.writeList(children)

        // Properties are written as a count followed by key/value pairs; a null map is written as
        // count 0, so it is read back as an empty map.
        if (properties != null) {
            dest.writeInt(properties!!.size)
            for ((key, value) in properties!!) {
                dest.writeString(key)
                dest.writeString(value)
            }
        } else {
            dest.writeInt(0)
        }
    }

    protected constructor(`in`: Parcel) {
        tagId = `in`.readLong()
        name = `in`.readString()
        url = `in`.readString()
        excludingTags = `in`.readString()
        customUrl = `in`.readString()
        isMyFeed = `in`.readByte().toInt() != 0
        isMyFavorite = `in`.readByte().toInt() != 0
        isAllowedInMyFeed = `in`.readByte().toInt() != 0
        isAllowedInMyFavorites = `in`.readByte().toInt() != 0
        // Fresh ArrayLists are assigned whatever was written, so images and children are non-null
        // after unparceling.
        val imagesList = ArrayList<TagImage>()
        `in`.readList(imagesList, TagImage::class.java.classLoader)
        images = imagesList
        val childrenList = ArrayList<Tag>()
        `in`.readList(childrenList, Tag::class.java.classLoader)
        children = childrenList
        // Reads exactly the count written above; a pair whose key or value reads as null is
        // dropped.
        val length = `in`.readInt()
        properties = HashMap(length)
        for (i in 0..length - 1) {
            val key = `in`.readString()
            val value = `in`.readString()
            if (key != null && value != null) {
                properties!!.put(key, value)
            }
        }
    }

    companion object {

        private const val IMAGE_NAME_ICON = "icon"

        private const val PROP_COLOR = "color"
        private const val PROP_DESCRIPTION = "description"
        private const val PROP_TITLE = "title"

        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(source: Parcel): Tag {
                return Tag(source)
            }

            override fun newArray(size: Int): Array<Tag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
