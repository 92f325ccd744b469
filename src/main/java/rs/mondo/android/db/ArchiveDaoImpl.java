/*
 * Stores archive entries in table_archive, one row per document id, each holding a JSON string and
 * an optional added date. Rows are written through a shared insert adapter that replaces on
 * conflict. They are removed by id or all at once through reusable shared statements. They are
 * read back singly, as a bare id, or as a full list ordered by date. Dates pass through
 * DateConverter as nullable long timestamps in both directions, so the write binding and the read
 * mapping must stay symmetric.
 */
package rs.mondo.android.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every public method checks the database state with assertNotMainThread() first. Writes run inside
 * beginTransaction()/setTransactionSuccessful()/endTransaction(), so
 * a failure between them leaves nothing committed.
 */
public final class ArchiveDaoImpl implements ReadDocumentDao {
    /**
     * Database that owns the connection and transactions; every statement and query here runs
     * against it.
     */
    private final RoomDatabase __database;

    /**
     * Builds and binds the insert statement for ArchiveItem; its column order must match the
     * placeholders below.
     */
    private final EntityInsertionAdapter<ArchiveItem> __insertionAdapterOfArchiveItem;

    private final DateConverter __dateConverter = new DateConverter();

    /**
     * Reusable holder for the delete-by-id statement, handed out by acquire and returned by
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ArchiveDaoImpl(RoomDatabase __db) {
        this.__database = __db;
        this.__insertionAdapterOfArchiveItem = new EntityInsertionAdapter<ArchiveItem>(__db) {
            @Override
            public String createQuery() {
                // document_id is the table's primary key, so inserting an existing id replaces
                // that row instead of failing. For example, inserting id 7 twice leaves one row
                // holding the second JSON and date.
                return "INSERT OR REPLACE INTO `table_archive` (`document_id`,`json`,`date_added`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ArchiveItem value) {
                // The document id is a primitive long bound without a null check; json and the
                // date may be null and become SQL NULL.
                stmt.bindLong(1, value.getDocumentId());
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
                final Long _tmp;
                // When the converter returns null for the date, the column is stored as NULL
                // rather than a number.
                _tmp = __dateConverter.dateToTimestamp(value.getDateAdded());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_archive WHERE document_id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_archive";
            }
        };
    }

    @Override
    public void insert(ArchiveItem newArchiveItem) {
        __database.assertNotMainThread();
        __database.beginTransaction();
        try {
            // setTransactionSuccessful() is called only if the insert did not throw; endTransaction() ends the transaction either way,
            // so an exception rolls it back.
            __insertionAdapterOfArchiveItem.insert(newArchiveItem);
            __database.setTransactionSuccessful();
        } finally {
            __database.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        __database.assertNotMainThread();
        // The statement is borrowed from a shared holder and must be handed back with release() in
        // finally, or later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // The id is bound before the transaction opens; the statement itself runs inside it, so
        // the delete commits only on success.
        __database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __database.setTransactionSuccessful();
        } finally {
            __database.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __database.assertNotMainThread();
        // No arguments to bind: the statement removes every row of table_archive, and an empty
        // table simply deletes nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __database.setTransactionSuccessful();
        } finally {
            __database.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public ArchiveItem findById(Long id) {
        final String _sql = "SELECT * FROM table_archive WHERE document_id = ?";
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
            // Column positions are looked up by name once, before reading; a missing column throws
            // instead of reading the wrong value.
            final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final ArchiveItem _result;
            // document_id is the primary key, so at most one row comes back and only the first is
            // read.
            if(_cursor.moveToFirst()) {
                final long _tmpDocumentId;
                _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                final Date _tmpDateAdded;
                final Long _tmp;
                // The null check keeps a NULL date as null instead of letting getLong turn it into
                // a number.
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _tmpDateAdded = __dateConverter.fromTimestamp(_tmp);
                _result = new ArchiveItem(_tmpDocumentId,_tmpJson,_tmpDateAdded);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws, so the
            // query object can be reused.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long lookupId(long docId) {
        final String _sql = "SELECT table_archive.document_id FROM table_archive WHERE document_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, docId);
        __database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                // Only one column is selected, so it is read by position 0 rather than by name.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ArchiveItem> getAll() {
        // Newest first; rows whose date_added is NULL sort last because SQLite orders NULL below
        // every value.
        final String _sql = "SELECT * FROM table_archive ORDER BY date_added DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
        try {
            final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            // The list is presized to the row count; an empty table yields an empty list, never
            // null.
            final List<ArchiveItem> _result = new ArrayList<ArchiveItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ArchiveItem _item;
                final long _tmpDocumentId;
                _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                final Date _tmpDateAdded;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _tmpDateAdded = __dateConverter.fromTimestamp(_tmp);
                _item = new ArchiveItem(_tmpDocumentId,_tmpJson,_tmpDateAdded);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
