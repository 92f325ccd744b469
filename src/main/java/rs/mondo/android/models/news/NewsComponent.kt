/*
 * Holds one block of a news screen, combining data returned for it with display state, and
 * classifies the block by comparing its template string against the companion's template names and
 * its type against ComponentType. The is-properties are read-only views over those two fields, so
 * changing template, directly or through setBanner, changes every derived flag at once. Group
 * flags such as isAnyBreaking and isAnySlider are unions of single-template flags. Only part of
 * the state crosses a Parcel: writeToParcel and the Parcel constructor must list the same fields
 * in the same order, and CREATOR sends unparcelling to that constructor.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.comments.Comment
import rs.mondo.android.models.comments.CommentUrls
import rs.mondo.android.util.ParcelableDefaults

open class NewsComponent : ParcelableDefaults {
  var name: String? = null

  /**
   * Stays -1 until a caller assigns it; the copying constructor takes it as an argument.
   */
  var viewType: Int = -1

  var banner: Banner? = null

  var disableDfp: Boolean = false

  var type: ComponentType? = null

  var documents: List<Document>? = null

  var next: String? = null

  var template: String? = null

  var content: String? = null

  var document: Document? = null

  var properties: Properties? = null

  var nextUrls: CommentUrls? = null

  var comments: List<Comment>? = null

  var exchangeRates: List<ExchangeRate>? = null

  var menuItems: List<MenuItem>? = null

  /**
   * Defaults to -1; the copying constructor sets it to the negated document id.
   */
  var id = -1L

  var comment: Comment? = null

  constructor()

  constructor(document: Document) {
    this.document = document
  }

  /**
   * Builds a per-document component from a list component. next, properties and nextUrls are taken
   * from item as the same object references, document is the one given, and name, template, type
   * and the remaining fields keep their defaults. The id is the negative of the document id, so a
   * document with id 42 gives a component id of -42.
   */
  constructor(item: NewsComponent, document: Document, viewType: Int) {
    this.id = -document.id
    this.document = document
    this.next = item.next
    this.properties = item.properties
    this.nextUrls = item.nextUrls
    this.viewType = viewType
  }

  /**
   * Turns this component into a banner: template becomes the Banner constant, so isBanner and
   * isComponentWithoutStoryPage report true, and banner holds the given tag and sizes.
   */
  fun setBanner(tag: String?, sizes: List<String>? = null) {
    template = Banner
    banner = Banner(tag, sizes)
  }

  /**
   * Covers three breaking templates only; a BreakingNewsVideo-App template gives false here while
   * isBreakingVideo gives true.
   */
  val isAnyBreaking: Boolean
    get() = isBreaking || isBreakingBig || isBreakingSimple
  val isAnySlider: Boolean
    get() = isPurpleSlider || isSimpleSlider || isBigSlider || isBigSliderLead || isPhotoGalleriesSlider ||
      isVideoPager || isVideoSlider || isVideoShows || isVideoWithSlider || isShop ||
      isMenuTagSlider
  val isBanner: Boolean
    get() = template == Banner
  val isBigAndList: Boolean
    get() = template == BigAndList
  /**
   * BigImageList-App counts the same as Big1BigAndList-App here, but isRelatedNewsBig accepts only
   * the latter.
   */
  val isBigAndListBig: Boolean
    get() = template == BigAndListBig || template == BigImageList
  val isBigAndListLead: Boolean
    get() = template == BigAndListLead
  val isBigAndListLeadBig: Boolean
    get() = template == BigAndListLeadBig || template == BigImageListLead
  val isBigSlider: Boolean
    get() = template == BigSlider
  val isBigSliderLead: Boolean
    get() = template == BigSliderLead
  val isBreaking: Boolean
    get() = template == Breaking
  val isBreakingBig: Boolean
    get() = template == BreakingBig
  val isBreakingSimple: Boolean
    get() = template == BreakingSimple
  val isBreakingVideo: Boolean
    get() = template == BreakingVideo
  val isColumnBiography: Boolean
    get() = template == ColumnistBiography
  val isColumnist: Boolean
    get() = template == Columnist
  val isCommentComponent: Boolean
    get() = type == ComponentType.Comment
  /**
   * True for six templates: video shows, shop, banner, exchange rates, weather and the menu tag
   * slider.
   */
  val isComponentWithoutStoryPage: Boolean
    get() = isVideoShows || isShop || isBanner || isExchangeRate || isWeather || isMenuTagSlider
  val isContentListComponent: Boolean
    get() = type == ComponentType.ContentList
  val isDevelopingStory: Boolean
    get() = template == DevelopingStory
  val isDocumentComponent: Boolean
    get() = type == ComponentType.Article
  val isExchangeRate: Boolean
    get() = template == ExchangeRates
  val isExternalAllSmall: Boolean
    get() = template == ExternalAllSmall
  val isFooter: Boolean
    get() = template == Footer
  val isHeadBoxComponent: Boolean
    get() = type == ComponentType.Headbox
  val isMainHeadBox: Boolean
    get() = template == MainHeadBox
  val isMainHeadBoxBig: Boolean
    get() = template == MainHeadBoxBig
  val isMenuTagSlider: Boolean
    get() = template == MenuTagSlider
  val isPhotoGalleriesSlider: Boolean
    get() = template == PhotoGalleriesSlider
  val isPhotoItem: Boolean
    get() = template == PhotoGalleryItem
  val isPurpleSlider: Boolean
    get() = template == PurpleSlider
  /**
   * Needs both a ContentList type and the Big1BigAndList-App template; either one alone gives
   * false.
   */
  val isRelatedNewsBig: Boolean
    get() = type == ComponentType.ContentList && template == BigAndListBig
  val isRelatedNewsSmall: Boolean
    get() = type == ComponentType.ContentList && template == BigAndList
  val isSection: Boolean
    get() = template == Section
  val isShop: Boolean
    get() = template == Shop
  val isSimpleBox: Boolean
    get() = template == SimpleBox
  val isSimpleSlider: Boolean
    get() = template == SimpleSlider
  /**
   * Unlike the other flags this is a case-insensitive substring test, so VideoList-App,
   * BreakingNewsVideo-App and 1BigVideoWithSlider-App all match, ShowHeader-App does not, and a
   * null template gives false.
   */
  val isVideoComponent: Boolean
    get() = template?.contains("video", ignoreCase = true) ?: false
  val isVideoItem: Boolean
    get() = template == VideoItem
  val isVideoPager: Boolean
    get() = template == VideoPager
  val isVideoShowHeader: Boolean
    get() = template == VideoShowHeader
  val isVideoShows: Boolean
    get() = template == VideoShows
  val isVideoSimpleItem: Boolean
    get() = template == VideoSimpleItem
  val isVideoSlider: Boolean
    get() = template == VideoSlider
  val isVideoWithSlider: Boolean
    get() = template == VideoWithSlider
  val isWeather: Boolean
    get() = template == Weather

  /**
   * Writes nine fields in a fixed order that the Parcel constructor reads back in the same order.
   * banner, disableDfp, type, id, comments, comment, exchangeRates and menuItems are not written,
   * so after a round trip they hold their declared defaults and every flag based on type reads
   * false.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    dest.writeInt(viewType)
    dest.writeString(next)
    dest.writeString(template)
    dest.writeString(content)
    dest.writeParcelable(document, flags)
    // A null documents list is written as a length marker and comes back as null from
    // createTypedArrayList.
    dest.writeTypedList(documents)
    dest.writeParcelable(properties, flags)
    dest.writeParcelable(nextUrls, flags)
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; reordering either side misaligns
   * every later value. Nested parcelables use their own class's loader so readParcelable can
   * create them.
   */
  constructor(parcel: Parcel) {
    name = parcel.readString()
    viewType = parcel.readInt()
    next = parcel.readString()
    template = parcel.readString()
    content = parcel.readString()
    document = parcel.readParcelable(Document::class.java.classLoader)
    documents = parcel.createTypedArrayList(Document.CREATOR)
    properties = parcel.readParcelable(Properties::class.java.classLoader)
    nextUrls = parcel.readParcelable(CommentUrls::class.java.classLoader)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Template names compared against template; only Banner is public, and setBanner uses it.
   */
  companion object {
    const val Banner = "DFPBanner"
    private const val BigAndList = "1BigAndList-App"
    private const val BigAndListBig = "Big1BigAndList-App"
    private const val BigImageList = "BigImageList-App"
    private const val BigAndListLead = "1BigAndListLead-App"
    private const val BigAndListLeadBig = "Big1BigAndListLead-App"
    private const val BigImageListLead = "BigImageListLead-App"
    private const val BigSlider = "BigImageSlider-App"
    private const val BigSliderLead = "BigImageSliderLead-App"
    private const val Breaking = "BreakingNews-App"
    private const val BreakingBig = "BreakingNewsBig-App"
    private const val BreakingSimple = "BreakingNewsSimple-App"
    private const val BreakingVideo = "BreakingNewsVideo-App"
    private const val ColumnistBiography = "ColumnistHeader-App"
    private const val Columnist = "ListColumnist-App"
    private const val DevelopingStory = "DevelopingStory-APP"
    private const val ExchangeRates = "ExchangeRate-APP"
    private const val ExternalAllSmall = "External-AllSmall-APP"
    private const val Footer = "ListFooter-App"
    private const val MainHeadBox = "MainHeadbox1-App"
    private const val MainHeadBoxBig = "BigMainHeadbox1-App"
    private const val MenuTagSlider = "TagScrollSubNavigation-App"
    private const val PhotoGalleriesSlider = "PhotoGalleriesSliderBox-App"
    private const val PhotoGalleryItem = "PhotoGalleryList-App"
    private const val PurpleSlider = "SliderListPurple-App"
    private const val Section = "ListTitle-App"
    private const val Shop = "ShopHeadbox-App"
    private const val SimpleBox = "SimpleListBox-App"
    private const val SimpleSlider = "SimpleSliderList-App"
    private const val TYPE_COLUMNIST = 26
    private const val VideoItem = "VideoList-App"
    private const val VideoPager = "BigVideosSliderBox-App"
    private const val VideoShowHeader = "ShowHeader-App"
    private const val VideoShows = "VideoShowsSliderHeadbox-App"
    private const val VideoSimpleItem = "SimpleVideoList-App"
    private const val VideoSlider = "VideosSliderList-App"
    private const val VideoWithSlider = "1BigVideoWithSlider-App"
    private const val Weather = "CustomWeather-App"

    @JvmField
    val CREATOR: Parcelable.Creator<NewsComponent> = object : Parcelable.Creator<NewsComponent> {
      override fun createFromParcel(source: Parcel): NewsComponent {
        return NewsComponent(source)
      }

      override fun newArray(size: Int): Array<NewsComponent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
