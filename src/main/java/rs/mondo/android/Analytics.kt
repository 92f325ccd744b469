package rs.mondo.android

import android.util.Log

/**
 * The app's analytics calls. The analytics services behind them are not part of this build: each
 * event is recorded to the log, under the tag "Analytics".
 */
object Analytics {
    private const val TAG = "Analytics"

    /**
     * Returns the object itself, for callers written as Analytics.instance.
     */
    val instance: Analytics get() = this

    fun logEvent(name: String, params: Map<String, String>? = null) {
        // A null params map logs as an empty string, not as "null".
        Log.i(TAG, "event $name ${params ?: ""}")
    }

    fun logScreenName(name: String?) {
        // A null name appears in the log as the text null.
        Log.i(TAG, "screen $name")
    }

    fun sendScreenView(name: String) {
        Log.i(TAG, "screen view $name")
    }

    fun sendGaEvent(category: String, action: String, label: String? = null) {
        Log.i(TAG, "ga event $category: $action ${label ?: ""}")
    }

    fun sendGemiusPageView() {
        Log.i(TAG, "page view")
    }
}
