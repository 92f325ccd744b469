/*
 * Gets a push token from Huawei Mobile Services on supported EMUI devices and from Firebase
 * otherwise, hands tokens to PushRegistrationService, and posts notifications built from push data
 * maps. notificationManager is shared state set only by createNotificationChannel, so that must
 * run before showPushNotification, which would otherwise fail on the uninitialized property.
 */
package rs.mondo.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.iid.FirebaseInstanceId
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.models.PushTokenData
import rs.mondo.android.push.PushRegistrationService
import rs.mondo.android.ui.MainActivity
import rs.mondobosna.android.R
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

object PushUtils {
    private lateinit var notificationManager: NotificationManager

    /**
     * The Huawei path returns from here whatever happens, so an HMS failure gives null rather than
     * falling back to Firebase. Its blocking token call runs on the IO dispatcher.
     */
    suspend fun getPushToken(context: Context): PushTokenData? {
        if (isHuaweiServiceAvailable(context) && isEmuiApiAbove10()) {
            return withContext(Dispatchers.IO) {
                try {
                    val infos = AGConnectServicesConfig.fromContext(context)
                    val appId = infos.getString("client/app_id")
                    val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                    PushTokenData(token, "huawei")
                } catch (e: Exception) {
                    null
                }
            }
        }

        return suspendCoroutine { cont ->
            FirebaseInstanceId
                .getInstance()
                .instanceId
                .addOnCompleteListener(FirebaseTokenCallback(cont))
        }
    }

    /**
     * Posts up to two versions of one notification: text first, then, if an image loads, the same
     * tag and id again with the picture. A numeric docId plus a frontendUrl opens that document,
     * e.g. docId "123" gives tag "123" and id 2, so repeated pushes for one document replace each
     * other. Anything else opens MainActivity under a random UUID tag and id 1, so each stays
     * separate.
     */
    fun showPushNotification(data: Map<String, String>, context: Context) {
        val message = data["message"]
        val description = data["description"]
        val imageUrl = data["imageUrl"]
        var docId = data["docId"]
        val frontendUrl = data["frontendUrl"]
        val id = docId?.toLongOrNull()

        val notId: Int

        val pendingIntent = if (id == null || frontendUrl == null) {
            docId = UUID.randomUUID().toString()
            val intent = Intent(context, MainActivity::class.java)
            notId = 1
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            notId = 2
            // build-specific switch: only the "rs" build opens the link directly
            if ("ba" == "rs") {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    this.data = Uri.parse(frontendUrl).buildUpon()
                        .appendQueryParameter("utm_source", "mondo")
                        .appendQueryParameter("utm_medium", "push notification")
                        .appendQueryParameter("utm_campaign", "mondo push").build()
                }
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                val intent = Intent(context, MainActivity::class.java).apply {
                    putExtra("documentUri", Uri.parse(frontendUrl))
                    // The action makes each document's PendingIntent distinct. Extras do not count
                    // when intents are matched, so without it FLAG_UPDATE_CURRENT would overwrite
                    // another document's documentUri.
                    action = docId
                }
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }

        // With a description, message is the title and description the body; without one, the app
        // name is the title and message the body.
        val intentTitle = if (description.isNullOrEmpty()) {
            context.getString(R.string.app_name)
        } else {
            message
        }
        val intentMessage = if (description.isNullOrEmpty()) {
            message
        } else {
            description
        }

        // notification builder
        val builder = NotificationCompat.Builder(context, "default")
        val icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            R.drawable.ic_mondo_push
        } else {
            R.mipmap.ic_launcher
        }
        builder
            .setSmallIcon(icon)
            .setContentTitle(intentTitle)
            .setContentText(intentMessage)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        val bigTextStyle =
            NotificationCompat
                .BigTextStyle()
                .setBigContentTitle(intentTitle)
                .bigText(intentMessage)
        builder.setStyle(bigTextStyle)
        builder.setColor(ContextCompat.getColor(context, R.color.purple_main))


        // Keeps the second notify, the one with the image, from sounding again.
        builder.setOnlyAlertOnce(true)
        // Posted before the image download so the notification appears without waiting.
        notificationManager.notify(docId, notId, builder.build())

        if (imageUrl != null) {
            try {
                // Glide's get() blocks until the image loads, so this must run off the main
                // thread; any failure leaves the text-only notification in place.
                val bitmap = GlideApp
                    .with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get()
                //        we need large icon on right side
                builder.setLargeIcon(bitmap)
                //            as big picture we put image
                builder.setStyle(
                    NotificationCompat
                        .BigPictureStyle()
                        .setBigContentTitle(intentMessage)
                        .bigPicture(bitmap)
                        .bigLargeIcon(null as Bitmap?)
                )
                // The same tag and id replace the text-only notification; the null bigLargeIcon
                // hides the large icon once expanded, where the picture shows.
                notificationManager.notify(docId, notId, builder.build())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads the hidden SystemProperties through reflection. The level must exceed 10, so 11
     * passes, while 10 fails, as does a missing property, which is read as 0. Any reflection error
     * also gives false.
     */
    fun isEmuiApiAbove10(): Boolean {
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val getIntMethod = systemProperties.getDeclaredMethod("getInt", String::class.java, Int::class.java)
            val property = getIntMethod.invoke(systemProperties, "ro.build.hw_emui_api_level", 0) as Int
            return property > 10
        } catch (e: Exception) {
        }

        return false
    }

    fun isHuaweiServiceAvailable(context: Context): Boolean {
        // Only these three result codes count as available; any other code means the Huawei path
        // is skipped.
        val possibleResults = listOf<Int>(0, 9004, 2)
        val result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
        return possibleResults.contains(result)
    }

    /**
     * The sent flag is cleared before the service starts, so it stays false if starting fails;
     * that exception is swallowed.
     */
    fun registerPushToken(token: String, context: Context, platform: String) {
        AppPreferences.isFcmPushTokenSent = false
        try {
            val intent = Intent(context, PushRegistrationService::class.java)
            intent.putExtra("token", token)
            intent.putExtra("platform", platform)
            context.startService(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Assigns notificationManager on every API level; the channel itself only exists on O and
     * later, and its id "default" matches the builder's.
     */
    fun createNotificationChannel(context: Context) {
        notificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //create channel for notifications (Android O+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "default",
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            channel.setSound(soundUri, null)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
