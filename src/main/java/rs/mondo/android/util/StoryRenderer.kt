/*
 * Builds the HTML page for a story by walking its elements in order and turning each into markup
 * from asset templates rendered by TemplateManager. Every element handler appends into one shared
 * StringBuilder. Links such as "element:3" and "tag:1" carry list indices, so the tap handler can
 * map them back to the same element and tag lists. buildStoryContent also writes the banner head
 * script into the templateVariables map it is given. For that reason, buildStoryPage must build
 * the content before it renders story_template with that map.
 */
package rs.mondo.android.util

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.Element
import rs.mondo.android.models.news.RelatedNewsComponent
import rs.mondo.android.models.news.Tag
import rs.mondo.android.models.news.Video
import rs.mondobosna.android.R

object StoryRenderer {

    /**
     * Removes inline style attributes from element text. The lazy match ends at the first quote
     * that is followed by '>' or a space, and the lookahead leaves that character in place, so `<p
     * style="color:red">x` becomes `<p>x`.
     */
    private val STYLE_ATTRIBUTE_REGEX = """style=".*?"(?=[> ])""".toRegex()

    /**
     * Font sizes are fixed once, when the object is first used. Tablets get the larger range.
     */
    private val MIN_FONT_SIZE = if (DimensionUtils.isTablet()) 26f else 16f
    private val MAX_FONT_SIZE = if (DimensionUtils.isTablet()) 40f else 22f

    /**
     * Null passes through unchanged. Otherwise the text is HTML-escaped so that names and URLs
     * cannot break the surrounding markup.
     */
    private fun escapeHtml(value: String?): String? = value?.let { TextUtils.htmlEncode(it) }

    private fun appendGalleryElement(
        element: Element,
        builder: StringBuilder,
        elementIndex: Int,
        context: Context
    ) {
        // Galleries without a headline image produce no output.
        val galleryHeadlineImage = element.galleryHeadlineImage ?: return
        val params = ArrayMap<String, String?>()
        params["imageUrl"] = "element:$elementIndex"
        // Falls back to the bundled placeholder when the headline image URL is null or empty.
        params["image"] =
            if (galleryHeadlineImage.imageUrl.isNullOrEmpty()) getPlaceholderImageUrl() else galleryHeadlineImage.imageUrl
        params["imageCopy"] = context.getString(R.string.text_source, galleryHeadlineImage.copyRight)
        params["imageInfo"] = galleryHeadlineImage.description
        // The count label comes from the number of gallery images, or 0 when there is no gallery
        // or image list.
        params["imageCount"] = ItemCountFormatter.getPagingLabel(
            context,
            element.photoGallery?.images?.size ?: 0
        )
        builder.append(TemplateManager.renderTemplate(context, "gallery_template", params))
    }

    private fun appendImageElement(
        element: Element,
        builder: StringBuilder,
        elementIndex: Int,
        context: Context
    ) {
        val image = element.image ?: return
        val params = ArrayMap<String, String?>()
        // The tap target is the element's index in the story list, not the image URL itself.
        params["imageUrl"] = "element:$elementIndex"
        params["image"] = image.imageUrl
        params["imageCopy"] = context.getString(R.string.text_source, image.copyRight)
        params["imageInfo"] = image.description
        builder.append(TemplateManager.renderTemplate(context, "image_template", params))
    }

    private fun appendPollElement(element: Element, builder: StringBuilder, context: Context) {
        val poll = element.poll ?: return
        // Looks up a poll record stored locally under the poll's id, which may be absent.
        val pollItem = MondoDatabase.getInstance().pollItemDao.findById(poll.id)
        val params = ArrayMap<String, String?>()
        params["url"] = poll.pollResultUrl
        params["pollTitle"] = context.getString(R.string.story_poll_title)
        params["voteLabel"] = context.getString(R.string.story_poll_vote)
        params["votedLabel"] = context.getString(R.string.story_poll_voted)
        params["resultsLabel"] = context.getString(R.string.story_poll_result_action)
        params["backLabel"] = context.getString(R.string.story_poll_back_to_vote)
        // answers is set only when a stored record with answers exists. Otherwise the template's
        // ${answers} placeholder renders as nothing, because missing keys are dropped.
        pollItem?.pollAnswers?.let {
            params["answers"] = it
        }
        builder.append(TemplateManager.renderTemplate(context, "poll_template", params))
    }

