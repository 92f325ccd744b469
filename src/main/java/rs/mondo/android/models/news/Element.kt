/*
 * Models one building block of a news article, classified by its name and type strings and
 * carrying optional payloads such as an image, video, gallery, poll, file, index-page element or
 * related-news list. Each derived flag compares name or type with a companion constant; some
 * comparisons ignore case and others need an exact match. The object round-trips through an
 * Android Parcel: writeToParcel writes fields in a fixed order, and the Parcel constructor,
 * reached via CREATOR, reads them back in that same order.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

/**
 * Every field is nullable and starts as null, so on a fresh instance each flag below returns false
 * instead of throwing.
 */
class Element : ParcelableDefaults {
    var name: String? = null
    var type: String? = null
    var text: String? = null

    var image: Image? = null
    var video: Video? = null
    var photoGallery: PhotoGallery? = null
    var poll: Poll? = null
    var binaryFile: BinaryFile? = null
    var indexPageElement: IndexPageElement? = null

    /**
     * Parcelled as a typed list, so a null list is read back as null.
     */
    var relatedNewsElements: List<RelatedNewsComponent>? = null
    var relatedNewsTitle: String? = null
    var relatedNewsTemplate: String? = null

    var docTypeElements: List<String>? = null

    constructor() {}

    /**
     * Builds a text-only element; type stays null, so isTextType is false until a type is
     * assigned.
     */
    constructor(text: String) {
        this.text = text
    }

    /**
     * Exact, case-sensitive match on the name, so a name of "brandsafety" is not ignored.
     */
    val ignoreElement: Boolean
        get() {
            return this.name == Element.NAME_BRAND_SAFETY || this.name == Element.NAME_AUTHOR_TEXT
        }

    val isMainVideo: Boolean
        get() = Element.NAME_MAIN_VIDEO.equals(this.name, ignoreCase = true)

    val isBigImage: Boolean
        get() = Element.NAME_BIG_IMAGE.equals(this.name, ignoreCase = true)

    /**
     * NAME_INTRO_CONTENT holds the same string as NAME_DEVELOPING_STORY_INTRO, so this flag and
     * isDevelopingStoryIntro agree for every element.
     */
    val isIntroContent: Boolean
        get() = Element.NAME_INTRO_CONTENT == this.name

    /**
     * Needs both conditions: the name check is case-sensitive but the type check is not, so name
     * "DevelopingStory" with type "segmentseparator" qualifies.
     */
    val isDevelopingStorySeparatorIcon: Boolean
        get() = isDevelopingStoryDevelopment && Element.TYPE_SEGMENT_SEPARATOR.equals(this.type, ignoreCase = true)

    val isDevelopingStoryIntro: Boolean
        get() = Element.NAME_DEVELOPING_STORY_INTRO == this.name

    val isDevelopingStoryDevelopment: Boolean
        get() = Element.NAME_DEVELOPING_STORY_DEVELOPMENT == this.name

    val isPointCount: Boolean
        get() = Element.NAME_POINTS == this.name

    val isBullets: Boolean
        get() = Element.NAME_BULLETS == this.name

    /**
     * Whether the element is of image type.

     * @return true if it is, false otherwise
     */
    val isImageType: Boolean
        get() = Element.TYPE_IMAGE.equals(this.type, ignoreCase = true)

    /**
     * Whether the element is of photo gallery type.

     * @return true if it is, false otherwise
     */
    val isGalleryType: Boolean
        get() = Element.TYPE_GALLERY.equals(this.type, ignoreCase = true)

    val isVideoType: Boolean
        get() = Element.TYPE_VIDEO.equals(this.type, ignoreCase = true)

    /**
     * The null check runs before the dereference, so an element typed Video with no video object
     * is a video type but not a native one.
     */
    val isNativeVideoType: Boolean
        get() = Element.TYPE_VIDEO.equals(this.type, ignoreCase = true) && this.video != null
                && this.video!!.isNativeVideo

    val isTextType: Boolean
        get() = Element.TYPE_TEXT.equals(this.type, ignoreCase = true)

    /**
     * Whether the element is of binary file type.

     * @return true if it is, false otherwise
     */
    val isBinaryType: Boolean
        get() = Element.TYPE_BINARY.equals(this.type, ignoreCase = true)

    val isPollType: Boolean
        get() = Element.TYPE_POLL.equals(this.type, ignoreCase = true)

    /**
     * Unlike most type checks here, this one is exact, so "indexpageelement" fails while "image"
     * still passes isImageType.
     */
    val isIndexPageElement: Boolean
        get() = Element.TYPE_INDEX_PAGE_ELEMENT == this.type

    /**
     * True only when the type is the index-page constant and the nested element exists and reports
     * isDfp.
     */
    val isInTextDfpBanner: Boolean
        get() = this.isIndexPageElement && this.indexPageElement != null && this.indexPageElement!!.isDfp

