/*
 * Tells the user about app updates by comparing the fields of a fetched AppVersion against the
 * constant 426. If the required version is above it, a dialog appears, and any cancel or dismiss
 * finishes the activity. Otherwise, if the latest version is above it, a long snackbar appears
 * with an update action. Both update actions open the store listing. The activity and root view
 * are held through weak references, and any exception while building either notice is swallowed.
 */
package rs.mondo.android.util

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import rs.mondo.android.models.AppVersion
import rs.mondobosna.android.R
import java.lang.ref.WeakReference

object VersionNotifier {

    fun showVersionNotice(activity: Activity, rootView: View, version: AppVersion) {
        val activityWeakReference = WeakReference(activity)
        val rootViewWeakReference = WeakReference(rootView)

        try {
            when {
                // The required check comes first, so when both fields exceed 426 only the dialog
                // is shown.
                version.requiredVersion > 426 -> {
                    // If the activity has already been collected, no dialog is built and the
                    // method returns.
                    val activity = activityWeakReference.get() ?: return
                    AlertDialog.Builder(activity).apply {
                        setTitle(R.string.app_version_required_title)
                        setMessage(R.string.app_version_required_message)
                        setPositiveButton(R.string.app_version_update_button, UpdateClickListener(activityWeakReference))
                        setOnCancelListener(CancelListener(activityWeakReference))
                        setOnDismissListener(DismissListener(activityWeakReference))
                        show()
                    }

                }
                // The snackbar needs the root view to still be reachable; otherwise nothing is
                // shown.
                version.latestVersion > 426 && rootViewWeakReference.get() != null -> {
                    rootViewWeakReference.get()?.let {
                        Snackbar.make(it, R.string.app_version_latest_title, Snackbar.LENGTH_LONG).apply {
                            setAction(R.string.app_version_update_button, SnackbarUpdateClickListener(activityWeakReference))
                            // Sets the message color to white through the text view id that
                            // Snackbar's own layout uses.
                            view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
                            show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * This listener and the others below hold only weak activity references and do nothing once
     * the activity has been collected.
     */
    private class UpdateClickListener(private val activityRef: WeakReference<Activity>) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            activityRef.get()?.let {
                ShareHelper.openUrl(it, "https://play.google.com/store/apps/details?id=rs.mondobosna.android")
            }
        }
    }

    private class CancelListener(private val activityRef: WeakReference<Activity>) : DialogInterface.OnCancelListener {

        override fun onCancel(dialog: DialogInterface?) {
            activityRef.get()?.finish()
        }
    }

    /**
     * A tap on a dialog button also dismisses the dialog, so opening the store from the dialog
     * finishes this activity as well.
     */
    private class DismissListener(private val activityRef: WeakReference<Activity>) : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface?) {
            activityRef.get()?.finish()
        }
    }

    private class SnackbarUpdateClickListener(private val activityRef: WeakReference<Activity>) : View.OnClickListener {

        override fun onClick(view: View) {
            activityRef.get()?.let {
                ShareHelper.openUrl(it, "https://play.google.com/store/apps/details?id=rs.mondobosna.android")
            }
        }
    }
}
