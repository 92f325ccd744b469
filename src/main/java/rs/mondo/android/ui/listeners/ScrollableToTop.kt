/*
 * Lets a screen's list be scrolled back to its first item.
 */
package rs.mondo.android.ui.listeners

interface ScrollableToTop {

    fun scrollToTop()
}
