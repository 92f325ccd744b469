/*
 * Feed adapter built on LoadMoreAdapter. Each NewsComponent's viewType number chooses both the
 * layout and holder in createDataViewHolder and the bind call in bindDataViewHolder, so the two
 * mappings must agree. All holders share a weak reference to one DocumentListener, which can also
 * receive load-more callbacks. Weather data is kept apart from the list and pushed to the weather
 * row through setWeather. Banner rows load ads on first bind and cache them by position. The
 * secondary constructor, with items, remove and setItems, lets the same adapter show a plain list
 * of documents without load-more.
 */
package rs.mondo.android.ui.news

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import java.lang.ref.WeakReference
import rs.mondo.android.models.news.Banner
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.models.weather.WeatherDataWrapper
import rs.mondo.android.models.weather.WeatherLocation
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.holders.BannerHolder
import rs.mondo.android.ui.news.holders.DocumentHolder
import rs.mondo.android.ui.news.holders.DocumentListHolder
import rs.mondo.android.ui.news.holders.ExchangeRateHolder
import rs.mondo.android.ui.news.holders.ExternalNewsHolder
import rs.mondo.android.ui.news.holders.NewsBigItemHolder
import rs.mondo.android.ui.news.holders.NewsCategoryHolder
import rs.mondo.android.ui.news.holders.NewsCategorySliderHolder
import rs.mondo.android.ui.news.holders.NewsCategoryVideoHolder
import rs.mondo.android.ui.news.holders.NewsCategoryVideoShowHolder
import rs.mondo.android.ui.news.holders.NewsContentHolder
import rs.mondo.android.ui.news.holders.NewsDocumentHolder
import rs.mondo.android.ui.news.holders.NewsGalleryHolder
import rs.mondo.android.ui.news.holders.NewsImageHolder
import rs.mondo.android.ui.news.holders.NewsItemHolder
import rs.mondo.android.ui.news.holders.NewsMenuHolder
import rs.mondo.android.ui.news.holders.NewsPagerHolder
import rs.mondo.android.ui.news.holders.NewsSliderHolder
import rs.mondo.android.ui.news.holders.NewsTextHolder
import rs.mondo.android.ui.news.holders.PurpleSliderHolder
import rs.mondo.android.ui.news.holders.ShopSliderHolder
import rs.mondo.android.ui.news.holders.SmallDocumentHolder
import rs.mondo.android.ui.news.holders.VideoDocumentHolder
import rs.mondo.android.ui.news.holders.VideoDocumentSimpleHolder
import rs.mondo.android.ui.news.holders.WeatherViewHolder
import rs.mondobosna.android.R

class NewsAdapter(private val listenerRef: WeakReference<DocumentListener>?) : LoadMoreAdapter<RecyclerView.ViewHolder>() {

    /**
     * Kept outside the news list. Set only by setWeather and read whenever a type 33 row binds.
     */
    private var weatherLocation: WeatherLocation? = null
    private var news: List<NewsComponent> = arrayListOf()
    /**
     * Passed to the weather holder inverted, as its second argument.
     */
    private var showWeather = true
    // Loaded ad views, keyed by adapter position
    private val adViews = SparseArray<PublisherAdView>()

    init {
        setHasStableIds(true)
        // The listener is registered for load-more only if the reference still holds one at
        // construction.
        listenerRef?.get()?.let {
            setLoadMoreListener(it)
        }
        setLoadMoreEnabled(true)
    }

    override fun getDataCount(): Int = news.size

    /**
     * With stable ids on, this id identifies the row. setItems makes it the document id.
     */
    override fun getDataItemId(position: Int): Long = news[position].id

    override fun getDataItemViewType(position: Int): Int = news[position].viewType

    /**
     * Any DocumentHolder is bound through bind(component), whatever its type. Every other type is
     * cast to the holder that createDataViewHolder builds for it. Of the types created there, 2,
     * 4, 5, 6, 11, 13 to 15, 20 to 23 and the default have no branch below, so they are bound only
     * if their holder is a DocumentHolder.
     */
    override fun bindDataViewHolder(vh: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val component = news[position]
        if (vh is DocumentHolder) {
            vh.bind(component)
            return
        }
        when(viewType) {
            30 -> (vh as DocumentListHolder).bindComponent(component)
            31 -> (vh as NewsCategoryHolder).bind(component)
            60 -> (vh as NewsTextHolder).bind(component)
            // Binds from adapter state, not from the component, so only setWeather changes what
            // this row shows.
            33 -> (vh as WeatherViewHolder).bind(weatherLocation, !showWeather)
            // The exchange-rate holder also receives the row's position.
            32 -> (vh as ExchangeRateHolder).bind(component, position)
            9, 10 -> (vh as NewsSliderHolder).bind(component)
            8 -> (vh as NewsCategorySliderHolder).bind(component)
            40 -> (vh as ShopSliderHolder).bind(component)
            17 -> (vh as NewsCategoryVideoHolder).bind(component)
            18 -> (vh as NewsCategoryVideoShowHolder).bind(component)
            12, 16 -> (vh as NewsPagerHolder).bind(component)
            62 -> (vh as NewsMenuHolder).bindMenuItems(component)
            61 -> (vh as NewsContentHolder).bind(component)
            7 -> (vh as PurpleSliderHolder).bind(component)
            50 -> {
                val banner = component.banner
                // For example, on the first bind at position 5 nothing is cached, so loadAd starts
                // and setBanner gets null. When the ad loads, it is stored under 5 and
                // notifyItemChanged(5) rebinds the row with the view.
                val ad = adViews.get(position)
                if (ad == null && banner != null) {
                    loadAd(position, banner, vh.itemView.context)
                }
                (vh as BannerHolder).setBanner(ad)
            }
            19 -> (vh as NewsItemHolder).bind(component)
            63 -> (vh as ExternalNewsHolder).bind(component)
        }
    }

