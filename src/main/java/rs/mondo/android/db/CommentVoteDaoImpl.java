/*
 * Persists comment votes in table_comment_vote and reads back every vote recorded for one
 * document. Inserts go through a replace-on-conflict adapter that stores the vote direction as an
 * integer flag. The query maps each row back into a CommentVote, keeping nullable columns as null.
 */
package rs.mondo.android.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CommentVoteDaoImpl implements CommentVoteDao {
    /**
     * Database supplying the connection and transaction control for both operations.
     */
    private final RoomDatabase __database;

    private final EntityInsertionAdapter<CommentVote> __insertionAdapterOfCommentVote;

    public CommentVoteDaoImpl(RoomDatabase __db) {
        this.__database = __db;
        this.__insertionAdapterOfCommentVote = new EntityInsertionAdapter<CommentVote>(__db) {
            @Override
            public String createQuery() {
                // id is an INTEGER PRIMARY KEY AUTOINCREMENT, so a vote with a null id gets a new
                // id from SQLite, while a vote with an existing id replaces that row.
                return "INSERT OR REPLACE INTO `table_comment_vote` (`id`,`document_id`,`comment_id`,`comment_vote_up`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommentVote value) {
                // id, document_id and comment_id are boxed Longs; each null is bound as SQL NULL
                // instead of being unboxed.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getDocumentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getDocumentId());
                }
                if (value.getCommentId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCommentId());
                }
                final int _tmp;
                // The boolean is stored as an integer: true becomes 1 and false becomes 0.
                _tmp = value.isCommentVoteUp() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
    }

    @Override
    public void insert(CommentVote commentVote) {
        __database.assertNotMainThread();
        // Runs in its own transaction, so a failed insert leaves table_comment_vote unchanged.
        __database.beginTransaction();
        try {
            __insertionAdapterOfCommentVote.insert(commentVote);
            __database.setTransactionSuccessful();
        } finally {
            __database.endTransaction();
        }
    }

    @Override
    public List<CommentVote> getByDocumentId(long docId) {
        final String _sql = "SELECT * FROM table_comment_vote WHERE document_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, docId);
        __database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_id");
            final int _cursorIndexOfCommentVoteUp = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_vote_up");
            final List<CommentVote> _result = new ArrayList<CommentVote>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CommentVote _item;
                final Long _tmpId;
                // Each nullable column is checked first, so NULL stays null in the Long field
                // rather than becoming a number.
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
                // Any nonzero value reads as true, so a 1 written by insert comes back as true and
                // a 0 as false.
                _tmpCommentVoteUp = _tmp != 0;
                _item = new CommentVote(_tmpId,_tmpDocumentId,_tmpCommentId,_tmpCommentVoteUp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and pooled query are released even if a row fails to map.
            _cursor.close();
            _statement.release();
        }
    }
}
