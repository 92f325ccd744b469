package rs.mondo.android

import android.app.Application

/**
 * The application: holds the instance the code reads and does the start-up it expects.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
