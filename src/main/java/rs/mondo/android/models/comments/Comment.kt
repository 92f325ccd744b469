/*
 * Holds one comment read from JSON by Gson, with the annotated fields filled from the named keys;
 * the counts and id stay zero when their keys are absent.
 */
package rs.mondo.android.models.comments

import com.google.gson.annotations.SerializedName

import java.util.Date

class Comment {
    var date: Date? = null

    @SerializedName("DislikeCount")
    var dislike: Int = 0

    @SerializedName("CommentId")
    var id: Long = 0

    @SerializedName("LikeCount")
    var like: Int = 0

    @SerializedName("CommentReplyAuthor")
    var replyAuthor: String? = null

    @SerializedName("CommentReplyId")
    var replyId: String? = null

    var text: String? = null
    var title: String? = null
}
