/*
 * Holds a link to a related news item: an optional Document plus its url and title. It moves
 * between Android components through a Parcel. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them (document, url, title), and CREATOR is the entry point the
 * platform calls to rebuild instances.
 */
package rs.mondo.android.models.news

import android.os.Parcel
import android.os.Parcelable
import rs.mondo.android.util.ParcelableDefaults

class RelatedNewsComponent() : ParcelableDefaults {

    var document: Document? = null
    var url: String? = null
    var title: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(document, flags)
        dest.writeString(url)
        dest.writeString(title)
    }

    constructor(`in`: Parcel) : this() {
        document = `in`.readParcelable(Document::class.java.classLoader)
        url = `in`.readString()
        title = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RelatedNewsComponent> = object : Parcelable.Creator<RelatedNewsComponent> {
            override fun createFromParcel(source: Parcel): RelatedNewsComponent {
                return RelatedNewsComponent(source)
            }

            override fun newArray(size: Int): Array<RelatedNewsComponent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
