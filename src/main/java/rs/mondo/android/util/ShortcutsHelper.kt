/*
 * Publishes four dynamic launcher shortcuts. Three open MainActivity on a named tab through a
 * shared builder, and one opens the news reporter screen above MainActivity. All of it needs API
 * 25, where ShortcutManager exists, so callers must check the SDK level first; with a null manager
 * the shortcuts are built but nothing is published.
 */
package rs.mondo.android.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import rs.mondo.android.ui.MainActivity
import rs.mondo.android.ui.reporter.NewsReporterActivity
import rs.mondobosna.android.R

class ShortcutsHelper(private val context: Context, private val shortcutManager: ShortcutManager?) {

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun buildShortcut(
        id: String,
        @StringRes labelRes: Int,
        @DrawableRes iconRes: Int,
        tab: String
    ): ShortcutInfo {
        val shortcut = ShortcutInfo
            .Builder(context, id)
            .setShortLabel(context.getString(labelRes))
            .setLongLabel(context.getString(labelRes))
            .setIcon(Icon.createWithResource(context, iconRes))

        // MainActivity reads the "shortcutTab" extra; the action is set because shortcut intents
        // must have one.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("shortcutTab", tab)
        }
        shortcut.setIntent(intent)
        return shortcut.build()
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun publishShortcuts() {
        val latest = buildShortcut(
            "shortcut_latest",
            R.string.shortcut_latest,
            R.drawable.ic_news_bed_black_24dp,
            "latest"
        )

        val video = buildShortcut(
            "shortcut_video",
            R.string.shortcut_video,
            R.drawable.ic_videos,
            "video"
        )

        val archive = buildShortcut(
            "shortcut_archive",
            R.string.shortcut_archive,
            R.drawable.ic_archive,
            "archive"
        )

        // Built by hand because it launches two intents: the last, NewsReporterActivity, is shown,
        // and MainActivity sits beneath it in the back stack.
        val sendNews = ShortcutInfo
            .Builder(context, "shortcut_send_news")
            .setShortLabel(context.getString(R.string.shortcut_send_news))
            .setLongLabel(context.getString(R.string.shortcut_send_news))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_new_post))
        val intentOne = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        }
        val intentTwo = Intent(context, NewsReporterActivity::class.java).apply {
            action = Intent.ACTION_VIEW
        }
        val shortcut = sendNews.setIntents(arrayOf(intentOne, intentTwo)).build()

        // Replaces all of the app's dynamic shortcuts with these four; the fixed ids let repeated
        // calls update them instead of adding copies.
        shortcutManager?.setDynamicShortcuts(listOf(shortcut, archive, video, latest))
    }
}
