/*
 * Combines StateView behaviour with a coroutine scope in one type.
 */
package rs.mondo.android.ui.error

import kotlinx.coroutines.CoroutineScope

interface ScopedStateView : StateView, CoroutineScope
