/*
 * Gives the error helpers a context and target view groups; every member except getContext
 * defaults to null or does nothing.
 */
package rs.mondo.android.ui.error

import android.content.Context
import android.view.ViewGroup

interface ErrorHost {
    fun getContentGroup() : ViewGroup? {
        return null
    }
    fun getSnackBarGroup() : ViewGroup? {
        return null
    }

    fun getContext(): Context?

    fun clearContent() {

    }

    fun getDefaultGroup() : ViewGroup? {
        return null
    }

    fun resetDefaults() {

    }
}
