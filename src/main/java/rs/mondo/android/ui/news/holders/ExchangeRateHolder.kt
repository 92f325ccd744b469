/*
 * Shows a list of currency exchange rates, rebuilding one inflated row per rate on each bind. bind
 * decides from the rate list whether the items container is shown. bindExchangeRates clears the
 * container and appends a fresh row for every rate, with its icon, name, unit and formatted middle
 * rate.
 */
package rs.mondo.android.ui.news.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.ExchangeRate
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.util.AbsoluteUrlHelper
import rs.mondo.android.util.formatPriceNumber
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class ExchangeRateHolder(
        override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val inflater: LayoutInflater = LayoutInflater.from(containerView.context)

    private fun bindExchangeRates(rates: List<ExchangeRate>, group: ViewGroup) {
        // Rows are never reused, so per-row changes such as the last row's padding and hidden
        // divider cannot carry over to another bind.
        group.removeAllViews()
        rates.forEachIndexed { i: Int, rate: ExchangeRate ->
            val v = inflater.inflate(R.layout.item_exchange_rate, group, false)
            val imageView = v.findViewById(R.id.exchange_rate_currency_icon) as ImageView
            val currencyNameTextView = v.findViewById(R.id.exchange_rate_currency_name) as TextView
            val unitTextView = v.findViewById(R.id.exchange_rate_unit) as TextView
            val rateTextView = v.findViewById(R.id.exchange_rate_middle_rate_value) as TextView
            val divider = v.findViewById<View>(R.id.exchange_item_divider)


            // A relative photo path is made absolute before loading, and a null path reaches Glide
            // as null.
            GlideApp.with(itemView)
                    .load(rate.photoUrl?.let { AbsoluteUrlHelper.toAbsoluteUrl(it) })
                    .centerCrop()
                    .placeholder(R.drawable.ic_author_photo_placeholder)
                    .into(imageView)

            currencyNameTextView.text = rate.currencyName
            unitTextView.text = rate.unit
            // The formatted middle rate fills the string resource's argument, and a null middle
            // rate passes null into it.
            rateTextView.text = itemView.context.getString(R.string.exchange_rate_middle_rate_value, rate.middleRate?.formatPriceNumber())

            // The last row drops its divider and gets padding_large on all four sides.
            // getDimension returns pixels as a float, which toInt truncates.
            if (rates.lastIndex == i) {
                divider.gone()
                val padding = group.context.resources.getDimension(R.dimen.padding_large).toInt()
                v.setPadding(padding, padding, padding, padding)
            }
            group.addView(v)

        }
    }

    fun bind(component: NewsComponent, position: Int) {
        // A null rate list leaves the container as it was; an empty list hides it and a non-empty
        // list shows it again.
        component.exchangeRates?.let { rates: List<ExchangeRate> ->
            if (rates.isEmpty()) {
                containerView.findViewById<LinearLayout>(R.id.exchange_rate_items_container).gone()
            } else {
                containerView.findViewById<LinearLayout>(R.id.exchange_rate_items_container).let { containter ->
                    containter.visible()
                    bindExchangeRates(rates, containter)
                }
            }

        }
    }
}
