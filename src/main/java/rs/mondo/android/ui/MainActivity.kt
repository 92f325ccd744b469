/*
 * Runs the app's main screen: a tab strip swaps fragments into main_frame, overlay screens go into
 * main_content, a video player lives in video_player_frame, and toolbar icons open search, news
 * submission, weather and archive clearing. onCreate wires the tabs, weather observation, toolbar
 * clicks, push token, database migration and shortcuts, then routes the launching intent.
 * onNewIntent empties the back stack and routes the new intent. The flags exitRequested,
 * intentHandled and analyticsPending each suppress one page-view event after programmatic
 * navigation. tabIndex is saved and restored so a recreated activity re-highlights its tab without
 * a fake click.
 */
package rs.mondo.android.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.db.StoryDbHelper
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.weather.WeatherDataWrapper
import rs.mondo.android.models.weather.WeatherLocation
import rs.mondo.android.push.PushRegistrationService
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.category.ArchiveFragment
import rs.mondo.android.ui.category.CategoryFragment
import rs.mondo.android.ui.category.VideoShowsFragment
import rs.mondo.android.ui.home.HomeFragment
import rs.mondo.android.ui.navigation.NavigationFragment
import rs.mondo.android.ui.category.popular.PopularFragment
import rs.mondo.android.ui.video.VideoFragment
import rs.mondo.android.ui.listeners.Refreshable
import rs.mondo.android.ui.listeners.ScrollableToTop
import rs.mondo.android.ui.search.SearchFragment
import rs.mondo.android.ui.reporter.NewsReporterActivity
import rs.mondo.android.ui.story.StoryFragment
import rs.mondo.android.ui.story.StorySimpleFragment
import rs.mondo.android.ui.video.VideoPlayerFragment
import rs.mondo.android.ui.weather.WeatherDetailsActivity
import rs.mondo.android.ui.weather.WeatherViewModel
import rs.mondo.android.util.PushUtils
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.ShortcutsHelper
import rs.mondo.android.util.TutorialPrefs
import rs.mondo.android.util.UriHelper
import rs.mondo.android.util.WeatherIcons
import rs.mondo.android.util.addFragment
import rs.mondo.android.util.changeFragment
import rs.mondo.android.util.getThemeColor
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class MainActivity : AppUpdateActivity() {

    /**
     * Position of the selected child in tab_container, saved under "tabIndex"; onCreate either
     * clicks this child or only restyles it.
     */
    private var tabIndex = 0
    /**
     * Latest successful weather result, handed to WeatherDetailsActivity; it stays null until the
     * first Success arrives.
     */
    private var weatherData: WeatherDataWrapper? = null
    /**
     * When true, the next back-stack change skips its page view and clears this flag, so each set
     * suppresses exactly one event.
     */
    private var exitRequested = false
    /**
     * When true, the next onResume skips its page view and clears the flag; set when a site link
     * is routed.
     */
    private var intentHandled = false
    private var backStackCount = 0
    /**
     * True until the first tab click, which clears it instead of sending a page view.
     */
    private var analyticsPending = true
    /**
     * Delayed hide of the non-archive toolbar icons; kept so setupToolbarIcons can cancel it.
     */
    private var toolbarIconsJob: Job? = null
    /**
     * Lazy, so the provider is only queried on first use; ViewModelProvider(this) returns the same
     * instance across configuration changes.
     */
    private val weatherViewModel by lazy { ViewModelProvider(this).get(WeatherViewModel::class.java) }
    private val tabViewModel by lazy { ViewModelProvider(this).get(MenuViewModel::class.java) }

    override fun getContentView(): View = mainProgress

    /**
     * While an overlay fragment occupies main_content, snackbars attach there so they show above
     * it; otherwise they go to the coordinator.
     */
    override fun getSnackBarGroup(): ViewGroup =
        if (main_content.childCount != 0) main_content else mainCoordinator

    override val fragmentContainerId: Int? get() = R.id.main_content

    /**
     * Runs only while the preference says no token was sent; a null token from PushUtils starts no
     * service.
     */
    private fun checkPushToken() {
        if (!AppPreferences.isFcmPushTokenSent) launch {
            PushUtils.getPushToken(this@MainActivity)?.let { tokenData ->
                val serviceIntent = Intent(this@MainActivity, PushRegistrationService::class.java)
                serviceIntent.putExtra("token", tokenData.token).putExtra("platform", tokenData.platform)
                startService(serviceIntent)
            }
        }
    }

    /**
     * Every child, the navigation tab included, must be a TextView for this cast; each gets the
     * theme tab colour on text and drawables and loses selection.
     */
    private fun resetTabStyles() {
        for (i in 0 until tab_container.childCount) {
            (tab_container.getChildAt(i) as TextView).apply {
                val color = this@MainActivity.getThemeColor(R.attr.themeColorTabItem)
                setTextColor(color)
                val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                // compoundDrawables holds null for sides without a drawable, so those are skipped.
                compoundDrawables
                        .filter { it != null }
                        .forEach { it.colorFilter = colorFilter }
                isSelected = false
            }
        }
    }

    /**
     * Maps a shortcut name to a tab position, e.g. "video" gives 2; null or unknown names give -1
     * so callers keep the current tab. Home (0) is never returned.
     */
    private fun tabIndexFor(tab: String?) = when (tab) {
        "latest" -> 1
        "video" -> 2
        "archive" -> 3
        else -> -1
    }

    /**
     * Clicks the tab rather than swapping fragments directly, so the tab listener does the
     * fragment change and analytics; if that tab is already selected, the click only scrolls to
     * top.
     */
    private fun selectShortcutTab(intent: Intent) {
        intent.getStringExtra("shortcutTab")?.let {
            val idx = tabIndexFor(it)
            if (idx != -1) {
                tabIndex = idx
                tab_container.getChildAt(tabIndex).performClick()
            }
        }
    }

    /**
     * Returns true whenever the intent carries a uri (data first, then the "documentUri" extra),
     * even when no branch opens anything; false only when there is no uri. A site uri with no path
     * segments, or a comments or price-list page, matches nothing yet still returns true and sets
     * intentHandled.
     */
    private fun handleIntentData(intent: Intent): Boolean {
        val uri = intent.data ?: intent.getParcelableExtra<Uri>("documentUri")
        if (uri != null) {
            val docUri = uri.toString()
            // Only the story branch uses this document.
            val doc = Document(-1, docUri)
            if (UriHelper.isSiteHost(uri)) {
                intentHandled = true
                if (UriHelper.hasIdSegment(uri)) {
                    val fragment = StoryFragment.newInstance(listOf(doc), 0)
                    replaceFragment(fragment)
                } else if (UriHelper.isFormatPage(uri)) {
                    val fragment = VideoShowsFragment.newInstance(UriHelper.getTitleFromLastSegment(uri), docUri)
                    replaceFragment(fragment)
                } else if (UriHelper.isSearchPage(uri)) {
                    val text = uri.getQueryParameter("q")
                    val fragment = SearchFragment(-1, -1, text)
                    replaceFragment(fragment)
                } else if (UriHelper.isWeatherForecastPage(uri)) {
                    val forecastIntent = Intent(this, WeatherDetailsActivity::class.java)
                    forecastIntent.putExtra("weather", weatherData)
                    // Request code 789 ties to onActivityResult, which updates the weather
                    // location on RESULT_OK; weatherData may still be null here.
                    startActivityForResult(forecastIntent, 789)
                } else if (UriHelper.isOtherPage(uri)) {
                    if (UriHelper.isContactPage(uri)) {
                        ShareHelper.openCustomTabUrl(this, docUri)
                    } else {
                        val fragment = StorySimpleFragment.newInstance(UriHelper.getTitleFromLastSegment(uri), docUri)
                        replaceFragment(fragment)
                    }
                } else if (uri.pathSegments.size > 0 &&
                        !UriHelper.isCommentsPage(uri) && !UriHelper.isPriceListPage(uri)) {
                    val fragment = CategoryFragment.newInstance(UriHelper.getTitleFromLastSegment(uri), docUri)
                    replaceFragment(fragment)
                }
            } else {
                ShareHelper.openCustomTabUrl(this, docUri)
            }
            return true
        }
        return false
    }

    private fun observeWeather() {
        // If weatherLiveData is null no observer is attached. Only Success results count; a null
        // payload skips the icon update but still clears weatherData.
        weatherViewModel.weatherLiveData?.observe(this, Observer { resource ->
            if (resource is Resource.Success) {
                val newWeatherData = resource.data
                if (newWeatherData != null) {
                    val cityWeather = newWeatherData.currentWeatherLocation
                    updateWeatherIcon(cityWeather)
                }
                weatherData = newWeatherData
            }
        })
    }

    /**
     * Resetting every tab first means exactly this tab ends up in the active colour.
     */
    private fun activateTab(tabItem: TextView) {
        resetTabStyles()

        tabItem.setTextColor(ContextCompat.getColor(this, R.color.tab_item_active))
        for (drawable in tabItem.compoundDrawables) {
            drawable?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.tab_item_active), PorterDuff.Mode.SRC_IN)
        }
        tabItem.isSelected = true
    }

    private fun setupTabs() {
        // Setting exitRequested first stops the back-stack change from adding NavigationFragment
        // from sending a page view.
        tab_container.findViewById<View>(R.id.tab_navigation)?.setOnClickListener {
            exitRequested = true
            addFragment(R.id.main_content, NavigationFragment.create())
        }

        // the last child is the navigation tab
        val count = tab_container.childCount - 1

        val tabListener = View.OnClickListener { view ->
            var fragment: Fragment? = null
            // Re-tapping the selected tab scrolls the main_frame fragment to top and returns
            // before analytics and any fragment swap.
            if (view.isSelected) {
                val currentFragment = supportFragmentManager.findFragmentById(R.id.main_frame)
                if (currentFragment is ScrollableToTop) {
                    currentFragment.scrollToTop()
                }
                return@OnClickListener
            }
            // The first selection, made from onCreate, clears the flag without sending a page
            // view.
            if (!analyticsPending) {
                Analytics.sendGemiusPageView()
            } else {
                analyticsPending = false
            }
            for (i in 0 until count) {
                val tabItem = tab_container.getChildAt(i) as TextView
                if (view == tabItem) {
                    tabIndex = i
                    tabItem.isSelected = true
                    activateTab(tabItem)
                } else {
                    tabItem.isSelected = false
                }
            }

            // Only the home tab resets MenuViewModel's position to 0; an id outside these four
            // leaves fragment null, so nothing is swapped.
            when (view.id) {
                R.id.tab_home -> {
                    tabViewModel.setSelectedPosition(0)
                    fragment = HomeFragment.newInstance()
                }
                R.id.tab_popular -> fragment = PopularFragment.newInstance()
                R.id.tab_video -> fragment = VideoFragment.create()
                R.id.tab_archive -> fragment = ArchiveFragment.createArchive()
            }
            if (fragment != null) {
                // Expanding the app bar shows the new fragment from its top; toolbar icons then
                // follow whether it is the archive.
                appBar.setExpanded(true)
                changeFragment(R.id.main_frame, fragment)
                setupToolbarIcons(fragment is ArchiveFragment)
            }
        }
        for (i in 0 until count) {
            tab_container.getChildAt(i).setOnClickListener(tabListener)
        }
    }

    private fun setupToolbarIcons(showArchiveIcons: Boolean) {
        // A later tab cancels the archive tab's pending hide.
        toolbarIconsJob?.cancel()
        // Non-archive tabs show all three icons and hide delete at once; the archive shows delete
        // immediately and hides the others only after 600 ms.
        if (!showArchiveIcons) {
            toolbar_search.visible()
            toolbar_send_news.visible()
            toolbar_weather.visible()

            toolbar_delete_archive.gone()
        } else {
            toolbar_delete_archive.visible()
            toolbarIconsJob = launch {
                // hide the other icons after a short delay
                delay(600)
                toolbar_search.gone()
                toolbar_send_news.gone()
                toolbar_weather.gone()
            }
        }
    }

    private fun updateWeatherIcon(cityWeather: WeatherLocation?) {
        // The last forecast entry is used as the current one; a null location or forecast, or an
        // empty list, leaves the icon unchanged.
        val currentForecast = cityWeather?.forecasts?.forcast?.lastOrNull()
        if (currentForecast != null) {
            toolbar_weather.setImageDrawable(WeatherIcons.getWeatherIcon(this, currentForecast.symbol, true))
        }
    }

    /**
     * An existing player is reused by loading the new document into it; otherwise a new player is
     * created in video_player_frame.
     */
    fun showVideoPlayer(document: Document) {
        val playerFragment = supportFragmentManager.findFragmentById(R.id.video_player_frame) as? VideoPlayerFragment
        if (playerFragment != null) {
            playerFragment.loadDocument(document)
        } else {
            changeFragment(R.id.video_player_frame, VideoPlayerFragment.newInstance(document))
        }
    }

    /**
     * The removal adds no back-stack entry, so back-stack listeners are not triggered; commit is
     * asynchronous.
     */
    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            remove(fragment)
            commit()
        }
    }

    /**
     * Swaps only when main_frame is not already a HomeFragment; this bypasses the tab listener, so
     * no page view is sent and MenuViewModel is not reset. A non-TextView first child returns
     * before the toolbar reset.
     */
    fun showHomeTab() {
        if (supportFragmentManager.findFragmentById(R.id.main_frame) !is HomeFragment) {
            tabIndex = 0
            val tabItem = tab_container.getChildAt(tabIndex) as? TextView ?: return
            activateTab(tabItem)
            changeFragment(R.id.main_frame, HomeFragment.newInstance())
        }
        setupToolbarIcons(false)
    }

    /**
     * Lets other screens suppress the page view of the next back-stack change.
     */
    fun markExitRequested() {
        exitRequested = true
    }

    /**
     * Lets other screens suppress the page view of the next onResume.
     */
    fun markIntentHandled() {
        intentHandled = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the 789 request code of both weather launches.
        if (requestCode == 789 && resultCode == Activity.RESULT_OK) {
            weatherViewModel.updateLocation()
        }
    }

    /**
     * With a player shown: locked controls plus a non-empty back stack fall through to normal
     * back, which pops the overlay and leaves the player; otherwise back exits full screen first,
     * then removes the player. Without a player, leaving NavigationFragment sets exitRequested so
     * its pop sends no page view.
     */
    override fun onBackPressed() {
        TutorialPrefs.removeTutorialView(this)
        val videoPlayerFragment = supportFragmentManager.findFragmentById(R.id.video_player_frame) as? VideoPlayerFragment
        if (videoPlayerFragment != null) {
            if (videoPlayerFragment.isControlsLocked() && supportFragmentManager.backStackEntryCount != 0) {
                super.onBackPressed()
                return
            }
            if (videoPlayerFragment.isFullScreen()) {
                videoPlayerFragment.exitFullScreen()
            } else {
                removeFragment(videoPlayerFragment)
            }
        } else {
            if (supportFragmentManager.findFragmentById(R.id.main_content) is NavigationFragment) {
                exitRequested = true
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Tabs are wired before the fake click below, which relies on the listener.
        setupTabs()
        observeWeather()
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("tabIndex", 0)
        }
        // On a fresh start a shortcut extra picks the tab, else tabIndex 0 is used; the click runs
        // the full listener. After recreation the FragmentManager restores fragments, so only the
        // tab highlight and toolbar icons are rebuilt.
        if (savedInstanceState == null) {
            val idx = tabIndexFor(intent.getStringExtra("shortcutTab"))
            if (idx != -1) {
                tabIndex = idx
            }
            // on orientation change, shouldn't fake click, but restore tab state from saved index
            tab_container.getChildAt(tabIndex).performClick()
        } else {
            val tabView = tab_container.getChildAt(tabIndex) as TextView
            activateTab(tabView)
            setupToolbarIcons(supportFragmentManager.findFragmentById(R.id.main_frame) is ArchiveFragment)
        }

        toolbar_search.setOnClickListener {
            // Passes the icon's centre in its parent's coordinates, e.g. left 900 and width 96
            // give x 948.
            val searchFragment = SearchFragment(
                    toolbar_search.left + toolbar_search.width / 2,
                    toolbar_search.top + toolbar_search.height / 2)
            replaceFragment(searchFragment)
            Analytics.logEvent("click_na_search")
        }
        // Returning true consumes the long press.
        toolbar_search.setOnLongClickListener {
            TooltipCompat.setTooltipText(
                    toolbar_search, getString(R.string.toolbar_search))
            true
        }

        toolbar_send_news.setOnClickListener {
            startActivity(Intent(this, NewsReporterActivity::class.java))
            Analytics.logEvent("postavljanje_videa")
        }
        toolbar_send_news.setOnLongClickListener {
            TooltipCompat.setTooltipText(toolbar_send_news,
                    getString(R.string.toolbar_send_news))
            true
        }

        toolbar_weather.setOnClickListener {
            val forecastIntent = Intent(this, WeatherDetailsActivity::class.java)
            forecastIntent.putExtra("weather", weatherData)
            startActivityForResult(forecastIntent, 789)
        }
        // Acts only when main_frame holds an ArchiveFragment, but the event is logged either way.
        toolbar_delete_archive.setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.main_frame) as? ArchiveFragment)
                    ?.showClearArchiveDialog()
            Analytics.logEvent("obrisi_sve_vesti")
        }
        toolbar_delete_archive.setOnLongClickListener {
            TooltipCompat.setTooltipText(toolbar_delete_archive,
                    getString(R.string.toolbar_delete_archive))
            true
        }

        checkPushToken()

        if (!AppPreferences.isDatabaseMigrated) {
            val dbHelper = StoryDbHelper.instance
            dbHelper.migrate()
        }

        // ShortcutManager exists only from API 25 (N_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = getSystemService(ShortcutManager::class.java)
            val shortcutsHelper = ShortcutsHelper(this@MainActivity, shortcutManager)
            shortcutsHelper.publishShortcuts()
        }

        val intent = intent
        // The result is ignored; the tab is already selected, so any routed screen opens on top of
        // it.
        handleIntentData(intent)

        // The count is captured now so the listener can tell a pop (count drops) from a push.
        // After a pop, the visible fragment (main_content overlay first, else main_frame) is
        // refreshed if Refreshable, e.g. count 2 to 1. A page view follows unless exitRequested
        // consumes it.
        backStackCount = supportFragmentManager.backStackEntryCount
        supportFragmentManager.addOnBackStackChangedListener {
            val newCount = supportFragmentManager.backStackEntryCount
            if (backStackCount > newCount) {
                var fragment = supportFragmentManager.findFragmentById(R.id.main_content)
                if (fragment == null) {
                    fragment = supportFragmentManager.findFragmentById(R.id.main_frame)
                }
                if (fragment is Refreshable) {
                    fragment.refresh()
                }
            }
            backStackCount = newCount
            if (exitRequested) {
                exitRequested = false
            } else {
                Analytics.sendGemiusPageView()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // exitRequested is set before each pop because every pop triggers the listener, which
        // clears it; so emptying the stack sends no page views.
        while (supportFragmentManager.backStackEntryCount > 0) {
            exitRequested = true
            supportFragmentManager.popBackStackImmediate()
        }
        (supportFragmentManager.findFragmentById(R.id.video_player_frame) as? VideoPlayerFragment)
                ?.run {
                    if (isFullScreen()) {
                        exitFullScreen()
                    }
                    if (!isControlsLocked()) {
                        lockControls()
                        updatePlayingState(isPlayerActive())
                    }
                }
        // The shortcut tab is only consulted when the intent has no uri.
        if (!handleIntentData(intent)) {
            selectShortcutTab(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Consumes intentHandled once, so the resume after a routed link sends no page view.
        if (intentHandled) {
            intentHandled = false
        } else {
            Analytics.sendGemiusPageView()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to restore the highlighted tab after recreation.
        outState.putInt("tabIndex", tabIndex)
    }
}
