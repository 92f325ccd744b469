/*
 * Holds the latest and required app version numbers that Gson reads from JSON, both 0 when absent.
 */
package rs.mondo.android.models

import com.google.gson.annotations.SerializedName

class AppVersion {
    @SerializedName("latestVersion")
    var latestVersion = 0

    @SerializedName("requiredVersion")
    var requiredVersion = 0
}
