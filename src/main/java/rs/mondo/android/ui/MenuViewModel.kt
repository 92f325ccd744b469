/*
 * Keeps the app's menus as lazily created LiveData, loads them from Services.mainApi in
 * coroutines, and saves banner and midas mappings derived from them in AppPreferences. Each getter
 * creates its LiveData on its first call and starts the matching load; each refresh method clears
 * the value and loads again. loadMenu saves banner data for the whole response, moves the items
 * titled Video and Najnovije into their own LiveData, and sorts the rest by
 * AppPreferences.navigationOrder. Values are written with setValue as well as postValue, so those
 * writes expect the main thread.
 */
package rs.mondo.android.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.BannerData
import rs.mondo.android.models.MenuItem
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services

class MenuViewModel : BannerViewModel() {

    /**
     * Stays null until getMainMenu runs, and loads write through safe calls, so a refresh or
     * reorder started before then publishes nothing.
     */
    private var mainMenu: MutableLiveData<Resource<List<MenuItem>?>>? = null
    private var otherMenu: MutableLiveData<Resource<List<MenuItem>?>>? = null
    private var videoMenu: MutableLiveData<Resource<List<MenuItem>?>>? = null
    private var selectedPosition: MutableLiveData<Int>? = null
    /**
     * loadMenu creates a new instance each time it finds a Video item, so an observer of an
     * earlier instance gets no later value. It stays null until the first such load.
     */
    private var videoItem: MutableLiveData<MenuItem>? = null
    private var newestItem: MutableLiveData<MenuItem>? = null

    private fun storeBannerData(items: List<MenuItem>) {
        // Merges the menu's banner data into the previously saved mappings
        val bannerMapping = AppPreferences.bannerMapping?.toMutableMap() ?: mutableMapOf()
        val bannerMappingByCategory = AppPreferences.bannerMappingByCategory?.toMutableMap() ?: mutableMapOf()
        val midasMap = AppPreferences.midasMapping?.toMutableMap() ?: mutableMapOf()
        // This is the fallback video ad URL: the Naslovna item of this list (title compared
        // ignoring case), or else the entry saved earlier under the Naslovna category. It is read
        // before the loop, so entries written in this call don't change it.
        val startPageBannerUrl = (items.firstOrNull { it.title?.equals("Naslovna", true) == true }?.properties?.videoAdsUrl
                ?: bannerMappingByCategory["Naslovna"]?.videoAdsUrl)
        for (item in items) {
            val category = item.title
            val keywords = category?.let { listOf(it) }
            // A top-level item's only keyword is its own title. A null title gives null keywords
            // and no category or midas entry.
            val bannerData = BannerData(item.properties, keywords)
            if (bannerData.videoAdsUrl == null) {
                bannerData.videoAdsUrl = startPageBannerUrl
            }
            // A later item with the same URL overwrites an earlier one, and entries from earlier
            // calls stay unless they are overwritten.
            item.url?.let { url ->
                bannerMapping[url] = bannerData
            }
            category?.let {
                bannerMappingByCategory[category] = bannerData
                item.properties?.midasUrl?.let { midasUrl ->
                    midasMap[category] = midasUrl.trim()
                }
            }
            if (item.hasSubItems()) {
                item.subItems?.forEach { subItem ->
                    val subCategory = subItem.title
                    // Sub-item keywords are the parent title followed by the sub-item title, for
                    // example Sport then Fudbal. Either one is left out when it is null.
                    val subKeywords = keywords?.toMutableList() ?: arrayListOf()
                    subCategory?.let { subKeywords.add(subCategory) }
                    // The parent BannerData is built fresh here, so the start-page fallback
                    // applied to bannerData above does not carry into it.
                    val subItemBannerData = BannerData.getChildBannerData(
                            BannerData(item.properties, keywords),
                            BannerData(subItem.properties, subKeywords))
                    if (subItemBannerData.videoAdsUrl == null) {
                        subItemBannerData.videoAdsUrl = startPageBannerUrl
                    }
                    subItem.url?.let { url ->
                        bannerMapping[url] = subItemBannerData
                    }
                    // The category key is a plain concatenation, so Sport and Fudbal give
                    // SportFudbal. The midas entry uses the sub-item title alone, so sub-items
                    // with the same title under different parents share one entry, and the later
                    // one wins.
                    if (category != null && subCategory != null) {
                        bannerMappingByCategory[category + subCategory] = subItemBannerData
                        subItem.properties?.midasUrl?.let { midasUrl ->
                            midasMap[subCategory] = midasUrl.trim()
                        }
                    }
                }
            }
        }
        AppPreferences.bannerMapping = bannerMapping
        AppPreferences.bannerMappingByCategory = bannerMappingByCategory
        // The midas map, like the two banner maps, keeps earlier entries.
        AppPreferences.midasMapping = midasMap
    }

