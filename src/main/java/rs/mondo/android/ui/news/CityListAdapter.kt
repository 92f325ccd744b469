/*
 * Supplies spinner rows for a list of weather cities, where some entries act as section headers
 * that cannot be selected. Both the closed view and the drop-down rows are inflated fresh by
 * inflateItem, which picks the section or city layout for each entry. getView then restyles that
 * row and appends a country name, found by matching the entry's searchValue against each country's
 * location names. The drop-down marks the entry equal to the stored weather city with a selection
 * icon and hides the arrow, which only the closed view shows. convertView is never reused, so
 * every call inflates a new row.
 */
package rs.mondo.android.ui.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.weather.WeatherCity
import rs.mondo.android.models.weather.WeatherCountry
import rs.mondo.android.util.getThemeColor
import rs.mondo.android.util.WeatherIcons
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class CityListAdapter(private var context: Context, private val listOfCitis: List<WeatherCity>,
                      private val listOfCountry: List<WeatherCountry>) : BaseAdapter() {

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = inflateItem(position, parent, false)
    return decorateView(view, position)
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    return inflateItem(position, parent, true)
  }

  override fun getItem(position: Int): Any {
    return listOfCitis[position]
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun getCount(): Int {
    return listOfCitis.size
  }

  /**
   * Section headers return false, so the spinner does not let the user pick them.
   */
  override fun isEnabled(position: Int): Boolean {
    return listOfCitis[position].isSectionHeader().not()
  }

  private fun decorateView(view: View, position: Int): View {
    view.setBackgroundColor(context.getThemeColor(R.attr.themeColorBgContent))
    val cityNameView = view.findViewById<TextView>(R.id.spinner_item)
    // Append the name of the country that contains the selected city
    listOfCountry.forEach { country ->
      country.locations?.forEach { location ->
        if (location.name == listOfCitis[position].searchValue) {
          cityNameView.text = "${listOfCitis[position].label}, ${WeatherIcons.getCountryName(country.name!!,
            context)}"
        }
      }
    }
    cityNameView?.setTextColor(context.getThemeColor(R.attr.themeColorWeatherTextMain))
    view.findViewById<View>(R.id.weather_item_divider)?.gone()
    return view
  }

  private fun inflateItem(position: Int, parent: ViewGroup, isDropDown: Boolean): View {
    // The layout is chosen per position, so header and city rows can sit side by side in one list.
    val itemLayout = if (listOfCitis[position].isSectionHeader()) R.layout.weather_city_item_section
    else R.layout.weather_city_item
    val view = LayoutInflater.from(context).inflate(itemLayout, parent, false)
    view?.findViewById<TextView>(R.id.spinner_item)?.text = listOfCitis[position].label
    view?.findViewById<ImageView>(R.id.item_selected)?.run {
      // The selection icon shows only in the drop-down, and only for the city stored in
      // AppPreferences.weatherCityName. Every other row hides it.
      if (listOfCitis[position].searchValue == AppPreferences.weatherCityName
          && isDropDown)
        this.visible()
      else
        this.gone()
    }
    val arrow = view?.findViewById<ImageView>(R.id.spinner_arrow)
    arrow?.visibility = if (isDropDown) View.GONE else View.VISIBLE
    // The inflater is given a non-null parent and an existing layout here, so the result is
    // non-null.
    return view!!
  }

}
