package rs.mondo.android.db;

import android.database.Cursor;

import androidx.room.m_2;

import f.t.a.f_2;

/**
 * Each write runs in its own transaction. The single read always closes the cursor and releases
 * the statement.
 */
public final class PollDaoImpl implements PollItemDao {
    private final androidx.room.j_2 __database;

    private final androidx.room.c<PollItem> __insertionAdapterOfPollItem;

    public PollDaoImpl(androidx.room.j_2 __db) {
        this.__database = __db;
        this.__insertionAdapterOfPollItem = new androidx.room.c<PollItem>(__db) {
            @Override
            public String d() {
                // poll_id is the primary key, so saving a poll that already exists replaces its
                // answers.
                return "INSERT OR REPLACE INTO `table_poll` (`poll_id`,`poll_answers`) VALUES (?,?)";
            }

            @Override
            public void g(f_2 stmt, PollItem value) {
                // Binding NULL to the NOT NULL key makes the insert fail, and the enclosing
                // transaction rolls back.
                if (value.getPollId() == null) {
                    stmt.r0(1);
                } else {
                    stmt.q(1, value.getPollId());
                }
                if (value.getPollAnswers() == null) {
                    stmt.r0(2);
                } else {
                    stmt.q(2, value.getPollAnswers());
                }
            }
        };
    }

    @Override
    public void insert(PollItem newPollItem) {
        __database.b();
        __database.c();
        try {
            __insertionAdapterOfPollItem.h(newPollItem);
            __database.r();
        } finally {
            __database.g();
        }
    }

    @Override
    public PollItem findById(Long id) {
        final String _sql = "SELECT * FROM table_poll WHERE poll_id = ?";
        final m_2 _statement = m_2.d(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.r0(_argIndex);
        } else {
            _statement.S(_argIndex, id);
        }
        __database.b();
        final Cursor _cursor = androidx.room.s.c.c(__database, _statement, false, null);
        try {
            final int _cursorIndexOfPollId = androidx.room.s.b.b(_cursor, "poll_id");
            final int _cursorIndexOfPollAnswers = androidx.room.s.b.b(_cursor, "poll_answers");
            final PollItem _result;
            // At most one row can match the primary key. With no match the method returns null.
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
            _cursor.close();
            _statement.h();
        }
    }
}
