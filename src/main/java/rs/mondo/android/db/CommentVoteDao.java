package rs.mondo.android.db;

import java.util.List;

/**
 * Comment votes cast on this device (table_comment_vote); implemented by CommentVoteDaoImpl.
 */
public interface CommentVoteDao {
    void insert(CommentVote commentVote);

    /**
     * All stored votes whose document_id equals docId.
     */
    List<CommentVote> getByDocumentId(long docId);
}
