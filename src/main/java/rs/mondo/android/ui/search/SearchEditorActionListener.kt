/*
 * Hides the soft keyboard when the IME Done action fires and consumes that action.
 */
package rs.mondo.android.ui.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import rs.mondo.android.util.KeyboardHelper

class SearchEditorActionListener(private val anchor: View) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardHelper.hideKeyboard(anchor)
            return true
        }
        // Any other action returns false so the editor's default handling still runs.
        return false
    }

}
