/*
 * Describes an embedded index-page item by type, template and banner id. isDfp tells whether the
 * type is the banner constant, and Element.isInTextDfpBanner relies on it. Fields are parcelled in
 * declaration order.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class IndexPageElement : ParcelableDefaults {
    var type: String? = null
    var template: String? = null
    var bannerId: String? = null

    /**
     * Exact, case-sensitive comparison; a null type gives false.
     */
    val isDfp: Boolean
        get() = type == TYPE_DFP

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeString(this.template)
        dest.writeString(this.bannerId)
    }

    /**
     * Reads in the order writeToParcel wrote them: type, template, bannerId.
     */
    constructor(`in`: Parcel) : this() {
        this.type = `in`.readString()
        this.template = `in`.readString()
        this.bannerId = `in`.readString()
    }

    companion object {

        private const val TYPE_DFP = "DfpBanner"
        private const val TEMPLATE_DFP = "DfpBannerInStory"

        @JvmField val CREATOR: Parcelable.Creator<IndexPageElement> = object : Parcelable.Creator<IndexPageElement> {
            override fun createFromParcel(source: Parcel): IndexPageElement {
                return IndexPageElement(source)
            }

            override fun newArray(size: Int): Array<IndexPageElement?> {
                return arrayOfNulls(size)
            }
        }
    }
}