    private fun appendRelatedNewsElement(
        element: Element,
        relatedNewsElements: List<RelatedNewsComponent>,
        builder: StringBuilder,
        context: Context
    ) {
        val items = StringBuilder()
        // Each entry with a document renders as a full card. An entry without one falls back to a
        // plain escaped link built from its own url and title.
        for (item in relatedNewsElements) {
            val document = item.document
            if (document != null) {
                val params = ArrayMap<String, String?>()
                params["photoUrl"] = document.posterPhotoUrl
                params["category"] = document.parentMenuItemName
                params["date"] = document.displayDate?.toRelativeTimeString(context)
                params["title"] = TextFormatter.formatTitle(document.title)
                params["commentCount"] = document.commentsNumber.toString()
                // Link precedence is the document's external URL, then the entry's own url, then
                // the document's web URL.
                params["url"] = document.externalDocumentUrl ?: item.url ?: document.webUrl
                params["iconClass"] =
                    if (document.isVideo) "video" else if (document.isPhotoGallery) "gallery" else "none"
                items.append(
                    TemplateManager.renderTemplate(
                        context,
                        "related_news_item_template",
                        params
                    )
                )
            } else {
                items.append("<li><a href='")
                    .append(escapeHtml(item.url))
                    .append("'>")
                    .append(escapeHtml(item.title))
                    .append("</a></li>")
            }
        }
        val params = ArrayMap<String, String?>()
        params["relatedTitle"] = element.relatedNewsTitle
        params["items"] = items.toString()
        builder.append(TemplateManager.renderTemplate(context, "related_news_template", params))
    }

    private fun appendRelatedShopElement(
        element: Element,
        relatedNewsElements: List<RelatedNewsComponent>,
        builder: StringBuilder,
        context: Context
    ) {
        val items = StringBuilder()
        // Unlike related news, entries without a document are skipped entirely here.
        for (item in relatedNewsElements) {
            val document = item.document
            if (document != null) {
                val params = ArrayMap<String, String?>()
                params["url"] = item.url ?: document.webUrl
                params["title"] = document.title
                params["description"] = document.shortDescription
                // The price is the text of the document element named "Cena". The photo
                // placeholder is filled only when an element image with the given name has a URL.
                params["price"] = document.getElementTextByName("Cena")
                document.getElementImageByName("Related News InStory image")?.imageUrl?.let {
                    params["photoUrl"] = it
                }
                items.append(
                    TemplateManager.renderTemplate(
                        context,
                        "related_shop_item_template",
                        params
                    )
                )
            }
        }
        val params = ArrayMap<String, String?>()
        params["relatedTitle"] = element.relatedNewsTitle
        params["items"] = items.toString()
        builder.append(TemplateManager.renderTemplate(context, "related_shop_template", params))
    }

    private fun appendVideoElement(
        element: Element,
        builder: StringBuilder,
        elementIndex: Int,
        context: Context
    ) {
        val video = element.video ?: return
        val params = ArrayMap<String, String?>()
        params["thumbnail"] = getVideoThumbnailUrl(video)
        params["copyright"] = video.copyRight
        // Native videos link back to their element index so the app can play them. Other videos
        // link straight to their URL.
        if (video.isNativeVideo) {
            params["url"] = "element:$elementIndex"
        } else {
            params["url"] = video.videoUrl
        }
        builder.append(TemplateManager.renderTemplate(context, "video_template", params))
    }