    /**
     * When navigationOrder is null or empty, the same list is returned unsorted.
     */
    private fun sortMenu(items: List<MenuItem>): List<MenuItem> {
        val order = AppPreferences.navigationOrder
        return if (order.isNullOrEmpty()) {
            items
        } else {
            // sortedWith is stable and ids missing from the order get index -1, so they come first
            // in their old order. For example, order [5, 3] and ids 3, 7, 5 give 7, 5, 3.
            items.sortedWith(ItemOrderComparator(order))
        }
    }

    private fun loadMenu() {
        launch {
            try {
                // Set directly so observers see progress before the request suspends.
                mainMenu?.value = Resource.progress(true)
                val result = Services.mainApi.getMenu().await()
                mainMenu?.value = Resource.progress(false)
                val menu = result.body()
                if (result.isSuccessful && menu != null) {
                    // This runs on the full response before Video and Najnovije are removed, so
                    // those items get mappings too.
                    storeBannerData(menu)
                    val video = menu.firstOrNull { it.title?.equals("Video", true) == true }
                    if (video != null) {
                        videoItem = MutableLiveData()
                        videoItem?.postValue(video)
                        // The body is modified in place, so the item is left out of the main menu.
                        menu.remove(video)
                    }
                    val newest = menu.firstOrNull { it.title?.equals("Najnovije", true) == true }
                    if (newest != null) {
                        newestItem = MutableLiveData()
                        newestItem?.postValue(newest)
                        menu.remove(newest)
                    }
                    // Each sub-item records its parent's title.
                    menu.filter { it.hasSubItems() }.forEach { subMenuItem ->
                        subMenuItem.subItems?.forEach { it.parentItemTitle = subMenuItem.title }
                    }
                    // A response that holds nothing besides Video and Najnovije is reported as an
                    // error.
                    if (menu.isNotEmpty()) {
                        mainMenu?.postValue(Resource.success(sortMenu(menu)))
                    } else {
                        mainMenu?.value = Resource.error(null)
                    }
                } else {
                    mainMenu?.value = Resource.error(null)
                }
            } catch (ex: Exception) {
                // Cancellation also arrives here as an Exception. The isActive check keeps a
                // cancelled load from publishing progress or an error.
                if (isActive) {
                    mainMenu?.value = Resource.progress(false)
                    mainMenu?.postValue(Resource.error(ex))
                }
            }
        }
    }

    private fun loadMenuOther() {
        launch {
            try {
                otherMenu?.value = Resource.progress(true)
                // No banner data is saved for this menu, and a successful response with a null
                // body is still posted as success.
                val result = Services.mainApi.getMenuById(28).await()
                otherMenu?.value = Resource.progress(false)
                if (result.isSuccessful) {
                    otherMenu?.postValue(Resource.success(result.body()))
                } else {
                    otherMenu?.value = Resource.error(null)
                }
            } catch (ex: Exception) {
                if (isActive) {
                    otherMenu?.value = Resource.progress(false)
                    otherMenu?.value = Resource.error(ex)
                }
            }
        }
    }

