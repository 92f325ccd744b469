/*
 * Models a response with a list of ads and a list of articles, matched by Gson to capitalized JSON
 * keys. Either list is null when its key is missing. Article and Ad only hold data and have no
 * behaviour.
 */
package rs.mondo.android.models

import com.google.gson.annotations.SerializedName

/**
 * Neither this class nor its nested classes has a no-argument constructor. Gson still creates
 * them, but it fills only the keys present, so a missing Int stays 0 and a missing reference stays
 * null.
 */
class MidasData(
        @SerializedName("Ads") var ads: List<Ad>?,
        @SerializedName("Articles") var articles: List<Article>?) {

    class Article(
            @SerializedName("AdditionalImageTypeId") var additionalImageTypeId: Int,
            @SerializedName("CategoryName") var categoryName: String?,
            @SerializedName("CssClassName") var cssClassName: String?,
            @SerializedName("HeaderString") var headerString: String?,
            @SerializedName("ImageUrl") var imageUrl: String?,
            @SerializedName("Name") var name: String?,
            @SerializedName("TaglineText") var taglineText: String?,
            @SerializedName("Url") var url: String?)

    /**
     * EmbedVideoUrl and ImpressionScript are typed Any?, so Gson stores whatever JSON shape
     * arrives, such as a string, number, map or list. Callers must check the runtime type before
     * using either value.
     */
    class Ad(
            @SerializedName("AdCampaignTypeId") var adCampaignTypeId: Int,
            @SerializedName("AdditionalImageTypeId") var additionalImageTypeId: Int,
            @SerializedName("CssClassName") var cssClassName: String?,
            @SerializedName("EmbedVideoUrl") var embedVideoUrl: Any?,
            @SerializedName("HeaderString") var headerString: String?,
            @SerializedName("ImageUrl") var imageUrl: String?,
            @SerializedName("ImpressionScript") var impressionScript: Any?,
            @SerializedName("MouseHoverText") var mouseHoverText: String?,
            @SerializedName("Name") var name: String?,
            @SerializedName("Phone") var phone: String?,
            @SerializedName("Summary") var summary: String?,
            @SerializedName("TaglineText") var taglineText: String?,
            @SerializedName("Url") var url: String?,
            @SerializedName("VideoUrl") var videoUrl: String?
    )

}
