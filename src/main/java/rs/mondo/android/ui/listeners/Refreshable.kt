/*
 * Lets a screen be asked to reload its content through refresh.
 */
package rs.mondo.android.ui.listeners

interface Refreshable {

    fun refresh()
}
