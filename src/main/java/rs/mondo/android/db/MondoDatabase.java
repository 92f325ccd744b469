package rs.mondo.android.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import rs.mondo.android.App;

/**
 * The app's Room database: saved stories (the archive), comment votes and poll answers.
 */
@Database(entities = {CommentVote.class, ArchiveItem.class, PollItem.class}, version = 1)
@TypeConverters(DateConverter.class)
public abstract class MondoDatabase extends RoomDatabase {

    // volatile, so a thread that sees a non-null value also sees the fully built database.
    private static volatile MondoDatabase instance;

    public static MondoDatabase getInstance() {
        if (instance == null) {
            synchronized (MondoDatabase.class) {
                // Checked again under the lock, so two racing threads build only one database.
                if (instance == null) {
                    // The screens read and write their few rows on the main thread.
                    instance = Room.databaseBuilder(App.getInstance(), MondoDatabase.class, "mondo.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ReadDocumentDao getReadDocumentDao();

    public abstract CommentVoteDao getCommentVoteDao();

    public abstract PollItemDao getPollItemDao();
}
