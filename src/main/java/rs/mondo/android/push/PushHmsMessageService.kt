/*
 * Receives Huawei push messages and token updates, passing the message data map to PushUtils for
 * display and registering new tokens under the platform tag "huawei".
 */
package rs.mondo.android.push

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import rs.mondo.android.util.PushUtils

class PushHmsMessageService : HmsMessageService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val map = remoteMessage.getDataOfMap()
        PushUtils.showPushNotification(map, this)
    }

    override fun onNewToken(token: String) {
        PushUtils.registerPushToken(token, this, "huawei")
    }

}
