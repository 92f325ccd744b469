/*
 * Gson maps one search response page: the result documents and whether more results exist.
 */
package rs.mondo.android.models.news

import com.google.gson.annotations.SerializedName

class SearchData {

    @SerializedName("HasMoreResults")
    var hasMore: Boolean = false

    @SerializedName("SearchResults")
    var results: List<Document>? = null
}
