/*
 * Shows and hides the soft keyboard for a view through the system InputMethodManager, and finds
 * the root layout an activity placed in its content frame.
 */
package rs.mondo.android.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {

    // First child of the activity's content frame, if it is a ViewGroup
    fun Activity?.getContentView() = this?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup

    fun hideKeyboard(view: View) {
        val imm: InputMethodManager = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Does nothing when the view has no context or the service is missing; SHOW_IMPLICIT makes
     * this an implicit request, not a forced one.
     */
    fun showKeyboard(view: View) {
        (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
