/*
 * Retrofit interfaces for the news server. The main API covers menus, news lists, documents,
 * comments, search, the contact form, the version check and weather. A second interface handles
 * push registration and a third fetches story recommendations. Each call returns a Deferred from
 * the coroutine call adapter, to be awaited. Most calls wrap the body in Response so callers can
 * check the status. getMidasData yields the body directly, so an unsuccessful reply surfaces as an
 * exception from await.
 */
package rs.mondo.android.resource

import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import rs.mondo.android.models.AppVersion
import rs.mondo.android.models.MenuItem
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.models.weather.WeatherCity

/** The news server's API; lists, documents and comment pages are fetched by the URLs it gives. */
interface MainApi {
    @GET("menu")
    fun getMenu(): Deferred<Response<MutableList<MenuItem>>>

    @GET("menu/{id}")
    fun getMenuById(@Path("id") id: Int): Deferred<Response<MutableList<MenuItem>>>

    @GET
    fun getNewsList(@Url url: String): Deferred<Response<List<NewsComponent>>>

    @GET
    fun getDocument(@Url url: String): Deferred<Response<MutableList<NewsComponent>>>

    @GET
    fun getComments(@Url url: String?): Deferred<Response<MutableList<NewsComponent>>>

    @POST("comments")
    fun postComment(@Body comment: Map<String, @JvmSuppressWildcards Map<String, String?>>): Deferred<Response<Unit>>

    /**
     * The comment id goes into the path, and the request carries no body.
     */
    @POST("comments/{id}/up")
    fun upvoteComment(@Path("id") commentId: String): Deferred<Response<Unit>>

    @POST("comments/{id}/down")
    fun downvoteComment(@Path("id") commentId: String): Deferred<Response<Unit>>

    /**
     * page and size are always sent. A null query is left out of the URL.
     */
    @GET("search")
    fun search(@Query("query") query: String?, @Query("page") page: Int, @Query("size") size: Int):
        Deferred<Response<MutableList<Document>>>

    /**
     * Each text field is its own form part, and files adds one part per entry. An empty list sends
     * only the text fields.
     */
    @Multipart
    @POST("contact")
    fun sendContact(
        @Part("title") title: RequestBody,
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("location") location: RequestBody,
        @Part("comment") comment: RequestBody,
        @Part("pageIndex") pageIndex: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Deferred<Response<Unit>>

    @GET("version")
    fun checkVersion(): Deferred<Response<AppVersion>>

    /** The weather of every location, as XML. */
    @GET("weather")
    fun getWeather(): Deferred<Response<ResponseBody>>

    @GET("weather/cities")
    fun getWeatherCities(): Deferred<Response<List<WeatherCity>>>

    companion object {
        // Returns the proxy built once in Services, so every caller shares one Retrofit client.
        val instance: MainApi get() = Services.mainApi
    }
}

/** Push token registration and notification settings. */
interface NotificationsApi {
    /**
     * All values travel as query parameters on a POST. A null token, platform or level is left out
     * of the URL.
     */
    @POST("notifications/register")
    fun registerPushToken(@Query("token") token: String?, @Query("platform") platform: String?,
                          @Query("country") country: String, @Query("enabled") enabled: Boolean,
                          @Query("level") level: String?): Deferred<Response<Unit>>

    @POST("notifications/settings")
    fun updatePushSettings(@Query("token") token: String?, @Query("level") level: String,
                           @Query("enabled") enabled: Boolean): Deferred<Response<Unit>>

    @POST("notifications/reset")
    fun resetPushSettings(@Query("token") token: String?): Deferred<Response<Unit>>
}

/** Recommended stories and ads for a story page. */
interface MidasApi {
    /**
     * Takes a full URL per story. The list is the body itself, with no Response to inspect.
     */
    @GET
    fun getMidasData(@Url url: String): Deferred<List<rs.mondo.android.models.MidasData>>
}
