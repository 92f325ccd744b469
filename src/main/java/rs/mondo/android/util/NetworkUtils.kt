package rs.mondo.android.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    object NetworkChecker {
        /** Whether the device has a network connection; a null context counts as none. */
        fun isNetworkAvailable(context: Context?): Boolean {
            // A service that is not a ConnectivityManager also gives false.
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            @Suppress("DEPRECATION")
            return manager?.activeNetworkInfo?.isConnected == true
        }
    }
}
