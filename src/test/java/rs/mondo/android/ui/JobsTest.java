/*
 * Robolectric tests that drive the app's screens the way a user or the system does: taps on views,
 * typed text, link and shortcut intents, push messages and activity results. Most tests begin at
 * home(), which starts MainActivity and waits for the first story. They then poll with waitFor
 * until the fragments in R.id.main_frame, R.id.main_content or R.id.video_player_frame and the
 * shown text match what is expected. Some state outlives a test: the database singleton,
 * AppPreferences and the files under data. Tests that change it put it back, several in finally
 * blocks. Robolectric only records the activities a test starts, so a test reads the next started
 * intent and starts that activity itself.
 */
package rs.mondo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import rs.mondo.android.ui.category.ArchiveFragment;
import rs.mondo.android.ui.category.popular.PopularFragment;
import rs.mondo.android.ui.navigation.NavigationFragment;
import rs.mondo.android.ui.search.SearchFragment;
import rs.mondo.android.ui.story.StoryFragment;
import rs.mondo.android.ui.video.VideoFragment;
import rs.mondo.android.ui.weather.WeatherDetailsActivity;
import rs.mondo.android.util.PushUtils;
import rs.mondobosna.android.R;

/** One test per job of the app, each reached the way the app reaches it. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JobsTest extends AppTest {
    /**
     * Title of the home feed's first story, the one with id 101 as the save and push tests use it;
     * its appearance marks the feed as loaded.
     */
    private static final String FIRST = "Novi most u Sarajevu";

    /**
     * True when findText finds a view with this text anywhere under the window's decor view;
     * visibility is not checked here.
     */
    private static boolean shown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Tests that need a loaded feed start here; waiting for FIRST keeps later lookups from running
     * before the first load has filled the list.
     */
    private static MainActivity home() {
        MainActivity activity = start(MainActivity.class, null);
        waitFor(() -> shown(activity, FIRST));
        return activity;
    }

    /**
     * Waits until NavigationFragment has taken R.id.main_content, since the overlay replaces
     * whatever that container held.
     */
    private static MainActivity navigation() {
        MainActivity activity = home();
        activity.findViewById(R.id.tab_navigation).performClick();
        waitFor(() -> in(activity, R.id.main_content) instanceof NavigationFragment);
        return activity;
    }

    /** The shown view with this id (a list may hold hidden rows with the same ids), or null. */
    private static View shownView(Activity activity, int id) {
        // isShown needs the view and each of its ancestors to be visible, so a copy of the view
        // inside a hidden row is skipped.
        return find(activity.getWindow().getDecorView(), view -> view.getId() == id && view.isShown());
    }

    /** Whether this story is in the archive. */
    private static boolean saved(long id) {
        // Reads the read-document table from the database singleton rather than the screen, so the
        // check holds while the archive list is not showing; a null from findById means the story
        // is not saved.
        return rs.mondo.android.db.MondoDatabase.getInstance().getReadDocumentDao().findById(id) != null;
    }

    /**
     * Returns null for an empty container, so the instanceof checks inside waitFor conditions stay
     * false until a fragment arrives, instead of throwing.
     */
    private static Fragment in(MainActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps the list row (or card) that shows this text. */
    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View in, String text) {
        // Climbs from the matching text to the ancestor whose parent is the RecyclerView, which is
        // the row, so performClick hits the whole row and not its label. A missing text gives a
        // null view and throws at once; text outside any list climbs to the window root, whose
        // parent is not a View, and the cast throws.
        View view = findText(in, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void homeHasATabPerCategoryShowsEveryStoryAndLoadsTheNextPage() {
        MainActivity activity = home();
        // Three home tabs are expected; the category test later waits for pager index 2, the last
        // of them.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.home_tabs)).getTabCount());
        // The loaded list stays the feed's latest state, for a list view made again later.
        Fragment feed = in(activity, R.id.main_frame).getChildFragmentManager().getFragments().get(0);
        // getValue() is read without observing, so only a value the ViewModel already holds
        // counts; a Success here means the feed's list is handed back at once.
        assertTrue(new androidx.lifecycle.ViewModelProvider(feed).get(rs.mondo.android.ui.home.NewsListViewModel.class).loadNews("").getValue() instanceof rs.mondo.android.resource.Resource.Success);
        // The first shown RecyclerView under main_frame is the current tab's list; lists on the
        // pager's other pages are skipped by the isShown filter.
        RecyclerView list = (RecyclerView) find(activity.findViewById(R.id.main_frame), view -> view instanceof RecyclerView && view.isShown());
        // The first page's five stories, then the next page's, as the list is scrolled down.
        for (String title : new String[] {FIRST, "Željezničar slavio", "Snijeg u većem", "Košarkaši spremni", "Sajam knjiga", "Uslovi korištenja", "Baščaršija pod snijegom"}) {
            // Each failed check scrolls the list down by 100 pixels, so the list moves only while
            // the awaited title is still missing, and the titles are reached in list order.
            waitFor(() -> {
                if (shown(activity, title)) return true;
                list.scrollBy(0, 100);
                return false;
            });
        }
    }

    @Test
    public void aShowChosenInTheNavigationOverlayListsItsVideosUnderItsHeaderAndIsShared() {
        MainActivity activity = navigation();
        // The overlay's video section lists the shows by name.
        activity.findViewById(R.id.nav_video).performClick();
        waitFor(() -> shown(activity, "Emisija"));
        // The tap is limited to navigation_list, so it reaches the overlay's row and not another
        // view that shows the same name.
        tap(activity.findViewById(R.id.navigation_list), "Emisija");
        waitFor(() -> in(activity, R.id.main_content) instanceof rs.mondo.android.ui.category.VideoShowsFragment && shown(activity, "Baščaršija pod snijegom"));
        // The header repeats the chosen show's name, and the description below it comes from the
        // same show.
        assertEquals("Emisija", ((TextView) activity.findViewById(R.id.video_shows_title)).getText().toString());
        assertTrue(shown(activity, "Sedmični pregled zanimljivih priča iz grada."));
        addChooser(activity);
        activity.findViewById(R.id.video_shows_share).performClick();
        // The started intent is the chooser; the share itself rides in its EXTRA_INTENT, and its
        // text begins with the show's name and a space.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Emisija "));
    }

    @Test
    public void latestAndVideoTabsOpenTheirLists() {
        MainActivity activity = home();
        // The latest tab puts PopularFragment into main_frame and lists the same first story; the
        // video tab then swaps VideoFragment in.
        activity.findViewById(R.id.tab_popular).performClick();
        waitFor(() -> in(activity, R.id.main_frame) instanceof PopularFragment && shown(activity, FIRST));
        activity.findViewById(R.id.tab_video).performClick();
        waitFor(() -> in(activity, R.id.main_frame) instanceof VideoFragment);
    }

    @Test
    public void aStoryOpensFromTheListAndIsRendered() {
        MainActivity activity = home();
        tap(activity, FIRST);
        // A story opens in main_content, and its body is rendered as HTML in a WebView, so the
        // check reads the HTML handed to the web view rather than any on-screen text.
        waitFor(() -> in(activity, R.id.main_content) instanceof StoryFragment);
        waitFor(() -> renderedHtml(activity).contains(FIRST));
    }

    @Test
    public void aStoryShowsItsCategorysRecommendedStoriesAndATapOpensOne() {
        MainActivity activity = home();
        tap(activity, FIRST);
        // Recommended stories are native views under main_content next to the story's web view;
        // the click goes to the title's parent, the recommended item.
        waitFor(() -> findText(activity.findViewById(R.id.main_content), "Snijeg u većem dijelu zemlje") != null);
        ((View) findText(activity.findViewById(R.id.main_content), "Snijeg u većem dijelu zemlje").getParent()).performClick();
        // Any web view in the window counts, and the check looks for a phrase from the second
        // story's body, so the first story's HTML cannot satisfy it.
        waitFor(() -> find(activity.getWindow().getDecorView(), view -> view instanceof android.webkit.WebView
                && html((android.webkit.WebView) view).contains("Meteorolozi najavljuju")) != null);
    }

    /** What the shown web view was last given to render, or "". */
    private static String renderedHtml(Activity activity) {
        // Takes the first WebView found under the decor view; with none yet, "" keeps the
        // contains() checks false instead of throwing.
        android.webkit.WebView web = findWebView(activity.getWindow().getDecorView());
        return web == null ? "" : html(web);
    }

    /** What this web view was last given to render, or "". */
    private static String html(android.webkit.WebView web) {
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call; a web view given
        // only a URL, or nothing, has none, hence "".
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static android.webkit.WebView findWebView(View view) {
        return (android.webkit.WebView) find(view, found -> found instanceof android.webkit.WebView);
    }

    @Test
    public void searchFindsStoriesByText() {
        MainActivity activity = home();
        // The toolbar's search button puts SearchFragment into main_content.
        activity.findViewById(R.id.toolbar_search).performClick();
        waitFor(() -> in(activity, R.id.main_content) instanceof SearchFragment);
        // Characters are appended one at a time, so each one fires the field's text watchers as a
        // keystroke would, and the results for the whole word are awaited after the last.
        for (char typed : "snijeg".toCharArray()) ((EditText) activity.findViewById(R.id.searchInput)).append(String.valueOf(typed));
        waitFor(() -> shown(activity, "Snijeg u većem dijelu zemlje"));
    }

    @Test
    public void aSearchLinkOpensItsResults() {
        // An ACTION_VIEW link to the search page with a q parameter, given as the launch intent,
        // must open SearchFragment already showing results for that query.
        MainActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://news.example/search?q=snijeg")));
        waitFor(() -> in(activity, R.id.main_content) instanceof SearchFragment && shown(activity, "Snijeg u većem dijelu zemlje"));
    }

    @Test
    public void aStoryLinkOpensItsStory() {
        // A story link given as the launch intent must open StoryFragment and render the linked
        // story's HTML.
        MainActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://news.example/vijesti/a103")));
        waitFor(() -> in(activity, R.id.main_content) instanceof StoryFragment && renderedHtml(activity).contains("Snijeg u većem dijelu zemlje"));
    }

    /** The app started with this file of the stand-in's data away, until the condition holds. */
    private static MainActivity withFileAway(String name, java.util.function.Supplier<MainActivity> start,
            java.util.function.Predicate<MainActivity> condition) throws Exception {
        // The file is renamed within data to name + ".away", so the app's request for it fails
        // while start runs and the condition is awaited.
        java.nio.file.Path file = data.resolve(name);
        java.nio.file.Path away = data.resolve(name + ".away");
        // Files.move without options throws when the ".away" file already exists, for example one
        // left by an interrupted run, and the test then fails before starting anything.
        java.nio.file.Files.move(file, away);
        try {
            MainActivity activity = start.get();
            waitFor(() -> condition.test(activity));
            return activity;
        } finally {
            // Restored in finally, also when waitFor fails, so later tests find the file; a retry
            // made after this returns reaches the file again.
            java.nio.file.Files.move(away, file);
        }
    }

    @Test
    public void theWeatherCardShowsAnErrorUntilRetryLoadsIt() throws Exception {
        // Home starts with the weather data gone, so the weather card shows its error container;
        // shownView skips hidden copies of it.
        MainActivity activity = withFileAway("weather.xml", JobsTest::home, started -> shownView(started, R.id.weather_error_container) != null);
        // The retry runs after the file is back, so the card then loads and shows the current
        // temperature.
        shownView(activity, R.id.weather_error_add_button).performClick();
        waitFor(() -> shownView(activity, R.id.weather_current_temp) != null);
    }

    @Test
    public void weatherIconOpensTheForecast() {
        MainActivity activity = home();
        activity.findViewById(R.id.toolbar_weather).performClick();
        // Tapping the weather icon only records the intent; the test checks its target class and
        // starts WeatherDetailsActivity with that same intent, extras included.
        Intent forecast = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherDetailsActivity.class.getName(), forecast.getComponent().getClassName());
        WeatherDetailsActivity details = start(WeatherDetailsActivity.class, forecast);
        // The details screen shows the current temperature as "2°".
        waitFor(() -> ((android.widget.TextView) details.findViewById(R.id.weather_details_temperature)).getText().toString().equals("2°"));
    }

    @Test
    public void aCategoryChosenInTheNavigationOverlayOpensItsHomeTab() {
        MainActivity activity = navigation();
        // The overlay's category list loads after the fragment opens, so the row is awaited before
        // the tap.
        waitFor(() -> shown(activity, "Sport"));
        tap(activity.findViewById(R.id.navigation_list), "Sport");
        // Choosing the category must select home pager page 2, show that category's story and take
        // the overlay out of main_content.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem() == 2
                && shown(activity, "Željezničar slavio u derbiju") && !(in(activity, R.id.main_content) instanceof NavigationFragment));
    }

    @Test
    public void aSubcategoryChosenInTheNavigationOverlayAfterTheMenuReloadsOpensOnce() {
        MainActivity activity = navigation();
        View list = activity.findViewById(R.id.navigation_list);
        // The menu's first load has built the rows.
        waitFor(() -> findText(list, "Vijesti") != null);
        rs.mondo.android.ui.MenuViewModel menu = new androidx.lifecycle.ViewModelProvider(activity).get(rs.mondo.android.ui.MenuViewModel.class);
        // refreshMenu loads the menu again; waiting for Success and a rebuilt row makes the tap
        // below hit rows made from the reloaded menu.
        menu.refreshMenu();
        waitFor(() -> menu.getMainMenu().getValue() instanceof rs.mondo.android.resource.Resource.Success && findText(list, "Vijesti") != null);
        // Climbs from the row's text to the first ancestor holding the expand button; the
        // subcategories appear only once that button is clicked.
        View row = findText(list, "Vijesti");
        while (row.findViewById(R.id.menu_item_expand) == null) row = (View) row.getParent();
        row.findViewById(R.id.menu_item_expand).performClick();
        waitFor(() -> findText(list, "BiH") != null);
        // Counted just before the tap, so only the transactions the tap causes are measured.
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        tap(list, "BiH");
        waitFor(() -> in(activity, R.id.main_content) instanceof rs.mondo.android.ui.category.CategoryFragment);
        // Idling the main looper runs everything already posted, so a second open queued by the
        // reload would already show in the count.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one new back stack entry: the subcategory opened once, although the menu data
        // was delivered twice.
        assertEquals(entries + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theLatestTabLoadsItsMenuAgainOnRetry() throws Exception {
        // Starts the app with the menu data gone and switches to the latest tab, whose list needs
        // the menu, so the tab ends up showing error_retry.
        MainActivity activity = withFileAway("menu.json", () -> {
            MainActivity started = start(MainActivity.class, null);
            started.findViewById(R.id.tab_popular).performClick();
            return started;
        }, started -> in(started, R.id.main_frame) instanceof PopularFragment && shownView(started, R.id.error_retry) != null);
        // ViewModelProvider(activity) returns the activity's existing MenuViewModel, the one the
        // tab observes.
        androidx.lifecycle.LiveData<?> menuData = new androidx.lifecycle.ViewModelProvider(activity).get(rs.mondo.android.ui.MenuViewModel.class).getMainMenu();
        // Counted while the failed load's observer is still registered.
        int observers = observers(menuData);
        shownView(activity, R.id.error_retry).performClick();
        waitFor(() -> shown(activity, FIRST));
        assertEquals(observers, observers(menuData)); // the retry observes in place of the failed load's observer
    }

    private static int observers(androidx.lifecycle.LiveData<?> data) {
        // LiveData keeps its observers in the private field mObservers, a SafeIterableMap; its
        // size is read by reflection because LiveData's public methods only tell whether observers
        // exist.
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) org.robolectric.util.ReflectionHelpers.getField(data, "mObservers")).size();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensItsStory() {
        Context context = RuntimeEnvironment.getApplication();
        // The push payload: a message, the story id 101 and the story's link, both pointing at
        // FIRST's story.
        Map<String, String> data = new HashMap<>();
        data.put("message", "Vijest dana");
        data.put("docId", "101");
        data.put("frontendUrl", "https://news.example/vijesti/a101");
        PushUtils.INSTANCE.showPushNotification(data, context);
        // Robolectric's NotificationManager shadow keeps the posted notifications; get(0) is the
        // first one posted.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // contentIntent is a PendingIntent; its shadow holds the wrapped Intent, which then starts
        // MainActivity as tapping the notification would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity activity = start(MainActivity.class, open);
        waitFor(() -> in(activity, R.id.main_content) instanceof StoryFragment && renderedHtml(activity).contains(FIRST));
    }

    @Test
    public void aShortcutOpensItsTab() {
        // A launch intent with shortcutTab "archive" must put ArchiveFragment into main_frame.
        MainActivity activity = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("shortcutTab", "archive"));
        waitFor(() -> in(activity, R.id.main_frame) instanceof ArchiveFragment);
        // The app already running: the shortcut comes as a new intent.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("shortcutTab", "video"));
        // onNewIntent is called directly on the same activity, so the switch to VideoFragment
        // comes from the new intent and not from a fresh start.
        waitFor(() -> in(activity, R.id.main_frame) instanceof VideoFragment);
    }

    @Test
    public void theHomeTutorialShowsUntilItIsConfirmed() {
        home();
        // The tutorial dialog appears on the first home start; ShadowDialog keeps the latest
        // dialog shown.
        android.app.Dialog tutorial = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tutorial.findViewById(R.id.tutorial_ok_btn).performClick();
        // Confirming closes the dialog and clears the isTutorialNews preference.
        assertTrue(!tutorial.isShowing() && !rs.mondo.android.cache.AppPreferences.INSTANCE.isTutorialNews());
        // reset forgets the recorded dialog, so the null below reflects only the second start.
        org.robolectric.shadows.ShadowDialog.reset();
        home();
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void aStorySavedFromTheListIsInTheArchiveAndRemovedThere() {
        MainActivity activity = archived();
        // The same save button in the archive row toggles the story off again, which removes its
        // database row.
        saveButton(activity.findViewById(R.id.main_frame), FIRST).performClick();
        waitFor(() -> !saved(101));
    }

    /** The save button of the row that shows this text. */
    private static View saveButton(View in, String text) {
        // findViewById searches a view and its descendants, so the climb stops at the first
        // ancestor that contains a saveDocument view, the story's row.
        View row = findText(in, text);
        while (row.findViewById(R.id.saveDocument) == null) row = (View) row.getParent();
        return row.findViewById(R.id.saveDocument);
    }

    /** The home screen's first story saved from the list, then the archive tab open. */
    private static MainActivity archived() {
        MainActivity activity = home();
        // Saves from the home list, waits for the database row, then opens the archive tab and
        // waits for the story there.
        saveButton(activity.getWindow().getDecorView(), FIRST).performClick();
        waitFor(() -> saved(101));
        activity.findViewById(R.id.tab_archive).performClick();
        waitFor(() -> in(activity, R.id.main_frame) instanceof ArchiveFragment && shown(activity, FIRST));
        return activity;
    }

    @Test
    public void clearingTheArchiveAsksFirstAndEmptiesIt() {
        MainActivity activity = archived();
        // The archived Document is taken from the archive list's adapter before clearing, so it
        // can be saved again below.
        rs.mondo.android.models.news.Document story = ((rs.mondo.android.ui.news.NewsAdapter) ((RecyclerView) activity.findViewById(R.id.archiveList)).getAdapter()).getItems().get(0);
        // Clearing asks first through an AlertDialog; its positive button confirms.
        activity.findViewById(R.id.toolbar_delete_archive).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !shown(activity, FIRST));
        // The database row is gone too, not only the list row.
        assertTrue(!saved(101));
        // A story saved again shows in the archive without its empty state.
        activity.saveToArchive(rs.mondo.android.db.MondoDatabase.getInstance().getReadDocumentDao(), story, null, false);
        waitFor(() -> shown(activity, FIRST));
        // After a save into an emptied archive, archiveEmpty must be hidden again.
        assertTrue(!activity.findViewById(R.id.archiveEmpty).isShown());
        rs.mondo.android.db.MondoDatabase.getInstance().getReadDocumentDao().deleteById(101); // the archive outlives a test
    }

    @Test
    public void otherPagesOpenFromTheNavigationOverlay() {
        MainActivity activity = navigation();
        // The other section lists extra pages; tapping one renders its HTML in a web view.
        activity.findViewById(R.id.nav_other).performClick();
        waitFor(() -> shown(activity, "Uslovi korištenja"));
        tap(activity, "Uslovi korištenja");
        waitFor(() -> renderedHtml(activity).contains("Uslovi korištenja"));
    }

    @Test
    public void settingsSwitchTheAppToNightMode() {
        MainActivity activity = navigation();
        activity.findViewById(R.id.nav_settings).performClick();
        waitFor(() -> activity.findViewById(R.id.settings_night_mode) != null);
        // The switch writes the night-mode preference at once, before any restart.
        activity.findViewById(R.id.settings_night_mode).performClick();
        assertTrue(rs.mondo.android.cache.AppPreferences.INSTANCE.isNightMode());
        MainActivity again = start(MainActivity.class, null);
        // A fresh MainActivity reads the preference at start; its theme resource, read through
        // reflection, must be AppTheme_Night.
        assertEquals(R.style.AppTheme_Night, (int) org.robolectric.util.ReflectionHelpers.callInstanceMethod(again, "getThemeResId"));
    }

    @Test
    @Config(shadows = ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
    public void settingsTurnNotificationsOffAndOnAgain() {
        // The shadowed instance id answers with token "t2" for this test.
        ShadowFirebaseInstanceId.token = "t2";
        MainActivity activity = navigation();
        // Registered before settings open, so server.tokens holds an entry for t2 when it is read
        // below.
        registerPushToken();
        activity.findViewById(R.id.nav_settings).performClick();
        waitFor(() -> activity.findViewById(R.id.settings_notification_disable) != null);
        // The token's map is read once; the waits below see later changes only because the same
        // map is updated in place.
        Map<String, String> token = server.tokens.get("t2");
        activity.findViewById(R.id.settings_notification_disable).performClick();
        // Turning off must both send enabled "false" and store the preference off.
        waitFor(() -> "false".equals(token.get("enabled")) && !rs.mondo.android.cache.AppPreferences.INSTANCE.isNotificationsEnabled());
        activity.findViewById(R.id.settings_notification_disable).performClick();
        // Turning on again must send enabled "true" with level "high" and store the preference on.
        waitFor(() -> "true".equals(token.get("enabled")) && "high".equals(token.get("level")) && rs.mondo.android.cache.AppPreferences.INSTANCE.isNotificationsEnabled());
    }

    @Test
    @Config(shadows = ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
    public void settingsWithoutAPushTokenSayTheNotificationsCannotBeSaved() {
        MainActivity activity = navigation();
        activity.findViewById(R.id.nav_settings).performClick();
        waitFor(() -> activity.findViewById(R.id.settings_notification_disable) != null);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the token service has answered, with no token
        // The preference before the tap, to show that the failed save leaves it as it was.
        boolean enabled = rs.mondo.android.cache.AppPreferences.INSTANCE.isNotificationsEnabled();
        activity.findViewById(R.id.settings_notification_disable).performClick();
        // The server error title is shown, the progress view is hidden again and the preference
        // keeps its earlier value.
        waitFor(() -> shown(activity, activity.getString(R.string.error_server_title)));
        assertTrue(!activity.findViewById(R.id.settings_progress).isShown());
        assertEquals(enabled, rs.mondo.android.cache.AppPreferences.INSTANCE.isNotificationsEnabled());
    }

    private static Activity reporter() {
        MainActivity activity = home();
        activity.findViewById(R.id.toolbar_send_news).performClick();
        // The toolbar's send-news button only records the intent; NewsReporterActivity is started
        // with it here.
        return start(rs.mondo.android.ui.reporter.NewsReporterActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsTurnOnVideoSoundAndSimpleModeWhichRestartsTheApp() {
        MainActivity activity = navigation();
        activity.findViewById(R.id.nav_settings).performClick();
        waitFor(() -> activity.findViewById(R.id.settings_mode) != null);
        boolean sound = rs.mondo.android.cache.AppPreferences.INSTANCE.isVideoPlayAudio();
        // The sound switch flips the video-audio preference at once.
        activity.findViewById(R.id.settings_audio).performClick();
        assertEquals(!sound, rs.mondo.android.cache.AppPreferences.INSTANCE.isVideoPlayAudio());
        // Simple mode finishes the activity and starts MainActivity again, after storing the
        // preference.
        activity.findViewById(R.id.settings_mode).performClick();
        waitFor(activity::isFinishing);
        assertTrue(rs.mondo.android.cache.AppPreferences.INSTANCE.isSimpleMode());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rs.mondo.android.cache.AppPreferences.INSTANCE.setSimpleMode(false); // the settings outlive a test
    }

    @Test
    public void aNewsTipIsCheckedBeforeItIsSent() {
        Activity reporter = reporter();
        ((EditText) reporter.findViewById(R.id.news_reporter_email_input)).setText("not an e-mail");
        reporter.findViewById(R.id.news_reporter_send).performClick();
        // After one send, the bad address and the empty title both carry an error on their
        // TextInputLayouts; only that an error is set is checked.
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) reporter.findViewById(R.id.news_reporter_email_input_layout)).getError());
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) reporter.findViewById(R.id.news_reporter_title_input_layout)).getError());
    }

    @Test
    public void aVideoOpensInTheDockedPlayerWithItsSourceAndAdAndItsControlsWork() {
        MainActivity activity = video();
        // The player view inside the docked player fragment.
        com.longtailvideo.jwplayer.JWPlayerView player = activity.findViewById(R.id.video_player);
        String config = player.getConfig().toString();
        // The config's string form must name the mp4 source and a vast ad client; the config text
        // is the failure message.
        assertTrue(config, config.contains("bascarsija.mp4\",\"type\":\"mp4\"") && config.contains("\"client\":\"vast\""));
        // The player starts playing on its own; the play control then pauses it at once.
        assertEquals(com.longtailvideo.jwplayer.core.PlayerState.PLAYING, player.getState());
        activity.findViewById(R.id.video_control_play).performClick();
        assertEquals(com.longtailvideo.jwplayer.core.PlayerState.PAUSED, player.getState());
        boolean muted = player.getMute();
        activity.findViewById(R.id.video_control_sound).performClick();
        // The mute change arrives later, so it is awaited rather than asserted.
        waitFor(() -> player.getMute() != muted);
        // The docked fragment is kept so the same instance can be checked after leaving full
        // screen.
        rs.mondo.android.ui.video.VideoPlayerFragment docked = (rs.mondo.android.ui.video.VideoPlayerFragment) in(activity, R.id.video_player_frame);
        activity.findViewById(R.id.video_control_fullscreen).performClick();
        assertTrue(docked.isFullScreen());
        activity.onBackPressed();
        // Back leaves full screen instead of closing the screen, and the same fragment instance
        // stays in video_player_frame.
        assertTrue(!docked.isFullScreen() && in(activity, R.id.video_player_frame) == docked);
        // The full-screen player opened without a video closes at once.
        org.robolectric.Robolectric.buildActivity(rs.mondo.android.ui.video.VideoPlayerActivity.class).setup().destroy();
    }

    /** The video tab's video story, open in the docked player. */
    private static MainActivity video() {
        MainActivity activity = home();
        activity.findViewById(R.id.tab_video).performClick();
        // The video tab lists the video story; tapping it opens the player fragment in
        // video_player_frame.
        waitFor(() -> shown(activity, "Baščaršija pod snijegom"));
        tap(activity, "Baščaršija pod snijegom");
        // A non-null config shows the player was given its video, not only created.
        waitFor(() -> in(activity, R.id.video_player_frame) instanceof rs.mondo.android.ui.video.VideoPlayerFragment
                && activity.findViewById(R.id.video_player) != null
                && ((com.longtailvideo.jwplayer.JWPlayerView) activity.findViewById(R.id.video_player)).getConfig() != null);
        return activity;
    }

    @Test
    public void commentsArePostedVotedOnRepliedToAndSorted() {
        MainActivity activity = video();
        // The comments button shows once the story has loaded; it opens CommentsFragment, which is
        // first awaited showing comments_error_container.
        waitFor(() -> activity.findViewById(R.id.video_comments).isShown());
        activity.findViewById(R.id.video_comments).performClick();
        waitFor(() -> in(activity, R.id.main_content) instanceof rs.mondo.android.ui.comments.CommentsFragment
                && activity.findViewById(R.id.comments_error_container).isShown());
        // The add button opens CommentAddDialog, which comment() finds.
        activity.findViewById(R.id.comments_add).performClick();
        waitFor(() -> comment(activity) != null);
        ((EditText) comment(activity).findViewById(R.id.comment_add_author)).setText("Ana");
        ((EditText) comment(activity).findViewById(R.id.comment_add_text)).setText("Lijepo");
        comment(activity).findViewById(R.id.comment_add_send).performClick();
        assertTrue(!comment(activity).findViewById(R.id.comment_add_send).isEnabled()); // one tap, one comment
        // The dialog closes after the post.
        waitFor(() -> comment(activity) == null);
        ((TabLayout) activity.findViewById(R.id.comments_sort_tabs)).getTabAt(1).select();
        // The second sort tab must list the new comment.
        waitFor(() -> shown(activity, "Lijepo"));
        View row = findText(activity.findViewById(R.id.comments_list), "Lijepo");
        while (row.findViewById(R.id.buttonLike) == null) row = (View) row.getParent();
        row.findViewById(R.id.buttonLike).performClick();
        // The like is stored as a vote for document 107, the opened video story, and must be an up
        // vote.
        waitFor(() -> !rs.mondo.android.db.MondoDatabase.getInstance().getCommentVoteDao().getByDocumentId(107).isEmpty());
        assertTrue(rs.mondo.android.db.MondoDatabase.getInstance().getCommentVoteDao().getByDocumentId(107).get(0).isCommentVoteUp());
        // Reply opens the dialog again; append keeps text already in the box, and the expected
        // "@Ana Slažem se" shows that the box began with an @-mention of the first comment's
        // author.
        row.findViewById(R.id.commentReply).performClick();
        waitFor(() -> comment(activity) != null);
        ((EditText) comment(activity).findViewById(R.id.comment_add_text)).append("Slažem se");
        comment(activity).findViewById(R.id.comment_add_send).performClick();
        waitFor(() -> comment(activity) == null);
        ((TabLayout) activity.findViewById(R.id.comments_sort_tabs)).getTabAt(0).select();
        // Back on the first sort tab, the reply shows with its mention.
        waitFor(() -> shown(activity, "@Ana Slažem se"));
    }

    /** A share chooser on the device, as a phone has, so that shares start. */
    private static void addChooser(Activity activity) {
        // Robolectric's package manager knows no chooser; this registers an activity named
        // ChooserActivity in package "android".
        android.content.ComponentName chooser = new android.content.ComponentName("android", "ChooserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        // The filter takes ACTION_CHOOSER with the DEFAULT category, which an implicit intent
        // passed to startActivity must match.
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /** The comment dialog's view, while it is open. */
    private static View comment(MainActivity activity) {
        // Only the activity's top-level fragments are searched, where the dialog is added; null
        // once it is dismissed is what the waits for closing rely on.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof rs.mondo.android.ui.comments.CommentAddDialog) return fragment.getView();
        }
        return null;
    }

    @Test
    public void aStoryGalleryPagesItsImagesAroundAnAdAndIsSavedAndShared() {
        MainActivity activity = home();
        tap(activity, FIRST);
        // The story's HTML holds an "element:1" link, the gallery's anchor.
        waitFor(() -> renderedHtml(activity).contains("element:1"));
        android.webkit.WebView web = findWebView(activity.getWindow().getDecorView());
        // The web view's client is called directly, as a tap on that link would call it; the
        // gallery intent it starts is then started here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "element:1");
        rs.mondo.android.ui.gallery.GalleryActivity gallery = start(rs.mondo.android.ui.gallery.GalleryActivity.class, shadowOf(activity).getNextStartedActivity());
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        // Five pages while the counter reads "1 / 4": four photos and one page without a photo
        // number.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("1 / 4", ((android.widget.TextView) gallery.findViewById(R.id.gallery_paging)).getText().toString());
        assertEquals("Most, pogled 1", ((android.widget.TextView) gallery.findViewById(R.id.gallery_description)).getText().toString());
        // Page 3 hides the counter, so the extra page sits at index 3, and index 4 is the fourth
        // photo.
        pager.setCurrentItem(3, false);
        waitFor(() -> !gallery.findViewById(R.id.gallery_paging).isShown());
        pager.setCurrentItem(4, true); // the last photo slides in from the right, fading in
        // Done when the counter reads "4 / 4" and scrollX equals 4 × width, the fifth page's left
        // edge, so the slide has ended.
        waitFor(() -> {
            pager.computeScroll(); // a frame of the slide
            return ((android.widget.TextView) gallery.findViewById(R.id.gallery_paging)).getText().toString().equals("4 / 4")
                    && pager.getScrollX() == 4 * pager.getWidth();
        });
        // The page whose left edge equals scrollX is the one on screen; after its fade its alpha
        // must be exactly 1.
        assertEquals(1f, find(pager, page -> page.getParent() == pager && page.getLeft() == pager.getScrollX()).getAlpha(), 0f);
        View photo = gallery.findViewById(R.id.galleryImage);
        // A down and an up at the same point 50 ms apart make a tap, which must hide
        // gallery_overlay.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> !gallery.findViewById(R.id.gallery_overlay).isShown());
        // The gallery's save button toggles story 101 in the archive on, then off.
        gallery.findViewById(R.id.gallery_save).performClick();
        waitFor(() -> saved(101));
        gallery.findViewById(R.id.gallery_save).performClick();
        waitFor(() -> !saved(101));
        addChooser(gallery);
        gallery.findViewById(R.id.gallery_share).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        // The shared text must contain the document path of story 101.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("/document/101"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aNewsTipWithAPhotoIsSentAgainAfterAServerErrorAndTooLargeFilesAreRefused() throws Exception {
        Activity reporter = reporter();
        // The storage permission is granted up front for the attachment steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 40 × 30 PNG written to the cache dir; native graphics mode makes compress write real
        // PNG bytes.
        java.io.File photo = new java.io.File(reporter.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(reporter, R.id.file_pick_gallery, photo);
        // After the pick, the attachment list holds two children.
        waitFor(() -> ((android.view.ViewGroup) reporter.findViewById(R.id.news_reporter_file_list)).getChildCount() == 2);
        java.nio.file.Files.createDirectories(data.resolve("tips"));
        // A plain file placed at tips/1, which after a good send is a directory; while it is there
        // the send ends with the server error.
        java.nio.file.Files.writeString(data.resolve("tips/1"), "the server's storage fails");
        fillTip(reporter);
        waitFor(() -> shown(reporter, reporter.getString(R.string.error_server_title)));
        // With the file gone, sending the same tip again succeeds and clears the title field.
        java.nio.file.Files.delete(data.resolve("tips/1"));
        reporter.findViewById(R.id.news_reporter_send).performClick();
        waitFor(() -> ((EditText) reporter.findViewById(R.id.news_reporter_title_input)).getText().length() == 0);
        // The sent tip's directory must hold the photo, stored under a name starting with
        // "uploadfile1-".
        try (var sent = java.nio.file.Files.list(data.resolve("tips/1"))) {
            assertTrue(sent.anyMatch(file -> file.getFileName().toString().startsWith("uploadfile1-")));
        }
        java.io.File video = new java.io.File(reporter.getCacheDir(), "video.mp4");
        // 2 << 20 is 2,097,152 zero bytes, and sending a tip with this file must show the file
        // limit message.
        java.nio.file.Files.write(video.toPath(), new byte[2 << 20]);
        pick(reporter, R.id.file_pick_video, video);
        fillTip(reporter);
        waitFor(() -> shown(reporter, reporter.getString(R.string.news_reporter_send_file_limit)));
    }

    /** Picks this file with the attachment sheet's option, as the system picker would hand it back. */
    private static void pick(Activity reporter, int option, java.io.File file) {
        // Opens the attachment sheet, picks an option and answers the picker it started with
        // RESULT_OK and the file's Uri as data.
        reporter.findViewById(R.id.news_reporter_add_attachment).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Intent picker = shadowOf(reporter).getNextStartedActivityForResult().intent;
        shadowOf(reporter).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /**
     * Fills each field with a valid value, ticks the terms box and sends.
     */
    private static void fillTip(Activity reporter) {
        ((EditText) reporter.findViewById(R.id.news_reporter_title_input)).setText("Poplava");
        ((EditText) reporter.findViewById(R.id.news_reporter_name_input)).setText("Ana");
        ((EditText) reporter.findViewById(R.id.news_reporter_email_input)).setText("ana@example.com");
        ((EditText) reporter.findViewById(R.id.news_reporter_location_input)).setText("Mostar");
        ((EditText) reporter.findViewById(R.id.news_reporter_comment_input)).setText("Voda u ulici");
        ((android.widget.CheckBox) reporter.findViewById(R.id.news_reporter_terms_checkbox)).setChecked(true);
        reporter.findViewById(R.id.news_reporter_send).performClick();
    }

    /** The store's update service, as the Play library's own fake: no update unless a test's call says so. */
    @org.robolectric.annotation.Implements(com.google.android.play.core.appupdate.AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Shared by every create() call; create returns null until offer has run.
         */
        static com.google.android.play.core.appupdate.testing.FakeAppUpdateManager store;

        /** A new store, offering this version. */
        static void offer(int version) {
            // A new manager for each offer, so flows shown for an earlier start do not carry over.
            store = new com.google.android.play.core.appupdate.testing.FakeAppUpdateManager(RuntimeEnvironment.getApplication());
            store.setUpdateAvailable(version);
        }

        @org.robolectric.annotation.Implementation
        protected static com.google.android.play.core.appupdate.AppUpdateManager create(Context context) {
            // The context argument is not used; every caller gets the same store.
            return store;
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class, instrumentedPackages = "com.google.android.play.core.appupdate")
    public void anOptionalVersionOffersAFlexibleUpdateAndARequiredOneAnImmediateOne() throws Exception {
        // With version.json unchanged, a home start while 430 is offered must show the flexible
        // update's confirmation dialog.
        ShadowAppUpdateManagerFactory.offer(430);
        home();
        waitFor(ShadowAppUpdateManagerFactory.store::isConfirmationDialogVisible);
        java.nio.file.Path version = data.resolve("version.json");
        String optional = java.nio.file.Files.readString(version);
        // Each "400" in version.json becomes "430"; with a new store, a fresh start must then show
        // the immediate flow.
        java.nio.file.Files.writeString(version, optional.replace("400", "430"));
        try {
            ShadowAppUpdateManagerFactory.offer(430);
            start(MainActivity.class, null);
            waitFor(ShadowAppUpdateManagerFactory.store::isImmediateFlowVisible);
        } finally {
            // The original text is written back also when the wait fails, since later tests read
            // the same file.
            java.nio.file.Files.writeString(version, optional);
        }
    }

    @Test
    public void adsAreRequestedInTheListAndTheStickySlot() {
        home(); // the home screen reads the menu's ad slots when it is made, so from the next start on
        MainActivity activity = home();
        // The sticky container must hold a PublisherAdView with ad unit "/mondo/sticky", set up
        // from the menu read at the second start.
        waitFor(() -> find(activity.findViewById(R.id.sticky_banner_container), view -> view instanceof com.google.android.gms.ads.doubleclick.PublisherAdView
                && "/mondo/sticky".equals(((com.google.android.gms.ads.doubleclick.PublisherAdView) view).getAdUnitId())) != null);
        // A list's ad view joins its row once the ad has loaded; the row is there before.
        waitFor(() -> find(activity.findViewById(R.id.main_frame), view -> view.isShown() && view.getParent() instanceof RecyclerView
                && ((RecyclerView) view.getParent()).getChildViewHolder(view) instanceof rs.mondo.android.ui.news.holders.BannerHolder) != null);
    }
}
