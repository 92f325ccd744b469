package rs.mondo.android.db;

import android.database.Cursor;

import androidx.room.m_2;

import f.t.a.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes run in a transaction that is committed only when the insert succeeds. Reads always close
 * the cursor and release the statement.
 */
public final class CommentVoteDaoImpl implements CommentVoteDao {
    private final androidx.room.j_2 __database;

    private final androidx.room.c<CommentVote> __insertionAdapterOfCommentVote;

    public CommentVoteDaoImpl(androidx.room.j_2 __db) {
        this.__database = __db;
        this.__insertionAdapterOfCommentVote = new androidx.room.c<CommentVote>(__db) {
            @Override
            public String d() {
                // id is an AUTOINCREMENT key. Binding NULL lets SQLite assign a new id, while a
                // given id replaces that existing row.
                return "INSERT OR REPLACE INTO `table_comment_vote` (`id`,`document_id`,`comment_id`,`comment_vote_up`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(f_2 stmt, CommentVote value) {
                // A null id, document or comment id is bound as SQL NULL; these columns are
                // nullable.
                if (value.getId() == null) {
                    stmt.r0(1);
                } else {
                    stmt.S(1, value.getId());
                }
                if (value.getDocumentId() == null) {
                    stmt.r0(2);
                } else {
                    stmt.S(2, value.getDocumentId());
                }
                if (value.getCommentId() == null) {
                    stmt.r0(3);
                } else {
                    stmt.S(3, value.getCommentId());
                }
                final int _tmp;
                // The boolean is stored as 1 for true and 0 for false in the NOT NULL column.
                _tmp = value.isCommentVoteUp() ? 1 : 0;
                stmt.S(4, _tmp);
            }
        };
    }

    @Override
    public void insert(CommentVote commentVote) {
        __database.b();
        __database.c();
        try {
            __insertionAdapterOfCommentVote.h(commentVote);
            __database.r();
        } finally {
            __database.g();
        }
    }

    @Override
    public List<CommentVote> getByDocumentId(long docId) {
        final String _sql = "SELECT * FROM table_comment_vote WHERE document_id = ?";
        final m_2 _statement = m_2.d(_sql, 1);
        int _argIndex = 1;
        // Votes whose document_id is NULL never match this equality and are not returned.
        _statement.S(_argIndex, docId);
        __database.b();
        final Cursor _cursor = androidx.room.s.c.c(__database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.s.b.b(_cursor, "id");
            final int _cursorIndexOfDocumentId = androidx.room.s.b.b(_cursor, "document_id");
            final int _cursorIndexOfCommentId = androidx.room.s.b.b(_cursor, "comment_id");
            final int _cursorIndexOfCommentVoteUp = androidx.room.s.b.b(_cursor, "comment_vote_up");
            final List<CommentVote> _result = new ArrayList<CommentVote>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CommentVote _item;
                final Long _tmpId;
                // Nullable Long columns are checked with isNull, because getLong would return 0
                // for NULL and that would look like a real id.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final Long _tmpDocumentId;
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
                }
                final Long _tmpCommentId;
                if (_cursor.isNull(_cursorIndexOfCommentId)) {
                    _tmpCommentId = null;
                } else {
                    _tmpCommentId = _cursor.getLong(_cursorIndexOfCommentId);
                }
                final boolean _tmpCommentVoteUp;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCommentVoteUp);
                // Any nonzero stored value reads back as true, not only 1.
                _tmpCommentVoteUp = _tmp != 0;
                _item = new CommentVote(_tmpId,_tmpDocumentId,_tmpCommentId,_tmpCommentVoteUp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }
}
