package rs.mondo.android.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import rs.mondo.android.App
import rs.mondo.android.cache.AppPreferences
import java.util.Date

/**
 * Stories saved by earlier versions of the app lived in their own database file, [NAME] (table
 * "stories": id, json, date in milliseconds). [migrate] moves them into the archive, deletes that
 * file and marks the migration done.
 */
class StoryDbHelper(private val context: Context) {

    fun migrate() {
        val file = context.getDatabasePath(NAME)
        if (file.exists()) {
            val dao = MondoDatabase.getInstance().readDocumentDao
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT id, json, date FROM stories", null).use { cursor ->
                    while (cursor.moveToNext()) {
                        // A null date column stays null and does not become the epoch start.
                        val date = if (cursor.isNull(2)) null else Date(cursor.getLong(2))
                        dao.insert(ArchiveItem(cursor.getLong(0), cursor.getString(1), date))
                    }
                }
            }
            // The old file is deleted only after every row has been copied. If anything above
            // throws, the file and the unset flag remain for another try.
            context.deleteDatabase(NAME)
        }
        // This is also set when no old file exists, so a fresh install counts as migrated.
        AppPreferences.isDatabaseMigrated = true
    }

    companion object {
        const val NAME = "stories.db"

        val instance by lazy { StoryDbHelper(App.instance) }
    }
}
