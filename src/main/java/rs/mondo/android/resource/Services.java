/*
 * Builds the Gson, OkHttp client, Retrofit instance and three API proxies once, when the class is
 * loaded. Static fields initialise in declaration order, so the client exists before Retrofit and
 * Retrofit before the proxies. Callers reach the proxies either through the static fields or
 * through the singleton's getters.
 */
package rs.mondo.android.resource;

import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import java.util.List;

import kotlinx.coroutines.Deferred;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rs.mondo.android.models.AppVersion;
import rs.mondo.android.models.news.NewsComponent;
import rs.mondo.android.util.UriHelper;

/**
 * The app's network access: Gson as the server's JSON needs it (UpperCamelCase keys) and the
 * Retrofit APIs. The API address is a setting, the system property {@code mondo.api}; by default
 * the site's.
 */
public final class Services {

    /**
     * Read once, at class load, so setting the property later has no effect. Retrofit requires the
     * value to end with a slash.
     */
    public static final String BASE_URL = System.getProperty("mondo.api", "https://news.example/api/v3/");

    /**
     * Maps a Java field such as title to the JSON key Title. Dates are parsed with this pattern,
     * which has no zone, so they are read in the device's default time zone.
     */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();

    /** Where the site's own links go: with {@code mondo.api} set, the setting's scheme, host and port; else null. */
    private static final HttpUrl SITE_TARGET = System.getProperty("mondo.api") != null ? HttpUrl.get(BASE_URL) : null;

    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        // The OkHttp URL is reparsed as an android Uri because isSiteHost takes one.
        if (SITE_TARGET != null && UriHelper.INSTANCE.isSiteHost(Uri.parse(request.url().toString()))) {
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(SITE_TARGET.scheme()).host(SITE_TARGET.host()).port(SITE_TARGET.port()).build()).build();
        }
        return chain.proceed(request);
    }).build();

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
            .build();

    public static final MainApi mainApi = retrofit.create(MainApi.class);

    public static final NotificationsApi notificationsApi = retrofit.create(NotificationsApi.class);

    public static final MidasApi midasApi = retrofit.create(MidasApi.class);

    /**
     * Its getters return the same static objects that the static fields expose.
     */
    public static final Services instance = new Services();

    private Services() {
    }

    public Gson getGson() {
        return gson;
    }

    public MainApi getMainApi() {
        return mainApi;
    }

    public NotificationsApi getNotificationsApi() {
        return notificationsApi;
    }

    /**
     * Passes straight through to mainApi, as checkVersion does below.
     */
    public Deferred<Response<List<NewsComponent>>> getNewsList(String url) {
        return mainApi.getNewsList(url);
    }

    public Deferred<Response<AppVersion>> checkVersion() {
        return mainApi.checkVersion();
    }
}
