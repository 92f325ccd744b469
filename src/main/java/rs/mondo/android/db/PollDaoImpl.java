/*
 * Stores polls in table_poll as a text id and a text answers value. It offers a
 * replace-on-conflict insert and a lookup that returns the first matching row or null.
 */
package rs.mondo.android.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PollDaoImpl implements PollItemDao {
    /**
     * Database providing the connection and transactions for both methods.
     */
    private final RoomDatabase __database;

    private final EntityInsertionAdapter<PollItem> __insertionAdapterOfPollItem;

    public PollDaoImpl(RoomDatabase __db) {
        this.__database = __db;
        this.__insertionAdapterOfPollItem = new EntityInsertionAdapter<PollItem>(__db) {
            @Override
            public String createQuery() {
                // poll_id is the primary key, so inserting a poll whose id already exists replaces
                // its stored answers.
                return "INSERT OR REPLACE INTO `table_poll` (`poll_id`,`poll_answers`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PollItem value) {
                // Both fields are strings; each null is bound as SQL NULL.
                if (value.getPollId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPollId());
                }
                if (value.getPollAnswers() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPollAnswers());
                }
            }
        };
    }

    @Override
    public void insert(PollItem newPollItem) {
        __database.assertNotMainThread();
        // The insert runs in its own transaction and is committed only when it completes without
        // throwing.
        __database.beginTransaction();
        try {
            __insertionAdapterOfPollItem.insert(newPollItem);
            __database.setTransactionSuccessful();
        } finally {
            __database.endTransaction();
        }
    }

    @Override
    public PollItem findById(Long id) {
        final String _sql = "SELECT * FROM table_poll WHERE poll_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        __database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
        try {
            final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_id");
            final int _cursorIndexOfPollAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_answers");
            final PollItem _result;
            // At most one row can match the primary key; only the first row is mapped, and an
            // empty result gives null.
            if(_cursor.moveToFirst()) {
                final String _tmpPollId;
                _tmpPollId = _cursor.getString(_cursorIndexOfPollId);
                final String _tmpPollAnswers;
                _tmpPollAnswers = _cursor.getString(_cursorIndexOfPollAnswers);
                _result = new PollItem(_tmpPollId,_tmpPollAnswers);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every exit path.
            _cursor.close();
            _statement.release();
        }
    }
}
