/*
 * Runs the given callback on every click, whatever view was clicked.
 */
package rs.mondo.android.util

import android.view.View

class RetryClickListener(val onRetry: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        onRetry()
    }
}
