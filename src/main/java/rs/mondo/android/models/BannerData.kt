/*
 * Holds ad slot positions (list, comment and gallery indices) together with ad unit ids, a video
 * ad URL and targeting keywords. The secondary constructor fills them from a MenuProperties, whose
 * string positions are parsed to Int with the companion constants as fallbacks. getChildBannerData
 * builds a new instance that layers a child's values over a parent's, so a sub-menu can inherit ad
 * setup from its parent.
 */
package rs.mondo.android.models

class BannerData {

    var listPositionTop = POSITION_LIST_TOP
    var listPosition1 = POSITION_LIST_1
    var listPosition2 = POSITION_LIST_2
    var listPosition3 = POSITION_LIST_3

    var commentPosition1 = POSITION_COMMENT_1
    var commentPosition2 = POSITION_COMMENT_2
    var commentPosition3 = POSITION_COMMENT_3

    var galleryPosition = POSITION_GALLERY

    var listPositionTopId: String? = null
    var listPosition1Id: String? = null
    var listPosition2Id: String? = null
    var listPosition3Id: String? = null
    var stickyId: String? = null
    var galleryId: String? = null
    var inTextId: String? = null
    var videoAdsUrl: String? = null

    var commentPositionTop = POSITION_COMMENT_TOP

    var keywords: List<String>? = null

    constructor()

    /**
     * When properties is null, every position keeps its default and every id stays null; keywords
     * are assigned either way.
     */
    constructor(properties: MenuProperties?, keywords: List<String>?) {
        if (properties != null) {
            listPositionTopId = properties.adListPositionTopId
            listPosition1Id = properties.adListPosition1Id
            listPosition2Id = properties.adListPosition2Id
            listPosition3Id = properties.adListPosition3Id
            stickyId = properties.adStickyId
            galleryId = properties.adGalleryId
            inTextId = properties.adInText
            videoAdsUrl = properties.videoAdsUrl

            // A null property and an unparsable string fall back the same way: "7" gives 7, while
            // null, "" or "x7" gives the default 2.
            listPositionTop = properties.adListPositionTop?.toIntOrNull() ?: POSITION_LIST_TOP
            listPosition1 = properties.adListPosition1?.toIntOrNull() ?: POSITION_LIST_1
            listPosition2 = properties.adListPosition2?.toIntOrNull() ?: POSITION_LIST_2
            listPosition3 = properties.adListPosition3?.toIntOrNull() ?: POSITION_LIST_3

            commentPositionTop = properties.adCommentPositionTop?.toIntOrNull() ?: POSITION_COMMENT_TOP
            commentPosition1 = properties.adCommentPosition1?.toIntOrNull() ?: POSITION_COMMENT_1
            commentPosition2 = properties.adCommentPosition2?.toIntOrNull() ?: POSITION_COMMENT_2
            commentPosition3 = properties.adCommentPosition3?.toIntOrNull() ?: POSITION_COMMENT_3

            galleryPosition = properties.adGalleryPosition?.toIntOrNull() ?: POSITION_GALLERY
        }

        this.keywords = keywords
    }

    companion object {
        const val POSITION_LIST_TOP = 2
        const val POSITION_LIST_1 = 4
        const val POSITION_LIST_2 = 14
        const val POSITION_LIST_3 = 24

        const val POSITION_COMMENT_1 = 2
        const val POSITION_COMMENT_2 = 14
        const val POSITION_COMMENT_3 = 24

        const val POSITION_GALLERY = 3

        const val POSITION_COMMENT_TOP = 0

        /**
         * Ids and keywords fall through to the parent whenever the child's value is null.
         * Positions are non-null Ints, so a non-null child always supplies its own positions, even
         * ones that are only its defaults. For example, a child whose listPosition1 is the default
         * 4 and a parent with 6 produce 4. The parent's positions are used only when the child is
         * null, and the constants only when both are null.
         */
        fun getChildBannerData(bannerDataParent: BannerData?, bannerDataChild: BannerData?): BannerData {
            // Fields not assigned below (galleryId, inTextId, galleryPosition) keep the no-arg
            // defaults: null, null and 3.
            return BannerData().apply {
                listPositionTopId = bannerDataChild?.listPositionTopId ?: bannerDataParent?.listPositionTopId
                listPosition1Id = bannerDataChild?.listPosition1Id ?: bannerDataParent?.listPosition1Id
                listPosition2Id = bannerDataChild?.listPosition2Id ?: bannerDataParent?.listPosition2Id
                listPosition3Id = bannerDataChild?.listPosition3Id ?: bannerDataParent?.listPosition3Id

                stickyId = bannerDataChild?.stickyId ?: bannerDataParent?.stickyId
                videoAdsUrl = bannerDataChild?.videoAdsUrl ?: bannerDataParent?.videoAdsUrl

                listPositionTop = bannerDataChild?.listPositionTop
                        ?: bannerDataParent?.listPositionTop ?: POSITION_LIST_TOP
                listPosition1 = bannerDataChild?.listPosition1 ?: bannerDataParent?.listPosition1
                        ?: POSITION_LIST_1
                listPosition2 = bannerDataChild?.listPosition2 ?: bannerDataParent?.listPosition2
                        ?: POSITION_LIST_2
                listPosition3 = bannerDataChild?.listPosition3 ?: bannerDataParent?.listPosition3
                        ?: POSITION_LIST_3

                commentPositionTop = bannerDataChild?.commentPositionTop
                        ?: bannerDataParent?.commentPositionTop ?: POSITION_COMMENT_TOP
                commentPosition1 = bannerDataChild?.commentPosition1
                        ?: bannerDataParent?.commentPosition1 ?: POSITION_COMMENT_1
                commentPosition2 = bannerDataChild?.commentPosition2
                        ?: bannerDataParent?.commentPosition2 ?: POSITION_COMMENT_2
                commentPosition3 = bannerDataChild?.commentPosition3
                        ?: bannerDataParent?.commentPosition3 ?: POSITION_COMMENT_3

                // Only null falls through here, so an empty keyword list from the child is kept
                // rather than replaced by the parent's.
                keywords = bannerDataChild?.keywords ?: bannerDataParent?.keywords
            }
        }
    }
}