    val isTwitterEmbeded: Boolean
        get() = Element.TYPE_TWITTER_EMBEDED.equals(this.type, ignoreCase = true)

    val isRelatedNewsType: Boolean
        get() = Element.TYPE_RELATED_NEWS.equals(this.type, ignoreCase = true)

    /**
     * Returns the gallery's first image, or null when the gallery is missing, its list is missing,
     * or the list is empty.
     */
    val galleryHeadlineImage: Image?
        get() {
            if (this.photoGallery != null && this.photoGallery!!.images != null) {
                return this.photoGallery!!.images!!.firstOrNull()
            }
            return null
        }

    val isBGImage: Boolean
        get() = Element.NAME_BG_IMAGE.equals(name, ignoreCase = true);

    /**
     * This write order defines the parcel layout; the Parcel constructor must read the same fields
     * in the same order, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.type)
        dest.writeString(this.text)
        // writeParcelable writes a null marker for a null value, and readParcelable turns that
        // marker back into null.
        dest.writeParcelable(this.image, flags)
        dest.writeParcelable(this.video, flags)
        dest.writeParcelable(this.photoGallery, flags)
        dest.writeParcelable(this.poll, flags)
        dest.writeParcelable(this.binaryFile, flags)
        dest.writeParcelable(this.indexPageElement, flags)
        dest.writeTypedList(this.relatedNewsElements)
        dest.writeString(this.relatedNewsTitle)
    }

    /**
     * Each nested read passes that type's own class loader so the parcel can instantiate it.
     */
    protected constructor(`in`: Parcel) {
        this.name = `in`.readString()
        this.type = `in`.readString()
        this.text = `in`.readString()
        this.image = `in`.readParcelable<Image>(Image::class.java.classLoader)
        this.video = `in`.readParcelable<Video>(Video::class.java.classLoader)
        this.photoGallery = `in`.readParcelable<PhotoGallery>(PhotoGallery::class.java.classLoader)
        this.poll = `in`.readParcelable<Poll>(Poll::class.java.classLoader)
        this.binaryFile = `in`.readParcelable<BinaryFile>(BinaryFile::class.java.classLoader)
        this.indexPageElement = `in`.readParcelable<IndexPageElement>(IndexPageElement::class.java.classLoader)
        // Rebuilds the list written by writeTypedList through the component's CREATOR.
        this.relatedNewsElements = `in`.createTypedArrayList(RelatedNewsComponent.CREATOR)
        this.relatedNewsTitle = `in`.readString()
    }

    companion object {

        const val NAME_INTRO_CONTENT = "Uvodni sadrzaj"
        const val NAME_BRAND_SAFETY = "BrandSafety"
        /**
         * Same value as NAME_INTRO_CONTENT.
         */
        const val NAME_DEVELOPING_STORY_INTRO = "Uvodni sadrzaj"
        const val NAME_DEVELOPING_STORY_DEVELOPMENT = "DevelopingStory"
        const val NAME_POINTS = "Broj bodova"
        const val NAME_BULLETS = "Ukratko"
        const val NAME_MAIN_VIDEO = "Main video"
        const val NAME_BIG_IMAGE = "Big Image"
        const val NAME_BG_IMAGE = "Bg photo"
        const val NAME_AUTHOR_TEXT = "AutorskiTekst"

        const val TYPE_IMAGE = "Image"
        const val TYPE_TEXT = "Text"
        const val TYPE_GALLERY = "PhotoGallery"
        const val TYPE_VIDEO = "Video"
        const val TYPE_BINARY = "BinaryFile"
        const val TYPE_POLL = "Poll"
        const val TYPE_INDEX_PAGE_ELEMENT = "IndexPageElement"
        const val TYPE_SEGMENT_SEPARATOR = "SegmentSeparator"
        const val TYPE_RELATED_NEWS = "RelatedNews"
        const val TYPE_TWITTER_EMBEDED = "TwitterEmbed"
        const val RELATED_NEWS_SHOP_TEMPLATE = "Shop-In-Story-Basket"

        const val SHOP_PRICE_OLD = "Original cena, Optional"
        const val SHOP_PRICE = "Cena"
        const val SHOP_LINK_URL = "Link URL"
        const val SHOP_LINK_NAME = "Link name"
        const val SHOP_STICKER_1 = "Sticker 1"
        const val SHOP_STICKER_2 = "Sticker 2"

        @JvmField val CREATOR: Parcelable.Creator<Element> = object : Parcelable.Creator<Element> {
            override fun createFromParcel(source: Parcel): Element {
                return Element(source)
            }

            override fun newArray(size: Int): Array<Element?> {
                return arrayOfNulls(size)
            }
        }
    }

}