    private fun loadMenuVideo() {
        launch {
            try {
                videoMenu?.value = Resource.progress(true)
                // Unlike the other menu, this one feeds storeBannerData.
                val result = Services.mainApi.getMenuById(29).await()
                videoMenu?.value = Resource.progress(false)
                val menu = result.body()
                if (result.isSuccessful && menu != null) {
                    storeBannerData(menu)
                    videoMenu?.postValue(Resource.success(menu))
                } else {
                    videoMenu?.value = Resource.error(null)
                }
            } catch (ex: Exception) {
                if (isActive) {
                    videoMenu?.value = Resource.progress(false)
                    videoMenu?.value = Resource.error(ex)
                }
            }
        }
    }

    fun refreshMenu() {
        // Clearing to null drops the old content for observers before the new progress arrives.
        mainMenu?.value = null
        loadMenu()
    }

    fun refreshMenuOther() {
        otherMenu?.value = null
        loadMenuOther()
    }

    fun refreshMenuVideo() {
        videoMenu?.value = null
        loadMenuVideo()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition?.value = position
    }

    /**
     * The index counts only items without external URLs and matches on itemId. For example,
     * [external, itemId 9] selects 0 for 9. An id that isn't found gives -1; the 0 applies only
     * when there is no Success or its data is null.
     */
    fun selectPositionByItemId(itemId: Long) {
        setSelectedPosition(mainMenu?.value?.let { resource ->
            if (resource is Resource.Success) {
                resource.data?.filterNot { it.isExternalUrl }
            } else {
                null
            }
        }?.indexOfFirst { it.itemId == itemId } ?: 0)
    }

    /**
     * A Success is sorted again from its current data with no request; any other state loads
     * again.
     */
    fun reorderMainMenu() {
        val resource = mainMenu?.value
        if (resource is Resource.Success<*>) {
            mainMenu?.postValue(Resource.success(sortMenu(resource.data as List<MenuItem>)))
        } else {
            loadMenu()
        }
    }

    /**
     * Later calls load again only when the value is a Success holding an empty list. Progress,
     * error and null values do not start a load.
     */
    fun getMainMenu(): MutableLiveData<Resource<List<MenuItem>?>>? {
        if (mainMenu == null) {
            mainMenu = MutableLiveData()
            loadMenu()
        } else {
            (mainMenu?.value as? Resource.Success<List<MenuItem>>)?.data?.let { items ->
                if (items.isEmpty()) {
                    loadMenu()
                }
            }
        }
        return mainMenu
    }

    /**
     * Starts at 0 on first access; the non-null assertion holds because the field was just
     * assigned.
     */
    fun getSelectedPosition(): LiveData<Int> {
        if (selectedPosition == null) {
            selectedPosition = MutableLiveData()
            selectedPosition?.value = 0
        }
        return selectedPosition!!
    }

    fun getOtherMenu(): MutableLiveData<Resource<List<MenuItem>?>>? {
        if (otherMenu == null) {
            otherMenu = MutableLiveData()
            loadMenuOther()
        } else {
            (otherMenu?.value as? Resource.Success<List<MenuItem>>)?.data?.let { items ->
                if (items.isEmpty()) {
                    loadMenuOther()
                }
            }
        }
        return otherMenu
    }

    fun getVideoMenu(): MutableLiveData<Resource<List<MenuItem>?>>? {
        if (videoMenu == null) {
            videoMenu = MutableLiveData()
            loadMenuVideo()
        } else {
            (videoMenu?.value as? Resource.Success<List<MenuItem>>)?.data?.let { items ->
                if (items.isEmpty()) {
                    loadMenuVideo()
                }
            }
        }
        return videoMenu
    }

    /**
     * Returns null until a loadMenu has found a Video item.
     */
    fun getVideoItem(): LiveData<MenuItem>? {
        return videoItem
    }

    fun getNewestItem(): LiveData<MenuItem>? {
        return newestItem
    }

    /**
     * Compares items by where their id appears in the order list, using id rather than the itemId
     * that selectPositionByItemId matches on.
     */
    class ItemOrderComparator(private val order: List<Long?>) : Comparator<MenuItem> {

        override fun compare(o1: MenuItem, o2: MenuItem) = compareValues(order.indexOf(o1.id), order.indexOf(o2.id))

    }
}
