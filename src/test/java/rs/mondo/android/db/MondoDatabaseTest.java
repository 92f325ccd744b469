/*
 * Exercises the app database's DAOs under Robolectric against one shared instance that is emptied
 * before every test, so rows from one test never reach the next. It covers the archive of read
 * stories (replace on a repeated id, ordering, lookup and deletion), comment votes filtered by
 * document, and poll answers replaced by id. It also covers the one-time move of stories from an
 * older SQLite file into the archive, guarded by a preference flag.
 */
package rs.mondo.android.db;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MondoDatabaseTest {
    private final MondoDatabase database = MondoDatabase.getInstance();

    @Before
    public void emptyTheDatabase() {
        database.clearAllTables();
    }

    @Test
    public void archiveKeepsSavedStoriesNewestFirst() {
        ReadDocumentDao archive = database.getReadDocumentDao();
        archive.insert(new ArchiveItem(1, "{\"DocumentId\":1}", new Date(1000)));
        archive.insert(new ArchiveItem(2, "{\"DocumentId\":2}", new Date(3000)));
        archive.insert(new ArchiveItem(3, null, new Date(2000)));
        // A second insert with id 1 replaces the first row rather than adding one, so three rows
        // remain. Its date of 500 puts it last, giving ids 2 (3000), 3 (2000), 1 (500).
        archive.insert(new ArchiveItem(1, "{\"DocumentId\":1,\"Title\":\"x\"}", new Date(500)));

        List<ArchiveItem> all = archive.getAll();
        assertEquals(3, all.size());
        assertEquals(2, all.get(0).getDocumentId());
        assertEquals(3, all.get(1).getDocumentId());
        assertEquals("{\"DocumentId\":1,\"Title\":\"x\"}", archive.findById(1L).getJson());
        assertEquals(Long.valueOf(3), archive.lookupId(3));

        archive.deleteById(3);
        assertNull(archive.findById(3L));
        assertNull(archive.lookupId(3));
        assertNull(archive.findById(null));
        archive.deleteAll();
        assertTrue(archive.getAll().isEmpty());
    }

    @Test
    public void commentVotesAreReadByDocument() {
        database.getCommentVoteDao().insert(new CommentVote(null, 10L, 100L, true));
        database.getCommentVoteDao().insert(new CommentVote(null, 10L, 101L, false));
        database.getCommentVoteDao().insert(new CommentVote(null, 11L, 102L, true));

        // Only the two votes for document 10 come back, with comment 100 before comment 101.
        List<CommentVote> votes = database.getCommentVoteDao().getByDocumentId(10);
        assertEquals(2, votes.size());
        assertTrue(votes.get(0).isCommentVoteUp());
        assertEquals(Long.valueOf(101), votes.get(1).getCommentId());
        assertFalse(votes.get(1).isCommentVoteUp());
    }

    @Test
    public void storiesOfTheOldDatabaseMoveToTheArchiveOnce() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(StoryDbHelper.NAME), null);
        // The older database is built by hand with one stories row, id 42 and date 7000, so the
        // moved row can be checked field by field.
        old.execSQL("CREATE TABLE stories (id INTEGER PRIMARY KEY, json TEXT, date INTEGER)");
        old.execSQL("INSERT INTO stories VALUES (?, ?, ?)", new Object[]{42, "{\"DocumentId\":42}", 7000});
        old.close();
        assertFalse(rs.mondo.android.cache.AppPreferences.INSTANCE.isDatabaseMigrated());

        StoryDbHelper.Companion.getInstance().migrate();
        assertEquals(new Date(7000), database.getReadDocumentDao().findById(42L).getDateAdded());
        // The old file is gone and the flag is set after the first call, so the second call to
        // migrate must leave the archive at one row.
        assertFalse(context.getDatabasePath(StoryDbHelper.NAME).exists());
        assertTrue(rs.mondo.android.cache.AppPreferences.INSTANCE.isDatabaseMigrated());
        StoryDbHelper.Companion.getInstance().migrate();
        assertEquals(1, database.getReadDocumentDao().getAll().size());
    }

    @Test
    public void pollAnswersAreFoundByPollAndReplaced() {
        // Both answers share poll id "55", so the second replaces the first, and the string id is
        // found by the numeric lookup 55.
        database.getPollItemDao().insert(new PollItem("55", "[1]"));
        database.getPollItemDao().insert(new PollItem("55", "[2]"));
        assertEquals("[2]", database.getPollItemDao().findById(55L).getPollAnswers());
        assertNull(database.getPollItemDao().findById(56L));
    }
}
