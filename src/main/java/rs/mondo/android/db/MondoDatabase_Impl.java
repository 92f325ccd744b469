package rs.mondo.android.db;

import androidx.room.l_2;
import androidx.room.s.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MondoDatabase_Impl extends MondoDatabase {

    /**
     * Volatile so the unlocked first read in each getter sees a fully built DAO published by
     * another thread.
     */
    private volatile CommentVoteDao _commentVoteDao;
    private volatile ReadDocumentDao _archiveDao;
    private volatile PollItemDao _pollDao;

    @Override
    protected androidx.room.g_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists every table the invalidation tracker watches. A table missing here gets no change
        // notifications.
        return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "table_comment_vote","table_archive","table_poll");
    }

    @Override
    protected f.t.a.c f(androidx.room.b configuration) {
        // The version passed here must change together with the schema, or the identity check
        // below fails on open.
        final l_2 _openCallback = new l_2(configuration, new l_2.a(1) {
            @Override
            public void a(f.t.a.b _db) {
                // The statements here must match the expected schema in g exactly, including NOT
                // NULL and the key columns. Any mismatch makes validation fail on the next open.
                _db.p("CREATE TABLE IF NOT EXISTS `table_comment_vote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `document_id` INTEGER, `comment_id` INTEGER, `comment_vote_up` INTEGER NOT NULL)");
                _db.p("CREATE TABLE IF NOT EXISTS `table_archive` (`document_id` INTEGER NOT NULL, `json` TEXT, `date_added` INTEGER, PRIMARY KEY(`document_id`))");
                _db.p("CREATE TABLE IF NOT EXISTS `table_poll` (`poll_id` TEXT NOT NULL, `poll_answers` TEXT, PRIMARY KEY(`poll_id`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash must equal the identity hash passed to the open callback. A mismatch is
                // treated as a schema change on open.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ec1f89a6899ab74e5b1c247d94dcdf6')");
            }

            @Override
            public void b(f.t.a.b _db) {
                // Drops only the three entity tables and keeps room_master_table. Registered
                // callbacks then run against the emptied database.
                _db.p("DROP TABLE IF EXISTS `table_comment_vote`");
                _db.p("DROP TABLE IF EXISTS `table_archive`");
                _db.p("DROP TABLE IF EXISTS `table_poll`");
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        ((androidx.room.j_2.b) g.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(f.t.a.b _db) {
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        ((androidx.room.j_2.b) g.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(f.t.a.b _db) {
                // The handle is stored before m is called and before the callbacks run, so all of
                // them see an open database.
                a_4 = _db;
                m(_db);
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        ((androidx.room.j_2.b) g.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(f.t.a.b _db) {
            }

            @Override
            public void f(f.t.a.b _db) {
                // Runs before the migration.
                androidx.room.s.c.a(_db);
            }

            // Compares the expected schema of each table with the one found in the database.
            @Override
            protected l_2.b g(f.t.a.b _db) {
                final HashMap<String, f_2.a> _columnsTableCommentVote = new HashMap<String, f_2.a>(4);
                _columnsTableCommentVote.put("id", new f_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsTableCommentVote.put("document_id", new f_2.a("document_id", "INTEGER", false, 0, null, 1));
                _columnsTableCommentVote.put("comment_id", new f_2.a("comment_id", "INTEGER", false, 0, null, 1));
                _columnsTableCommentVote.put("comment_vote_up", new f_2.a("comment_vote_up", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTableCommentVote = new HashSet<f_2.b>(0);
                final HashSet<f_2.d> _indicesTableCommentVote = new HashSet<f_2.d>(0);
                final f_2 _infoTableCommentVote = new f_2("table_comment_vote", _columnsTableCommentVote, _foreignKeysTableCommentVote, _indicesTableCommentVote);
                final f_2 _existingTableCommentVote = f_2.a(_db, "table_comment_vote");
                if (! _infoTableCommentVote.equals(_existingTableCommentVote)) {
                    return new l_2.b(false, "table_comment_vote(rs.mondo.android.db.CommentVote).\n"
                            + " Expected:\n" + _infoTableCommentVote + "\n"
                            + " Found:\n" + _existingTableCommentVote);
                }
                final HashMap<String, f_2.a> _columnsTableArchive = new HashMap<String, f_2.a>(3);
                _columnsTableArchive.put("document_id", new f_2.a("document_id", "INTEGER", true, 1, null, 1));
                _columnsTableArchive.put("json", new f_2.a("json", "TEXT", false, 0, null, 1));
                _columnsTableArchive.put("date_added", new f_2.a("date_added", "INTEGER", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTableArchive = new HashSet<f_2.b>(0);
                final HashSet<f_2.d> _indicesTableArchive = new HashSet<f_2.d>(0);
                final f_2 _infoTableArchive = new f_2("table_archive", _columnsTableArchive, _foreignKeysTableArchive, _indicesTableArchive);
                final f_2 _existingTableArchive = f_2.a(_db, "table_archive");
                if (! _infoTableArchive.equals(_existingTableArchive)) {
                    return new l_2.b(false, "table_archive(rs.mondo.android.db.ArchiveItem).\n"
                            + " Expected:\n" + _infoTableArchive + "\n"
                            + " Found:\n" + _existingTableArchive);
                }
                final HashMap<String, f_2.a> _columnsTablePoll = new HashMap<String, f_2.a>(2);
                _columnsTablePoll.put("poll_id", new f_2.a("poll_id", "TEXT", true, 1, null, 1));
                _columnsTablePoll.put("poll_answers", new f_2.a("poll_answers", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTablePoll = new HashSet<f_2.b>(0);
                final HashSet<f_2.d> _indicesTablePoll = new HashSet<f_2.d>(0);
                final f_2 _infoTablePoll = new f_2("table_poll", _columnsTablePoll, _foreignKeysTablePoll, _indicesTablePoll);
                final f_2 _existingTablePoll = f_2.a(_db, "table_poll");
                if (! _infoTablePoll.equals(_existingTablePoll)) {
                    return new l_2.b(false, "table_poll(rs.mondo.android.db.PollItem).\n"
                            + " Expected:\n" + _infoTablePoll + "\n"
                            + " Found:\n" + _existingTablePoll);
                }
                // Reached only when all three tables match their expected schema.
                return new l_2.b(true, null);
            }
        }, "7ec1f89a6899ab74e5b1c247d94dcdf6", "c8b85101c30609b32ee36604ed12249c");
        // The name and the callback both come from the configuration, so the helper opens the same
        // file the configuration names.
        final f.t.a.c.b.a _sqliteConfigBuilder = f.t.a.c.b.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openCallback);
        final f.t.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    public ReadDocumentDao getReadDocumentDao() {
        // Double-checked locking: the fast path takes no lock, and the second check inside the
        // lock stops two threads each creating a DAO.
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
