package rs.mondo.android.ui.weather

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tickaroo.tikxml.TikXml
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.weather.Weather
import rs.mondo.android.models.weather.WeatherDataWrapper
import rs.mondo.android.resource.Resource
import rs.mondo.android.resource.Services

/**
 * Loads the weather (XML, read by the TikXml adapters) and the city list, and picks the location of
 * the city chosen in the settings. The first read of [weatherLiveData], and a read after a failure,
 * starts the load.
 */
class WeatherViewModel : ViewModel(), CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    var weatherLiveData: MutableLiveData<Resource<WeatherDataWrapper>>? = null
        get() {
            if (field == null) {
                field = MutableLiveData()
                // The field is set before updateLocation runs. Its own read of weatherLiveData
                // then returns this same object without starting another load.
                updateLocation()
            } else if (field?.value is Resource.Failure) {
                // Read again after a failure (the weather card's Retry), it loads again.
                field?.value = Resource.progress(true)
                // The value is set to progress first, so the read inside updateLocation no longer
                // sees the failure and does not start a second load.
                updateLocation()
            }
            return field
        }
        private set

    /** Loads the weather again, for the city now chosen. */
    fun updateLocation() {
        val liveData = weatherLiveData ?: return
        // Runs on Main with this model's job, so onCleared cancels a load still in flight.
        launch {
            liveData.value = Resource.progress(true)
            try {
                val response = Services.mainApi.getWeather().await()
                // Cities are fetched even when the weather fails. A null body leaves the city list
                // null.
                val cities = Services.mainApi.getWeatherCities().await().body()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val weather = withContext(Dispatchers.IO) {
                        // Unknown XML elements are skipped rather than failing the parse, and
                        // parsing runs off the main thread.
                        TikXml.Builder().exceptionOnUnreadXml(false).build().read(body.source(), Weather::class.java)
                    }
                    val city = AppPreferences.weatherCityName ?: DEFAULT_CITY
                    val locations = weather.countries.orEmpty().flatMap { it.locations.orEmpty() }
                    liveData.value = Resource.success(WeatherDataWrapper().apply {
                        this.weather = weather
                        // The city is matched ignoring case; otherwise the first location is used,
                        // and with no locations at all the result is null.
                        currentWeatherLocation = locations.firstOrNull { it.name.equals(city, true) } ?: locations.firstOrNull()
                        cityList = cities
                    })
                } else {
                    liveData.value = Resource.error()
                }
            } catch (e: Exception) {
                liveData.value = Resource.error(e)
            }
        }
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Used when no city has been chosen in the settings.
         */
        const val DEFAULT_CITY = "Banja Luka"
    }
}
