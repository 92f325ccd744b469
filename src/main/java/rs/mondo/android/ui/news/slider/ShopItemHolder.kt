/*
 * Binds a shop document into a slider card, taking price, stickers, link name and link address
 * from named text elements of the document. Tapping opens the "Link URL" element in a custom tab
 * when it is not blank, and otherwise does nothing. The original price and its strikethrough
 * appear only when that optional element has text, and each sticker view is shown or hidden
 * according to its own element.
 */
package rs.mondo.android.ui.news.slider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.android.extensions.LayoutContainer
import rs.mondobosna.android.R
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.news.Document
import rs.mondo.android.util.ShareHelper
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.gone
import rs.mondo.android.util.invisible
import rs.mondo.android.util.visible

class ShopItemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Null until bind, so a tap before binding finds no link and does nothing.
     */
    private var document: Document? = null

    init {
        containerView.setOnClickListener {
            val link = document?.getElementTextByName("Link URL")
            if(!link.isNullOrBlank()) ShareHelper.openCustomTabUrl(itemView.context, link)
        }

    }

    /**
     * The view is hidden when the text is null or blank, and shown with the text otherwise.
     */
    private fun setOptionalText(view: TextView?, text: String?){
        if(!text.isNullOrBlank()) {
            view?.visible()
            view?.text = text
        } else {
            view?.gone()
        }
    }

    fun bind(document: Document){
        this.document = document

        containerView.findViewById<TextView>(R.id.shop_item_title).run {
            text = TextFormatter.formatTitle(document.title)
        }

        containerView.findViewById<TextView>(R.id.shop_item_description).run {
            text = document.lead
        }

        containerView.findViewById<ImageView>(R.id.shop_item_image).let {
            GlideApp.with(it.context)
                    .load(document.posterPhotoUrl)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(it)
        }

        containerView.findViewById<TextView>(R.id.shop_item_price).run {
            // If the element is missing, the price text is set to null.
            text = document.getElementTextByName("Cena")
        }

        val originalPrice = document.getElementTextByName("Original cena, Optional")

        // For example, "Original cena, Optional" holding text shows both the old price and the
        // strikethrough, while a blank value hides them.
        if(!originalPrice.isNullOrBlank()) {
            containerView.findViewById<TextView>(R.id.shop_item_old_price).run {
                visible()
            }
            containerView.findViewById<View>(R.id.shop_item_old_strikethrough).run {
                visible()
            }
            containerView.findViewById<TextView>(R.id.shop_item_old_price).run {
                text = originalPrice
            }
        } else {
            // The old price becomes invisible and keeps its space, while the strikethrough is
            // removed from layout entirely.
            containerView.findViewById<TextView>(R.id.shop_item_old_price).run {
                invisible()
            }
            containerView.findViewById<View>(R.id.shop_item_old_strikethrough).run {
                gone()
            }
        }

        setOptionalText(containerView.findViewById(R.id.shop_item_sticker_1), document.getElementTextByName("Sticker 1"))
        setOptionalText(containerView.findViewById(R.id.shop_item_sticker_2), document.getElementTextByName("Sticker 2"))

        // The action text is set only for a non-blank link name. Otherwise the view keeps whatever
        // text it already had.
        document.getElementTextByName("Link name")
                ?.takeIf { !it.isNullOrBlank() }
                ?.let {
                    containerView.findViewById<TextView>(R.id.shop_item_action).apply {
                        text = it
                    }
                }
    }

}
