package rs.mondo.android

import android.app.Application
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.util.PushUtils

/**
 * The application: holds the instance the code reads and does the start-up it expects.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before the calls below, so anything they start can already read App.instance.
        instance = this
        AppPreferences.init(this)
        PushUtils.createNotificationChannel(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            /**
             * Reading it before onCreate throws UninitializedPropertyAccessException.
             */
            private set
    }
}
