/*
 * Shows the current weather and a two-day forecast for one city, using a parcelable weather
 * wrapper passed in the intent. A spinner switches between cities, and a button picks the city
 * nearest the device. onCreate builds the spinner from the wrapper's city list and draws the
 * starting location. Spinner picks and location fixes both end in selectCity, which saves the
 * choice in AppPreferences, finds the matching location by name and redraws it through showWeather
 * and showForecast. cityName, weatherData, cityList and countryList are shared state that onCreate
 * fills before any callback reads them.
 */
package rs.mondo.android.ui.weather

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.huawei.hms.location.LocationServices
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.weather.Weather
import rs.mondo.android.models.weather.WeatherCity
import rs.mondo.android.models.weather.WeatherCountry
import rs.mondo.android.models.weather.WeatherDataWrapper
import rs.mondo.android.models.weather.WeatherForecast
import rs.mondo.android.models.weather.WeatherLocation
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.error.showSnackBar
import rs.mondo.android.ui.news.CityListAdapter
import rs.mondo.android.util.DateFormatter
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.PushUtils
import rs.mondo.android.util.WeatherIcons
import rs.mondo.android.util.getThemeColor
import rs.mondo.android.util.visible
import rs.mondobosna.android.R
import java.util.Date

class WeatherDetailsActivity : BaseActivity(), LocationListener, AdapterView.OnItemSelectedListener {
  /**
   * Both clients are lazy, so each is only built the first time requestLastLocation uses it.
   */
  private val huaweiLocationProvider by lazy { LocationServices.getFusedLocationProviderClient(this) }
  private val googleLocationClient by lazy {
    com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this)
  }

  /**
   * Only used to check whether the GPS provider is on when the location button is tapped.
   */
  private var locationManager: LocationManager? = null
  private var weatherData: WeatherDataWrapper? = null
  private var cityList: List<WeatherCity>? = null
  private var countryList: List<WeatherCountry>? = null

  /**
   * Coordinates of the latest fix. They stay 0.0 until a fix arrives, and findNearestLocation
   * measures distances from them.
   */
  private var latitude: Double = 0.0
  private var longitude: Double = 0.0

  /**
   * Holds a spinner label, a searchValue or a location name. indexOfCity accepts either a label or
   * a searchValue.
   */
  private var cityName: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_weather_details)
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.setNavigationIcon(R.drawable.toolbar_back)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayShowTitleEnabled(false)

    locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    if (cityName == null) {
      // A new instance always has a null cityName here, so this falls back to the saved preference
      // or the built-in default.
      cityName = AppPreferences.weatherCityName ?: "Banja Luka"
    }

    // The caller must supply this extra with a city list, because cityList is force-unwrapped when
    // the adapter is built below.
    weatherData = intent.getParcelableExtra("weather")

    val location = findViewById<FloatingActionButton>(R.id.weather_location_button)
    location.setOnClickListener {
      // The result is null when there is no LocationManager. The `!= true` test treats that the
      // same as GPS being off.
      val checkGPS = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
      // Offer to open the location settings when GPS is off
      if (checkGPS != true) {
        // The dialog only gives advice. The permission check below runs whatever the user answers.
        AlertDialog.Builder(this)
          .setTitle(R.string.weather_location)
          .setMessage(R.string.weather_location_required)
          .setPositiveButton(R.string.weather_location_settings) { dialog, which ->
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
          }
          .setNegativeButton(R.string.text_cancel) { dialog, which -> dialog.dismiss() }
          .setOnDismissListener { it.dismiss() }
          .show()
      }
      // With permission already held, the last known location is fetched at once. Otherwise coarse
      // location is requested under code 123, which onRequestPermissionsResult checks.
      if (hasLocationPermission()) requestLastLocation()
      else ActivityCompat.requestPermissions(
        this,
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
        123
      )
    }

    // Null entries are dropped so that spinner positions line up with the cityList indexes used by
    // selectCity.
    cityList = weatherData?.cityList?.filterNotNull()
    // An empty fallback means a later location search simply finds no candidates.
    countryList = weatherData?.weather?.countries ?: arrayListOf()
    val adapter = CityListAdapter(this, cityList!!, countryList!!)
    // This is -1 when cityName matches neither a label nor a searchValue.
    val selectedIndex = indexOfCity(cityName)
    val weatherLocation = findViewById<Spinner>(R.id.weather_city_dropdown)
    weatherLocation.adapter = adapter
    weatherLocation.setSelection(selectedIndex, false)
    weatherLocation.onItemSelectedListener = this
    adapter.notifyDataSetChanged()

    // The first render uses the wrapper's currentWeatherLocation, not a lookup by cityName.
    if (weatherData?.weather != null) {
      showWeather(weatherData?.currentWeatherLocation)
    }

    if (DimensionUtils.isTablet()) {
      // On tablets the weather image is limited to half the width its constraints allow.
      val params = findViewById<ImageView>(R.id.weather_current_details_image).layoutParams as ConstraintLayout.LayoutParams
      params.matchConstraintPercentWidth = 0.5f
    }

    with(Analytics) {
      logScreenName("Vreme")
      sendScreenView("Vreme")
      sendGemiusPageView()
    }
  }

  private fun hasLocationPermission() =
    hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

  override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

  override fun onProviderEnabled(provider: String) {}

  override fun onProviderDisabled(provider: String) {}

  /**
   * Stores the fix and picks the nearest city again. A null location is ignored.
   */
  override fun onLocationChanged(location: Location?) {
    if (location != null) {
      latitude = location.latitude
      longitude = location.longitude
      findNearestLocation()
    }
  }

  @SuppressLint("MissingPermission")
  private fun requestLastLocation() {
    try {
      // The Huawei provider is used only when both Huawei checks pass; otherwise the Google client
      // is used. Either one returns the cached last fix, which may be null, and then nothing
      // changes.
      if (PushUtils.isHuaweiServiceAvailable(this) && PushUtils.isEmuiApiAbove10()) {
        huaweiLocationProvider.lastLocation.addOnSuccessListener { location: Location? ->
          if (location != null) {
            latitude = location.latitude
            longitude = location.longitude
            findNearestLocation()
          }
        }
      } else {
        googleLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
          if (location != null) {
            latitude = location.latitude
            longitude = location.longitude
            findNearestLocation()
          }
        }
      }
    } catch (ignored: Exception) {
    }
  }

  private fun indexOfCity(name: String?): Int {
    if (name == null) return -1

    // Returns -1 for a null name, a null list or no match.
    return cityList?.indexOfFirst { name == it.label || name == it.searchValue } ?: -1
  }

  private fun findLocationByName(name: String?, weatherData: Weather?): WeatherLocation? {
    weatherData?.countries?.forEach {
      it.locations?.forEach {
        // The name match ignores case, and the first match in country order wins.
        if (it.name.equals(name, true) && it.name != null) {
          return it
        }
      }
    }
    return null
  }

  private fun findNearestLocation(): WeatherLocation? {
    // Does a linear scan for the smallest distance. distanceBetween writes metres into array[0],
    // so a location 2 km away replaces a current best of 5 km. Locations whose lat or lon is not
    // numeric are skipped.
    var distance = Float.MAX_VALUE
    var nearest: WeatherLocation? = null
    val array = FloatArray(3)
    val locationsToSearch = countryList?.flatMapTo(ArrayList()) { it.locations ?: arrayListOf() }
    locationsToSearch?.forEach {
      val lat = it.lat?.toDoubleOrNull()
      val lng = it.lon?.toDoubleOrNull()
      if (lat != null && lng != null) {
        Location.distanceBetween(latitude, longitude, lat, lng, array)
        if (array[0] < distance) {
          distance = array[0]
          // cityName becomes a location name. If that name is not a spinner label or searchValue,
          // indexOfCity gives -1 and selectCity changes nothing.
          cityName = it.name
          nearest = it
        }
      }
    }
    // When no location has coordinates, cityName is unchanged and the current city is simply
    // selected again.
    selectCity(indexOfCity(cityName))

    // This event is logged even when no nearer city was found.
    Analytics.logEvent("trenutna_lokacija")
    return nearest
  }

  private fun hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(
      this,
      permission
    ) == PackageManager.PERMISSION_GRANTED

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only the first result is checked, since one permission was requested. An empty result, as on
    // cancellation, does nothing.
    if (requestCode == 123) {
      if (grantResults.isNotEmpty()) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          requestLastLocation()
        } else {
          showSnackBar(getString(R.string.weather_location_error))
        }
      }
    }
  }

  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    // Selection callbacks that arrive without a view are ignored.
    if (view != null) {
      selectCity(position)
      // RESULT_OK tells the calling screen that the user chose a city.
      setResult(Activity.RESULT_OK)
    }
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {}

  private fun selectCity(position: Int) {
    if (position != -1) {
      // The searchValue is both saved as the preferred city and used for the lookup. Entries with
      // no searchValue do nothing.
      cityList?.get(position)?.searchValue?.let { searchValue ->
        cityName = searchValue
        AppPreferences.weatherCityName = searchValue

        // Don't change selected item in case of the section header
        if (cityList?.get(position)?.isSectionHeader() != true) {
          findViewById<Spinner>(R.id.weather_city_dropdown).setSelection(position, false)
        }

        // The searchValue is compared against location names across all countries.
        showWeather(findLocationByName(searchValue, weatherData?.weather))
        Analytics.logEvent("izabrani_grad")
      }
    }
  }

  private fun showWeather(location: WeatherLocation?) {
    // Returns early when there is no forecast day. The first day supplies the header's max, min,
    // wind and icon.
    location?.forecasts?.let { myForecasts ->
      val forecast = myForecasts.forcast?.firstOrNull() ?: return@let
      showForecast(myForecasts)

      // The current temperature comes from the first observation, not from the forecast.
      findViewById<TextView>(R.id.weather_details_temperature).text =
        WeatherIcons.formatValue(location.observations?.observation?.firstOrNull()?.temperature, "°")

      findViewById<TextView>(R.id.weather_details_max).text = WeatherIcons.formatValue(forecast.max, "°")
      findViewById<TextView>(R.id.weather_details_min).text = WeatherIcons.formatValue(forecast.min, "°")
      findViewById<Spinner>(R.id.weather_city_dropdown).setBackgroundColor(getThemeColor(R.attr.themeColorBgContent))
      findViewById<TextView>(R.id.weather_details_wind).text = WeatherIcons.formatValue(forecast.windspeed, "m/s")
      // The date shown is the device's current date, not a date from the data.
      findViewById<TextView>(R.id.weather_details_date).text = DateFormatter.format(Date(), this)

      val imageDrawable = WeatherIcons.getWeatherIcon(this, forecast.symbol)
      findViewById<ImageView>(R.id.weather_current_details_image).setImageDrawable(imageDrawable)
    }
  }

  private fun showForecast(forecast: WeatherForecast) {
    val container = findViewById<LinearLayout>(R.id.weather_list)
    // Old rows are removed first so that choosing another city does not pile rows on top.
    if (container.childCount > 0) {
      container.removeAllViews()
    }
    forecast.forcast?.forEachIndexed { index, key ->
      val item =
        layoutInflater.inflate(
          R.layout.item_weather_details,
          container,
          false
        )

      val max = item.findViewById<TextView>(R.id.weather_details_item_max)
      val min = item.findViewById<TextView>(R.id.weather_details_item_min)
      val divider = item.findViewById<View>(R.id.weather_item_divider)
      val title = item.findViewById<TextView>(R.id.weather_details_current_title)
      val image = item.findViewById<ImageView>(R.id.weather_details_image)

      // Index 0 is skipped because today is shown in the header. Only indexes 1 and 2 get rows,
      // and only the row for index 1 shows a divider. Rows inflated for later indexes are never
      // added.
      when (index) {
        1 -> {
          title.text = resources.getString(R.string.weather_tomorrow_title)
          max.text = WeatherIcons.formatValue(key.max, "°")
          min.text = WeatherIcons.formatValue(key.min, "°")
          divider.visible()
          image.setImageDrawable(WeatherIcons.getWeatherIcon(this, key.symbol))
          container.addView(item)
        }
        2 -> {
          title.text = resources.getString(R.string.weather_after_tomorrow_title)
          max.text = WeatherIcons.formatValue(key.max, "°")
          min.text = WeatherIcons.formatValue(key.min, "°")
          image.setImageDrawable(WeatherIcons.getWeatherIcon(this, key.symbol))
          container.addView(item)
        }
      }
    }
  }
}
