/*
 * Takes a token and a platform from an intent's extras and registers them with the notifications
 * API. The notification frequency is sent only when notifications are enabled, otherwise null. The
 * sent flag is set only on a successful response.
 */
package rs.mondo.android.push

import android.app.IntentService
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.runBlocking
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.resource.Services

/**
 * Handle push notification token changes
 */
class PushRegistrationService : IntentService(TAG) {

    private fun sendPushToken(token: String, platform: String) {
        Log.i(TAG, "Sending push token")

        try {
            val level = if (AppPreferences.isNotificationsEnabled) AppPreferences.notificationFrequency else null

            // Blocking here is acceptable because IntentService runs onHandleIntent on its own
            // worker thread. That thread waits until the API response arrives.
            val result = runBlocking {
                Services.instance.notificationsApi.registerPushToken(token, platform, "ba", true, level).await()
            }

            if (result.isSuccessful) {
                AppPreferences.isFcmPushTokenSent = true
            }
        } catch (ex: Exception) {
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        val token = intent?.getStringExtra("token")
        val platform = intent?.getStringExtra("platform")

        // An intent missing either extra is ignored and nothing is sent.
        if (token != null && platform != null) {
            sendPushToken(token, platform)
        }
    }

    companion object {
        private const val TAG = "PushRegistrationService"
    }
}
