/*
 * Shows the current-location weather card in one of three states: filled-in weather, an error
 * panel with an add button, or a progress spinner started from that button. bind picks the state
 * from whether a location exists and from showError. bindWeather then fills today's values from
 * the first forecast and the first observation. On tablets, two more panels show the next two days
 * through the bindForecast extension. User actions go to the weakly held DocumentListener rather
 * than being handled here.
 */
package rs.mondo.android.ui.news.holders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.Analytics
import rs.mondo.android.models.weather.WeatherForecastItem
import rs.mondo.android.models.weather.WeatherLocation
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.util.DateFormatter
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.WeatherIcons
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class WeatherViewHolder(override val containerView: View, private val listenerRef: WeakReference<DocumentListener>?) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bind(location: WeatherLocation?, showError: Boolean) {
        // A present location takes priority over showError. This branch logs an analytics event on
        // every bind, so rebinding the same holder logs again.
        if (location != null) {
            bindWeather(location)
            containerView.findViewById<ConstraintLayout>(R.id.weather_layout).visible()
            containerView.findViewById<ProgressBar>(R.id.weather_progress).gone()
            containerView.findViewById<LinearLayout>(R.id.weather_error_container).gone()
            Analytics.logEvent("trenutna_lokacija")
        } else if (showError) {
            containerView.findViewById<ConstraintLayout>(R.id.weather_layout).gone()
            containerView.findViewById<LinearLayout>(R.id.weather_error_container).visible()
            // A click asks the listener to handle the empty state and shows the spinner. The
            // spinner stays visible until a later bind with a location hides it, because the error
            // branch does not touch it.
            containerView.findViewById<MaterialButton>(R.id.weather_error_add_button).setOnClickListener {
                listenerRef?.get()?.onEmptyState()
                containerView.findViewById<ProgressBar>(R.id.weather_progress).visible()
            }
        }
    }

    private fun bindWeather(location: WeatherLocation) {
        // Without a first forecast the method returns before writing anything, so the views keep
        // any values from an earlier binding.
        val forecast = location.forecasts?.forcast?.firstOrNull() ?: return
        // The current temperature is null when there is no observation, and it is passed to
        // formatValue as is.
        val currentTemperature = location.observations?.observation?.firstOrNull()?.temperature
        containerView.findViewById<TextView>(R.id.weather_current_temp).text =
            WeatherIcons.formatValue(currentTemperature, "°")
        containerView.findViewById<TextView>(R.id.weather_max_temp).text =
            WeatherIcons.formatValue(forecast.max, "°")
        containerView.findViewById<TextView>(R.id.weather_min_temp).text =
            WeatherIcons.formatValue(forecast.min, "°")
        containerView.findViewById<TextView>(R.id.weather_location).text = location.label
        containerView.findViewById<TextView>(R.id.weather_time).text =
            DateFormatter.format(Date(), containerView.context)
        containerView.findViewById<ImageView>(R.id.weather_icon)
            .setImageDrawable(WeatherIcons.getWeatherIcon(itemView.context, forecast.symbol))
        // The location button reports through onLoadingFinished on the listener, and nothing else
        // happens here.
        containerView.findViewById<ImageView>(R.id.weather_location_button).setOnClickListener {
            listenerRef?.get()?.onLoadingFinished()
        }
        if (DimensionUtils.isTablet()) {
            // Index 0 is today's forecast above; 1 and 2 are tomorrow and the day after.
            val forecasts = location.forecasts?.forcast
            // Both panels are looked up with ?., so layouts without them are skipped. If the
            // forecast list has fewer than three entries, the panel without data keeps its earlier
            // content. For example, with two forecasts only weather_forecast_1 is filled.
            containerView.findViewById<View>(R.id.weather_forecast_1)
                ?.bindForecast(R.string.weather_tomorrow_title, forecasts?.getOrNull(1))
            containerView.findViewById<View>(R.id.weather_forecast_2)
                ?.bindForecast(R.string.weather_after_tomorrow_title, forecasts?.getOrNull(2))
        }
    }

    private fun View.bindForecast(titleId: Int, forecast: WeatherForecastItem?) {
        // A null forecast skips the panel entirely instead of clearing it.
        forecast ?: return
        findViewById<TextView>(R.id.weather_forecast_title).setText(titleId)
        findViewById<TextView>(R.id.weather_forecast_max_temp).text =
            WeatherIcons.formatValue(forecast.max, "°")
        findViewById<TextView>(R.id.weather_forecast_min_temp).text =
            WeatherIcons.formatValue(forecast.min, "°")
        findViewById<ImageView>(R.id.weather_forecast_icon)
            .setImageDrawable(WeatherIcons.getWeatherIcon(context, forecast.symbol))
    }
}
