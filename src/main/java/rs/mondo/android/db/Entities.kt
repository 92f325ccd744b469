package rs.mondo.android.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** A saved story: the document as JSON and when it was saved. */
@Entity(tableName = "table_archive")
class ArchiveItem(
    @PrimaryKey @ColumnInfo(name = "document_id") val documentId: Long,
    @ColumnInfo(name = "json") val json: String?,
    @ColumnInfo(name = "date_added") val dateAdded: Date?
)

/** A vote cast on a comment of a document. */
@Entity(tableName = "table_comment_vote")
class CommentVote(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long? = null,
    @ColumnInfo(name = "document_id") val documentId: Long?,
    @ColumnInfo(name = "comment_id") val commentId: Long?,
    @ColumnInfo(name = "comment_vote_up") val isCommentVoteUp: Boolean
)

/** The answers given to a poll, as the page's JSON. */
@Entity(tableName = "table_poll")
class PollItem(
    @PrimaryKey @ColumnInfo(name = "poll_id") val pollId: String,
    @ColumnInfo(name = "poll_answers") val pollAnswers: String?
)
