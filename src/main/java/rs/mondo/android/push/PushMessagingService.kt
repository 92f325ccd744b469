/*
 * Receives Firebase Cloud Messaging data payloads and token refreshes, showing each payload
 * through PushUtils and registering new tokens under the platform tag "android".
 */
package rs.mondo.android.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import rs.mondo.android.util.PushUtils

/**
 * Handle push notifications.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        PushUtils.showPushNotification(remoteMessage.data, this)
    }

    override fun onNewToken(token: String) {
        PushUtils.registerPushToken(token, this, "android")
    }
}