    private fun buildStoryContent(
        context: Context,
        storyElements: List<Element>,
        tags: List<Tag>?,
        templateVariables: ArrayMap<String, String?>
    ): String {
        val builder = StringBuilder()
        val bannerIds = ArrayList<String>()
        // Branch order matters: an element is handled by the first type check it matches, and an
        // element matching none, or flagged ignoreElement, adds nothing.
        for (i in storyElements.indices) {
            val element = storyElements[i]
            if (element.isImageType) {
                appendImageElement(element, builder, i, context)
            } else if (element.isGalleryType) {
                appendGalleryElement(element, builder, i, context)
            } else if (element.isVideoType) {
                appendVideoElement(element, builder, i, context)
            } else if (element.isPollType) {
                appendPollElement(element, builder, context)
            } else if (element.isBinaryType) {
                element.binaryFile?.let { binaryFile ->
                    builder.append("<a href='")
                    // The tap handler opens the file's URL from the element itself.
                    builder.append("element:$i")
                    builder.append("'>")
                    builder.append(escapeHtml(binaryFile.binaryFileName))
                    builder.append("</a>")
                }
            } else if (element.isRelatedNewsType) {
                // The template name "Shop-In-Story-Basket" selects the shop layout, and any other
                // template name selects the news layout. Elements without a related list are
                // skipped.
                element.relatedNewsElements?.let {
                    if ("Shop-In-Story-Basket" == element.relatedNewsTemplate) {
                        appendRelatedShopElement(element, it, builder, context)
                    } else {
                        appendRelatedNewsElement(element, it, builder, context)
                    }
                }
            } else if (element.isDevelopingStorySeparatorIcon) {
                // The icon class is the first entry of docTypeElements, or empty when there are
                // none.
                val iconClass = element.docTypeElements?.firstOrNull() ?: ""
                builder.append(
                    "<div class=\"developing-story-segment-separator\"></div><span class=\"dev-story-segment-icon $iconClass\"></span>"
                )
            } else if (element.isInTextDfpBanner) {
                // Banner ids are numbered by position among banners only: dfp-banner-0,
                // dfp-banner-1 and so on. Each id is collected for the head script built after the
                // loop.
                val elementId = "dfp-banner-" + bannerIds.size
                bannerIds.add(elementId)
                builder.append(
                    TemplateManager.renderTemplate(context, "banner_dfp_template",
                        mapOf("id" to elementId))
                )
            } else if (element.text != null && !element.ignoreElement) {
                // Text is trimmed and stripped of style attributes before the blank check, so text
                // that held only whitespace or a style attribute is dropped.
                var elString = element.text!!.trim().replace(STYLE_ATTRIBUTE_REGEX, "")
                if (elString.isBlank()) {
                    continue
                }

                if (element.isTwitterEmbeded && AppPreferences.isNightMode) {
                    elString = elString.replace("blockquote", "blockquote data-theme='dark'")
                }

                // Text that already starts with a tag goes in as-is. Plain text is wrapped in a
                // paragraph.
                if (elString.startsWith("<")) {
                    builder.append(elString)
                } else {
                    builder.append("<p>")
                    builder.append(elString)
                    builder.append("</p>")
                }
            }
        }

        // The ad unit path comes from the banner settings stored for the category "Naslovna". The
        // head script is added only when that path is non-empty and at least one in-text banner
        // placeholder was written. For example, two banners give two defineSlot lines, each 300 by
        // 250.
        val slot = AppPreferences.getBannerInCategory("Naslovna", null)?.inTextId
        if (!slot.isNullOrEmpty() && bannerIds.isNotEmpty()) {
            val slotsBuilder = StringBuilder()
            for (id in bannerIds) {
                slotsBuilder
                    .append("googletag.defineSlot('")
                    .append(slot)
                    .append("', [300, 250], '")
                    .append(id)
                    .append("').addService(googletag.pubads());")
                    .append("\n")
            }
            templateVariables["dfpBannerHeadScript"] =
                TemplateManager.renderTemplate(
                    context,
                    "banner_dfp_head_template",
                    mapOf("slots" to slotsBuilder.toString())
                )
        }

        // Tags come after all story elements and link by their index in the tags list.
        if (!tags.isNullOrEmpty()) {
            val items = StringBuilder()
            for (i in tags.indices) {
                val tag = tags[i]
                items.append("<a href='tag:").append(i).append("'>").append(escapeHtml(tag.name)).append("</a>")
            }
            builder.append(
                TemplateManager.renderTemplate(
                    context,
                    "tags_template",
                    mapOf("items" to items.toString())
                )
            )
        }

        return builder.toString()
    }

    /**
     * Local asset used when a gallery headline image has no URL.
     */
    private fun getPlaceholderImageUrl() = "file:///android_asset/web/img/placeholder.png"

    private fun getVideoThumbnailUrl(video: Video) = video.posterPhotoUrl

    /**
     * Maps the user's font scale linearly onto the device's range. On a phone, scale 0 gives 16,
     * scale 1 gives 22, and scale 0.5 gives 16 + 6 × 0.5 = 19. On a tablet, scale 0.5 gives 26 +
     * 14 × 0.5 = 33.
     */
    fun interpolateFontSize(fontScale: Float): Float {
        return MIN_FONT_SIZE + (MAX_FONT_SIZE - MIN_FONT_SIZE) * fontScale
    }

    fun buildStoryPage(
        context: Context,
        document: Document,
        storyElements: List<Element>,
        tags: List<Tag>?
    ): String {
        val templateVariables = ArrayMap<String, String?>()
        // Storytelling documents are always dark, whatever the night-mode setting. Tablets add a
        // second class, for example "dark tablet".
        val storyTellingModifier = if (document.isStoryTelling || AppPreferences.isNightMode) "dark" else "light"
        var bodyClasses = if (DimensionUtils.isTablet()) "$storyTellingModifier tablet" else storyTellingModifier
        templateVariables["bodyClass"] = bodyClasses
        // The size goes into the page as Float text, for example "19.0".
        templateVariables["fontSize"] = interpolateFontSize(AppPreferences.fontScale).toString()
        // A developing story takes precedence over storytelling. When neither applies,
        // contentClass is left unset and its placeholder renders empty.
        if (document.isDevelopingStory) {
            templateVariables["contentClass"] = "devStory"
        } else if (document.isStoryTelling) {
            templateVariables["contentClass"] = "storyTelling"
        }

        // The content has to be built first, because that step may add dfpBannerHeadScript to
        // templateVariables before the page template is filled.
        val storyContent = buildStoryContent(context, storyElements, tags, templateVariables)
        templateVariables["content"] = storyContent
        return TemplateManager.renderTemplate(context, "story_template", templateVariables)
    }
}
