/*
 * Checks for app updates when the activity is first created, based on the version info that
 * VersionViewModel loads. On Lollipop and newer it creates a Play Core update manager and queries
 * the update state; on older releases it shows a VersionNotifier notice instead. The query result
 * goes to AppUpdateSuccessListener, which does one of three things: prompts a restart for a
 * downloaded update, resumes an immediate flow, or starts an immediate or flexible flow. A
 * flexible download reports back through installListener, which is unregistered on restart, on a
 * declined flow or in onDestroy. onResume repeats the query, so a download that finished while the
 * user was away still gets its snackbar.
 */
package rs.mondo.android.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import rs.mondo.android.util.VersionNotifier
import rs.mondobosna.android.R

abstract class AppUpdateActivity: BaseActivity() {

    private var appUpdateManager: AppUpdateManager? = null
    private var installListener: InstallStateUpdatedListener? = null
    private var updateType = AppUpdateType.FLEXIBLE
    private var updateAllowed = true

    /**
     * Reads and writes the activity's private fields updateAllowed, updateType and
     * installListener, so it is the only path that starts an update flow.
     */
    private class AppUpdateSuccessListener(private val appUpdateManager: AppUpdateManager, private val activity: AppUpdateActivity): OnSuccessListener<AppUpdateInfo> {

        override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
            // The downloaded state is checked first, so a finished flexible download leads to a
            // restart prompt rather than a second flow.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                activity.showUpdateDownloadedSnackbar(appUpdateManager)
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // This resumes an immediate update that was already started, before updateAllowed
                // and updateType are consulted, so a declined flexible flow does not block it.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 5551)
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // updateAllowed becomes false only after a flexible flow returns a result
                    // other than OK, so later resumes in this activity stop prompting.
                    if (!activity.updateAllowed) {
                        return
                    }
                    // If IMMEDIATE is wanted but Play does not allow it, the flexible flow is
                    // tried instead; if neither type is allowed, nothing happens.
                    if (activity.updateType == AppUpdateType.IMMEDIATE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 5551)
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        val installListener = InstallStateUpdatedListener { install ->
                            if (install.installStatus() == InstallStatus.DOWNLOADED) {
                                activity.showUpdateDownloadedSnackbar(appUpdateManager)
                            }
                        }
                        // The listener is kept on the activity so that onActivityResult, onDestroy
                        // and the restart action can unregister it.
                        activity.installListener = installListener
                        appUpdateManager.registerListener(installListener)
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 5552)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun checkAppVersion() {
        // The observer runs on every emission, including null when the version request failed.
        ViewModelProvider(this).get(VersionViewModel::class.java).getAppVersionLiveData().observe(this, Observer { appVersion ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With requiredVersion 427 the immediate flow is chosen; with 426 or a null value
                // updateType stays FLEXIBLE, but the update check still runs.
                if (appVersion != null && appVersion.requiredVersion > 426) {
                    updateType = AppUpdateType.IMMEDIATE
                }
                // checkUpdateState returns early until this assignment, so any onResume calls made
                // before the version arrives do nothing.
                appUpdateManager = AppUpdateManagerFactory.create(this)
                checkUpdateState()
            } else {
                if (appVersion != null) {
                    getSnackBarGroup()?.let { group ->
                        VersionNotifier.showVersionNotice(this@AppUpdateActivity, group, appVersion)
                    }
                }
            }
        })
    }

    private fun checkUpdateState() {
        // The manager is null before the version arrives, on pre-Lollipop devices, and after
        // recreation from saved state, because checkAppVersion is skipped then.
        val appUpdateManager = appUpdateManager ?: return
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(AppUpdateSuccessListener(appUpdateManager, this))
    }

    private fun showUpdateDownloadedSnackbar(appUpdateManager: AppUpdateManager) {
        // Without a snackbar group no prompt is shown, and the downloaded update waits for the
        // next resume.
        val snackBar = getSnackBarGroup()?.let { group ->
            Snackbar.make(group, R.string.app_update_downloaded, Snackbar.LENGTH_INDEFINITE)
        } ?: return
        snackBar.view.setBackgroundResource(R.drawable.bg_snackbar_success)
        snackBar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
        snackBar.setAction(R.string.app_update_downloaded_restart) {
            try {
                // The listener is removed before completeUpdate, which installs the downloaded
                // update and restarts the app.
                installListener?.let { appUpdateManager.unregisterListener(it) }
                appUpdateManager.completeUpdate()
            } catch (e: Exception) {
            }
        }
        snackBar.show()
    }

    // 5551: immediate update flow, 5552: flexible update flow
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5551) {
            // Cancelling the immediate flow closes the activity, so the user cannot continue
            // without updating; resumed flows also use 5551.
            if (resultCode == RESULT_CANCELED) {
                finish()
            }
        } else if (requestCode == 5552) {
            // A cancelled or failed flexible flow stops listening and disables further prompts for
            // this activity instance.
            if (resultCode != RESULT_OK) {
                installListener?.let { appUpdateManager?.unregisterListener(it) }
                updateAllowed = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first creation starts the check, so a configuration change does not query the
        // version again.
        if (savedInstanceState == null) {
            checkAppVersion()
        }
    }

    override fun onDestroy() {
        installListener?.let { appUpdateManager?.unregisterListener(it) }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This repeats the state query each time the activity returns to the foreground.
        checkUpdateState()
    }
}