    /**
     * Ads are cached by position, not by component, so after the list changes a cached ad stays
     * with its old position until reset. Failed loads are not cached, so the next bind of that row
     * tries again.
     */
    private fun loadAd(position: Int, banner: Banner, context: Context) {
        val adView = PublisherAdView(context)

        adView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) { }

            override fun onAdLoaded() {
                adViews.put(position, adView)
                notifyItemChanged(position)
            }
        }

        // The banner at position 2 leaves out MEDIUM_RECTANGLE.
        if (position == 2) {
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.FLUID)
        } else {
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FLUID)
        }

        val sectionId = banner.sectionId
        // Without a sectionId no request is sent, so the view is never cached.
        if (sectionId != null) {
            adView.adUnitId = sectionId
            val builder = PublisherAdRequest.Builder()
            val keywords = banner.keywords
            if (keywords != null && keywords.isNotEmpty()) {
                builder.addCustomTargeting("Keyword", keywords)
            }
            adView.loadAd(builder.build())
        }
    }

    /**
     * Types 12 and 16 share a layout and differ only in the pager flag, and types 9 and 10 do the
     * same for the slider. Types 20 and 21 pass true to NewsDocumentHolder, while 22 and 23 use
     * its default. Any number not listed, type 3 included, falls back to the small document row.
     */
    override fun createDataViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            12 -> {
                val view = inflater.inflate(R.layout.item_news_media_pager, parent, false)
                return NewsPagerHolder(view, listenerRef, false)
            }
            16 -> {
                val view = inflater.inflate(R.layout.item_news_media_pager, parent, false)
                return NewsPagerHolder(view, listenerRef, true)
            }
            17 -> {
                val view = inflater.inflate(R.layout.item_news_slider_videos, parent, false)
                NewsCategoryVideoHolder(view, listenerRef)
            }
            18 -> {
                val view = inflater.inflate(R.layout.item_news_slider_video_shows, parent, false)
                NewsCategoryVideoShowHolder(view, listenerRef)
            }
            8 -> {
                val view = inflater.inflate(R.layout.item_news_slider_recycler, parent, false)
                NewsCategorySliderHolder(view, listenerRef)
            }
            40 -> {
                val view = inflater.inflate(R.layout.item_news_slider_shop, parent, false)
                ShopSliderHolder(view, listenerRef)
            }
            9 -> {
                val view = inflater.inflate(R.layout.item_news_slider_big, parent, false)
                NewsSliderHolder(view, listenerRef, false)
            }
            10 -> {
                val view = inflater.inflate(R.layout.item_news_slider_big, parent, false)
                NewsSliderHolder(view, listenerRef, true)
            }
            11 -> {
                val view = inflater.inflate(R.layout.item_news_photo, parent, false)
                NewsGalleryHolder(view, listenerRef)
            }
            13 -> {
                val view = inflater.inflate(R.layout.item_news_video, parent, false)
                VideoDocumentHolder(view, listenerRef, true)
            }
            14 -> {
                val view = inflater.inflate(R.layout.item_news_video_simple, parent, false)
                VideoDocumentHolder(view, listenerRef)
            }
            15 -> {
                val view = inflater.inflate(R.layout.item_news_video_simple_light, parent, false)
                VideoDocumentSimpleHolder(view, listenerRef)
            }
            19 -> {
                val view = inflater.inflate(R.layout.item_news_video_with_slider, parent, false)
                NewsItemHolder(view, listenerRef)
            }
            32 -> {
                val view = inflater.inflate(R.layout.item_news_exchange_rate, parent, false)
                ExchangeRateHolder(view)
            }
            33 -> {
                val view = inflater.inflate(R.layout.item_news_weather, parent, false)
                WeatherViewHolder(view, listenerRef)
            }
            60 -> {
                val view = inflater.inflate(R.layout.item_news_section, parent, false)
                NewsTextHolder(view, listenerRef)
            }
            30 -> {
                val view = inflater.inflate(R.layout.item_news_colums, parent, false)
                DocumentListHolder(view, listenerRef)
            }
            31 -> {
                val view = inflater.inflate(R.layout.item_news_simple_box, parent, false)
                NewsCategoryHolder(view, listenerRef)
            }
            21 -> {
                val view = inflater.inflate(R.layout.item_news_breaking_simple, parent, false)
                NewsDocumentHolder(view, listenerRef, true)
            }
            20 -> {
                val view = inflater.inflate(R.layout.item_news_breaking, parent, false)
                NewsDocumentHolder(view, listenerRef, true)
            }
            22 -> {
                val view = inflater.inflate(R.layout.item_news_breaking_big, parent, false)
                NewsDocumentHolder(view, listenerRef)
            }
            23 -> {
                val view = inflater.inflate(R.layout.item_news_breaking_video, parent, false)
                NewsDocumentHolder(view, listenerRef)
            }
            62 -> {
                val view = inflater.inflate(R.layout.item_news_slider_menu_tag, parent, false)
                return NewsMenuHolder(view, listenerRef)
            }
            61 -> {
                val view = inflater.inflate(R.layout.item_news_footer, parent, false)
                return NewsContentHolder(view, listenerRef)
            }
            7 -> {
                val view = inflater.inflate(R.layout.item_news_slider_purple, parent, false)
                return PurpleSliderHolder(view, listenerRef)
            }
            4 -> {
                val view = inflater.inflate(R.layout.item_news_big, parent, false)
                return NewsBigItemHolder(view, listenerRef)
            }
            6 -> {
                val view = inflater.inflate(R.layout.item_news_big_lead, parent, false)
                return NewsBigItemHolder(view, listenerRef, true)
            }
            5 -> {
                val view = inflater.inflate(R.layout.item_news_small_lead, parent, false)
                return SmallDocumentHolder(view, listenerRef, true)
            }
            50 -> {
                val view = inflater.inflate(R.layout.item_news_banner, parent, false)
                return BannerHolder(view, false)
            }
            63 -> {
                val view = inflater.inflate(R.layout.item_news_external, parent, false)
                return ExternalNewsHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_news_headline, parent, false)
                NewsImageHolder(view, listenerRef)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_news_small, parent, false)
                SmallDocumentHolder(view, listenerRef)
            }
        }
    }

    /**
     * A null list keeps the current one, but loading still ends and every row rebinds. Cached ads
     * are kept; call reset to request fresh ones.
     */
    fun setNewsList(newsList: List<NewsComponent>?) {
        if (newsList != null) {
            this.news = newsList
        }
        setLoading(false)
        notifyDataSetChanged()
    }

    /**
     * Calls destroy() on every cached ad view, then empties the cache, so later banner binds request new
     * ads.
     */
    fun releaseAds() {
        for (i in 0 until adViews.size()) {
            val adView = adViews.valueAt(i)
            adView.destroy()
        }
        adViews.clear()
    }

    fun reset() {
        // Ads are destroyed and the cache is emptied before rows rebind, so each banner row starts
        // a new load.
        releaseAds()
        notifyDataSetChanged()
    }

    /**
     * Only the first component marked isWeather is rebound. With no such row the values are just
     * stored, and a null wrapper clears the location.
     */
    fun setWeather(wrapper: WeatherDataWrapper?, showWeather: Boolean) {
        this.showWeather = showWeather
        weatherLocation = wrapper?.currentWeatherLocation
        val index = news.indexOfFirst { c -> c.isWeather }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /** The archive list: the saved documents as small rows, without load-more. */
    constructor(listener: DocumentListener) : this(WeakReference(listener)) {
        // Runs after the primary constructor's init block, which turned load-more on, so this
        // setting wins.
        setLoadMoreEnabled(false)
    }

	/**
	 * Keeps list order and skips components without a document, such as banner rows.
	 */
	val items: List<Document>
		get() = news.mapNotNull { it.document }

	/**
	 * A null document does nothing. Every component with the same document id is removed,
	 * duplicates included.
	 */
	fun remove(document: Document?) {
		document?.let {
			// Removes by id; a document not in the list still triggers a full refresh.
			news = news.filterNot { c -> c.document?.id == document.id }
			notifyDataSetChanged()
		}
	}

	fun setItems(newDocuments: List<Document>) {
		// Copies the input so later removals never change the caller's list; a row's id is its
		// document's id.
		news = newDocuments.map { document -> NewsComponent(document).apply { id = document.id } }
		// Unlike setNewsList, the loading state is left as it is.
		notifyDataSetChanged()
	}
}
