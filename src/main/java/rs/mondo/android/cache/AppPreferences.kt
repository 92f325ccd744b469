/*
 * Keeps the app's persisted settings in the default SharedPreferences behind one singleton, each
 * property reading its stored value or a default and writing back on set. init must run before any
 * property is used, because a lateinit property that is read before it is assigned throws. The
 * three JSON maps are parsed with Gson on first read and then kept in memory. Their setters update
 * that copy and write JSON, or remove the key when the value is null.
 */
package rs.mondo.android.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import rs.mondo.android.models.BannerData
import rs.mondo.android.resource.Services

/**
 * Suppresses the lint warning about the synchronous commit() calls in the two setters below.
 */
@SuppressLint("ApplySharedPref")
object AppPreferences {

    private lateinit var sharedPreferences: SharedPreferences

    fun init(context: Context) {
        // Only the first call takes effect; later calls keep the original preferences.
        if (!::sharedPreferences.isInitialized) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        }
    }

    var isFcmPushTokenSent: Boolean
        get() = sharedPreferences.getBoolean("fcm_push_token_sent_v4", false)
        set(value) {
            // commit() writes synchronously, so the flag is on disk when the setter returns,
            // unlike the apply() setters further down.
            sharedPreferences
                .edit()
                .putBoolean("fcm_push_token_sent_v4", value)
                .commit()
        }

    var isNotificationsEnabled: Boolean
        get() = sharedPreferences.getBoolean("notifications_enabled", true)
        set(value) {
            sharedPreferences.edit()
                .putBoolean("notifications_enabled", value)
                .commit()
        }

    /**
     * Example: text "A" and category "B" try "AB", then "A", then the front page key. A null text
     * becomes the string "null" when concatenated.
     */
    fun getBannerInCategory(text: String?, categoryFull: String?): BannerData? {
        val map = bannerMappingByCategory
        // An empty category is kept and still concatenated. Falls back to the front page banner
        // when nothing matches
        return (if (categoryFull != null) map?.get(text + categoryFull) ?: map?.get(text) else map?.get(text)) ?: map?.get("Naslovna")
    }

    /**
     * Reads through the lazily parsed bannerMapping and returns null if no mapping was ever
     * stored.
     */
    fun getBannerByKey(key: String): BannerData?{
        return bannerMapping?.get(key)
    }


    var isVideoPlayAudio: Boolean
        get() = sharedPreferences.getBoolean("video_play_audio", false)
        set(value) {
            sharedPreferences.edit()
                .putBoolean("video_play_audio", value)
                .apply()
        }

    var isTutorialNews: Boolean
        get() = sharedPreferences.getBoolean("tutorial_news", true)
        set(value) {
            sharedPreferences.edit()
                .putBoolean("tutorial_news", value)
                .apply()
        }

    var isSimpleMode: Boolean
        get() = sharedPreferences.getBoolean("simple_mode", false)
        set(value) {
            sharedPreferences.edit()
                .putBoolean("simple_mode", value)
                .apply()
        }

    var weatherCityName: String?
        get() = sharedPreferences.getString("weather_city_name", null)
        set(value) {
            sharedPreferences.edit()
                .putString("weather_city_name", value)
                .apply()
        }

    var bannerMapping: Map<String, BannerData>? = null
        get() {
            // Parses only while nothing is cached. If no string is stored, the field stays null
            // and each read checks the preferences again.
            if (field == null) {
                val string = sharedPreferences.getString("banner_mapping", null)
                if (string != null) {
                    field = Services.instance.gson.fromJson(string, BannerMappingType().type)
                }
            }
            return field
        }
        set(value) {
            field = value
            // Passing null removes the key through putJson, so the next cold read also returns
            // null.
            sharedPreferences.edit().putJson("banner_mapping", value).apply()
        }

    /**
     * Uses the same lazy-parse and write-through scheme as bannerMapping under its own key, and
     * getBannerInCategory reads it.
     */
    var bannerMappingByCategory: Map<String, BannerData>? = null
        get() {
            if(field == null) {
                val string =
                    sharedPreferences.getString("banner_mapping_by_category", null)
                if(string != null) {
                    field = Services.instance.gson.fromJson(string, BannerCategoryMappingType().type)
                }
            }
            return field
        }
        set(value){
            field = value
            sharedPreferences.edit().putJson("banner_mapping_by_category", value).apply()
        }

    /**
     * The getter returns "" rather than null when the key is unset, and also after null is
     * written, since a null putString removes the key.
     */
    var commentsName: String?
        get() = sharedPreferences.getString("comments_name", "")
        set(value) {
            sharedPreferences.edit().putString("comments_name", value).apply()
        }

    var isDatabaseMigrated: Boolean
        get() = sharedPreferences.getBoolean("database_migrated", false)
        set(value) {
            sharedPreferences.edit().putBoolean("database_migrated", value).apply()
        }

    /**
     * Returns 0f until a scale has been saved.
     */
    var fontScale: Float
        get() = sharedPreferences.getFloat("font_scale", 0f)
        set(value) {
            sharedPreferences.edit().putFloat("font_scale", value).apply()
        }

    var midasMapping: Map<String, String>? = null
        get() {
            if(field == null) {
                val string = sharedPreferences.getString("midas_mapping", null)
                if(string != null) {
                    field = Services.instance.gson.fromJson(string, MidasMappingType().type)
                }
            }
            return field
        }
        set(value) {
            field = value
            sharedPreferences.edit().putJson("midas_mapping", value).apply()
        }
    /**
     * Example: category "B" with no entry falls back to text "A". Unlike the banner lookup, it has
     * no fixed final fallback.
     */
    fun getMidasValue(text: String, category: String?): String? {
        return if (category != null)
               midasMapping?.get(category) ?: midasMapping?.get(text)
           else
           midasMapping?.get(text)
    }

    /**
     * Stored as a comma-joined string through the list helpers, so [3, 1, 2] is saved as "3,1,2".
     */
    var navigationOrder: List<Long>?
        get() = sharedPreferences.getLongList("navigation_order")
        set(value) {
            sharedPreferences.edit().putLongList("navigation_order", value).apply()
        }

    var isNightMode: Boolean
        get() = sharedPreferences.getBoolean("night_mode", false)
        set(value) {
            sharedPreferences.edit().putBoolean("night_mode", value).apply()
        }

    /**
     * Has no setter here and returns "high" when the key is unset.
     */
    val notificationFrequency: String?
        get() = sharedPreferences.getString("notification_frequency", "high")
}
