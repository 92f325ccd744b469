/*
 * Holds the server's version info as LiveData that is created on the first request; that request
 * also starts the only fetch. Later calls return the same instance without fetching again.
 */
package rs.mondo.android.ui

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import rs.mondo.android.models.AppVersion
import rs.mondo.android.resource.Services

class VersionViewModel: BannerViewModel() {

    private var appVersionData: MutableLiveData<AppVersion>? = null

    fun getAppVersionLiveData(): MutableLiveData<AppVersion> {
        val data = appVersionData
        return if (data != null) {
            data
        } else {
            appVersionData = MutableLiveData()
            loadAppVersion()
            appVersionData!!
        }
    }

    private fun loadAppVersion() {
        // A failed call or a response that is not successful sets null, so observers receive null
        // rather than no emission.
        launch {
            try {
                val response = Services.instance.checkVersion().await()
                if (response.isSuccessful) {
                    appVersionData?.value = response.body()
                } else {
                    appVersionData?.value = null
                }
            } catch (e: Exception) {
                appVersionData?.value = null
            }
        }
    }
}
