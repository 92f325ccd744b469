/*
 * Implements MondoDatabase on Room. It declares three tables, builds the open helper that creates,
 * drops, validates and opens the SQLite file, and hands out one lazily made DAO instance of each
 * kind. The helper creates the tables on first use, checks the stored identity hash and table
 * layouts on later opens, and notifies registered callbacks at each stage. The invalidation
 * tracker watches the same three tables, and clearAllTables empties them in one transaction.
 */
package rs.mondo.android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MondoDatabase_Impl extends MondoDatabase {

    /**
     * Each DAO field is volatile, so the unsynchronized fast-path read in its getter sees a fully
     * built instance published by another thread.
     */
    private volatile CommentVoteDao _commentVoteDao;
    /**
     * Holds an ArchiveDaoImpl, exposed through the ReadDocumentDao type.
     */
    private volatile ReadDocumentDao _archiveDao;
    private volatile PollItemDao _pollDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps are empty and only the three named
        // tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_comment_vote","table_archive","table_poll");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 1.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The statements here must match the expected schema in onValidateSchema exactly, including NOT
                // NULL and the key columns. Any mismatch makes validation fail on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_comment_vote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `document_id` INTEGER, `comment_id` INTEGER, `comment_vote_up` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_archive` (`document_id` INTEGER NOT NULL, `json` TEXT, `date_added` INTEGER, PRIMARY KEY(`document_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_poll` (`poll_id` TEXT NOT NULL, `poll_answers` TEXT, PRIMARY KEY(`poll_id`))");
                // Room's bookkeeping table holds a single row with id 42. Its identity_hash must
                // equal the first hash passed to RoomOpenHelper below; changing one without the
                // other breaks the check on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ec1f89a6899ab74e5b1c247d94dcdf6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the three entity tables, then tells each registered callback that a
                // destructive migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `table_comment_vote`");
                _db.execSQL("DROP TABLE IF EXISTS `table_archive`");
                _db.execSQL("DROP TABLE IF EXISTS `table_poll`");
                // mCallbacks may be null, so it is checked before iterating; the size is read once
                // before the loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before internalInitInvalidationTracker is called and before the callbacks run, so all of
                // them see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Triggers that keep FTS tables in sync are dropped before migrations run; this
                // schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected schema of each table with the one found in the database.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, the SQL type, whether it is NOT NULL, and its
                // position in the primary key, where 0 means not part of it. id is nullable here
                // because it is an autoincrementing INTEGER PRIMARY KEY.
                final HashMap<String, TableInfo.Column> _columnsTableCommentVote = new HashMap<String, TableInfo.Column>(4);
                _columnsTableCommentVote.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsTableCommentVote.put("document_id", new TableInfo.Column("document_id", "INTEGER", false, 0, null, 1));
                _columnsTableCommentVote.put("comment_id", new TableInfo.Column("comment_id", "INTEGER", false, 0, null, 1));
                _columnsTableCommentVote.put("comment_vote_up", new TableInfo.Column("comment_vote_up", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected for this table.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableCommentVote = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableCommentVote = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableCommentVote = new TableInfo("table_comment_vote", _columnsTableCommentVote, _foreignKeysTableCommentVote, _indicesTableCommentVote);
                final TableInfo _existingTableCommentVote = TableInfo.read(_db, "table_comment_vote");
                // The first mismatching table returns a failure message with the expected and
                // found layouts; the tables after it are not checked.
                if (! _infoTableCommentVote.equals(_existingTableCommentVote)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_comment_vote(rs.mondo.android.db.CommentVote).\n"
                            + " Expected:\n" + _infoTableCommentVote + "\n"
                            + " Found:\n" + _existingTableCommentVote);
                }
                final HashMap<String, TableInfo.Column> _columnsTableArchive = new HashMap<String, TableInfo.Column>(3);
                // document_id is NOT NULL and at primary key position 1, matching the CREATE TABLE
                // statement for table_archive.
                _columnsTableArchive.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 1, null, 1));
                _columnsTableArchive.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
                _columnsTableArchive.put("date_added", new TableInfo.Column("date_added", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableArchive = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableArchive = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableArchive = new TableInfo("table_archive", _columnsTableArchive, _foreignKeysTableArchive, _indicesTableArchive);
                final TableInfo _existingTableArchive = TableInfo.read(_db, "table_archive");
                if (! _infoTableArchive.equals(_existingTableArchive)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_archive(rs.mondo.android.db.ArchiveItem).\n"
                            + " Expected:\n" + _infoTableArchive + "\n"
                            + " Found:\n" + _existingTableArchive);
                }
                final HashMap<String, TableInfo.Column> _columnsTablePoll = new HashMap<String, TableInfo.Column>(2);
                // poll_id is TEXT, NOT NULL, and the sole primary key column.
                _columnsTablePoll.put("poll_id", new TableInfo.Column("poll_id", "TEXT", true, 1, null, 1));
                _columnsTablePoll.put("poll_answers", new TableInfo.Column("poll_answers", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTablePoll = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTablePoll = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTablePoll = new TableInfo("table_poll", _columnsTablePoll, _foreignKeysTablePoll, _indicesTablePoll);
                final TableInfo _existingTablePoll = TableInfo.read(_db, "table_poll");
                if (! _infoTablePoll.equals(_existingTablePoll)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_poll(rs.mondo.android.db.PollItem).\n"
                            + " Expected:\n" + _infoTablePoll + "\n"
                            + " Found:\n" + _existingTablePoll);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7ec1f89a6899ab74e5b1c247d94dcdf6", "c8b85101c30609b32ee36604ed12249c");
        // The open helper uses the database name from the configuration and routes its lifecycle
        // through the Room callback built above. It is created by whichever SQLite helper factory
        // the configuration supplies.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // Takes the writable database before the transaction begins; the check above keeps this
        // blocking work off the main thread.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // All three tables are emptied inside one transaction, so either all are cleared or
            // none is.
            _db.execSQL("DELETE FROM `table_comment_vote`");
            _db.execSQL("DELETE FROM `table_archive`");
            _db.execSQL("DELETE FROM `table_poll`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public ReadDocumentDao getReadDocumentDao() {
        if (_archiveDao != null) {
            return _archiveDao;
        } else {
            synchronized(this) {
                if(_archiveDao == null) {
                    _archiveDao = new ArchiveDaoImpl(this);
                }
                return _archiveDao;
            }
        }
    }

    @Override
    public CommentVoteDao getCommentVoteDao() {
        // Same lazy, once-only creation as the archive DAO getter, locking on this database.
        if (_commentVoteDao != null) {
            return _commentVoteDao;
        } else {
            synchronized(this) {
                if(_commentVoteDao == null) {
                    _commentVoteDao = new CommentVoteDaoImpl(this);
                }
                return _commentVoteDao;
            }
        }
    }

    @Override
    public PollItemDao getPollItemDao() {
        // Same pattern again for the poll DAO; all three getters share this object's lock.
        if (_pollDao != null) {
            return _pollDao;
        } else {
            synchronized(this) {
                if(_pollDao == null) {
                    _pollDao = new PollDaoImpl(this);
                }
                return _pollDao;
            }
        }
    }
}
