package rs.mondo.android.ui.story

import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference
import rs.mondo.android.db.MondoDatabase
import rs.mondo.android.db.PollItem

/**
 * The story page's "android" bridge: a poll answered in the page is stored, so the page shows it as
 * voted the next time it is rendered.
 */
class StoryJavascriptInterface(private val fragmentRef: WeakReference<StoryBaseFragment>) {

    /**
     * Without this annotation the page's script cannot call this method. Calls arrive on a WebView
     * thread, not the main thread.
     */
    @JavascriptInterface
    fun savePollAnswers(pollId: String, answers: String) {
        // Answers are stored only while the fragment still exists.
        if (fragmentRef.get() != null) {
            MondoDatabase.getInstance().pollItemDao.insert(PollItem(pollId, answers))
        }
    }
}
