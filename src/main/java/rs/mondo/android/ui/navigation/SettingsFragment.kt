/*
 * Builds the settings screen, where the user toggles video audio, night mode, simple mode (phones
 * only) and push notifications, storing each choice in AppPreferences and sending analytics
 * events. When the view is created, a coroutine fetches the push token. Toggling notifications
 * before that fetch ends only marks the request as pending, and the fetch then saves the switch's
 * current state. Saving either updates or resets settings through the notifications API; a 404
 * clears the sent flag and registers a new token. The audio switch follows the shared muteEvents
 * channel, which AutoplayListener also writes to, and each network step calls showLoading first
 * and onRetry at the end.
 */
package rs.mondo.android.ui.navigation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import rs.mondobosna.android.R

import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.resource.Services
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.MainActivity
import rs.mondo.android.ui.error.isNetworkError
import rs.mondo.android.ui.error.showNoConnectionSnackBar
import rs.mondo.android.ui.error.showServerErrorSnackBar
import rs.mondo.android.ui.error.showSuccessSnackBar
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.PushUtils
import rs.mondo.android.util.gone
import rs.mondo.android.widget.CustomSwitchCompat

class SettingsFragment : AdBannerFragment() {
    /**
     * Set by the token fetch in onViewCreated; it stays null until then and also when the fetch
     * returns no data.
     */
    private var pushToken: String? = null
    /**
     * Set when the notification switch is toggled before the fetch has returned; the fetch clears
     * it and does the deferred work.
     */
    private var tokenRequestPending = false
    /**
     * True once the fetch has returned, with or without a token; together with a null pushToken it
     * means no save can happen.
     */
    private var tokenRequestFinished = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Looked up on the current view, so this is null before the view exists or after it is
     * destroyed.
     */
    override fun getContentView() = view?.findViewById<ProgressBar>(R.id.settings_progress)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        launch {
            // Suspends until a token result arrives; the flags below are read and written on this
            // coroutine and in the switch callback.
            val data = PushUtils.getPushToken(requireContext())
            tokenRequestFinished = true
            if (data != null) {
                pushToken = data.token

                if (tokenRequestPending) {
                    tokenRequestPending = false
                    onRetry()

                    // The save uses the switch's state now, not at toggle time, so several toggles
                    // made while waiting end in one save of the last position.
                    val button = view.findViewById<CustomSwitchCompat>(R.id.settings_notification_disable)
                    savePushSettings(button.isChecked)
                }
            } else {
                // With no token the pending toggle is dropped: loading ends and nothing is sent or
                // stored.
                if (tokenRequestPending) {
                    tokenRequestPending = false
                    onRetry()
                }
            }
        }

        view.findViewById<SwitchCompat>(R.id.settings_audio).apply {
            isChecked = AppPreferences.isVideoPlayAudio
            // The listener is attached after isChecked is set, so the initial value does not log
            // an event or write back to the channel.
            setOnCheckedChangeListener(AutoplayListener)
        }
        launch {
            // Each value received means "audio off", so the switch shows its negation. Setting the
            // same checked state again does not fire the listener, so AutoplayListener's own offer
            // comes back here without starting a loop.
            for (isAudioOff in AdBannerFragment.muteEvents.openSubscription()) {
                requireView().findViewById<SwitchCompat>(R.id.settings_audio).isChecked = !isAudioOff

                // Runs on each change of the audio setting.
                if (requireView().findViewById<SwitchCompat>(R.id.settings_audio).isChecked) {
                    Analytics.instance.sendGaEvent(
                        "Podešavanja", "Upali", "Video sa zvukom"
                    )
                } else {
                    Analytics.instance.sendGaEvent(
                        "Podešavanja", "Ugasi", "Video sa zvukom"
                    )
                }
            }
        }

        //Night mode
        view.findViewById<CustomSwitchCompat>(R.id.settings_night_mode).apply {
            setCheckedState(AppPreferences.isNightMode)
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.isNightMode = isChecked
                (activity as? BaseActivity)?.setNightMode(isChecked)

                if (isChecked) {
                    Analytics.instance.sendGaEvent(
                        "Podešavanja", "Upali", "Noćna tema"
                    )
                    Analytics.instance.logEvent("nightmode_on")
                } else {
                    Analytics.instance.sendGaEvent(
                        "Podešavanja", "Ugasi", "Noćna tema"
                    )
                    Analytics.instance.logEvent("nightmode_off")
                }

                // Logged on every toggle, in addition to the on/off event above.
                Analytics.instance.logEvent("podesavanje_night_mode")
            }
        }

        // On tablets the simple-mode header and switch are hidden and no listener is attached, so
        // the preference cannot change here.
        if (DimensionUtils.isTablet()) {
            view.findViewById<TextView>(R.id.settings_mode_header).gone()
            view.findViewById<CustomSwitchCompat>(R.id.settings_mode).gone()
        } else {
            view.findViewById<CustomSwitchCompat>(R.id.settings_mode).apply {
                setCheckedState(AppPreferences.isSimpleMode)
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        Analytics.instance.sendGaEvent(
                            "Podešavanja", "Upali", "Jednostavni prikaz"
                        )
                    } else {
                        Analytics.instance.sendGaEvent(
                            "Podešavanja", "Ugasi", "Jednostavni prikaz"
                        )
                    }

                    AppPreferences.isSimpleMode = isChecked

                    // The preference is stored before this runs; after 300 ms the host activity is
                    // finished and a new MainActivity is started.
                    view.findViewById<CustomSwitchCompat>(R.id.settings_mode).postDelayed(
                        object : Runnable {
                            override fun run() {
                                activity?.finish()
                                startActivity(Intent(requireContext(), MainActivity::class.java))
                            }
                        },
                        300
                    )
                }
            }
        }

        view.findViewById<CustomSwitchCompat>(R.id.settings_notification_disable).apply {
            setCheckedState(AppPreferences.isNotificationsEnabled)
            // Until the token request finishes, toggles only mark the request as pending; the save
            // happens when the token arrives. Once it has finished without a token, nothing can be
            // saved, which counts as a server error.
            setOnCheckedChangeListener { _, isChecked ->
                if (pushToken == null && tokenRequestFinished) {
                    showServerErrorSnackBar()
                    return@setOnCheckedChangeListener
                }
                if (pushToken == null) {
                    // Wait for token request to complete
                    tokenRequestPending = true
                    showLoading()
                    return@setOnCheckedChangeListener
                }

                savePushSettings(isChecked)
            }
        }

        Analytics.instance.logScreenName("Podešavanja")
    }

    /**
     * Enabling sends an update with "high" and true, and disabling resets the settings; both use
     * pushToken as it is now. Only a successful response stores the new preference.
     */
    private fun savePushSettings(isChecked: Boolean) {
        launch {
            showLoading()

            try {
                val response = if (isChecked) {
                    Services.instance.getNotificationsApi().updatePushSettings(
                        pushToken, "high", true
                    ).await()
                } else {
                    Services.instance.getNotificationsApi().resetPushSettings(
                        pushToken
                    ).await()
                }
                if (response.isSuccessful) {
                    if (isChecked) {
                        Analytics.instance.logEvent("ukljuci_notifikacije")
                    } else {
                        Analytics.instance.logEvent("ugasi_sve_notifikacije")
                    }

                    AppPreferences.isNotificationsEnabled = isChecked
                    showSuccessSnackBar(R.string.push_settings_save_success)
                } else if (response.code() == 404) {
                    // attempt to re-register push token
                    AppPreferences.isFcmPushTokenSent = false
                    resendPushToken()
                } else {
                    showServerErrorSnackBar()
                }
            } catch (ex: Exception) {
                // A cancelled coroutine leaves isActive false, so leaving the screen mid-request
                // shows no snackbar.
                if (isActive) {
                    if (isNetworkError(ex)) {
                        showNoConnectionSnackBar()
                    } else {
                        showServerErrorSnackBar()
                    }
                }
            } finally {
                // Runs on every path, including after resendPushToken, which also calls onRetry.
                onRetry()
            }
        }
    }

    /**
     * Runs inside savePushSettings' coroutine and fetches a fresh token instead of using
     * pushToken. A missing token, an error response or any exception are all shown as a server
     * error, with no separate network check.
     */
    private suspend fun resendPushToken() {
        val data = PushUtils.getPushToken(requireContext())
        if (data == null) {
            showServerErrorSnackBar()
            return
        }

        showLoading()

        try {
            val response = Services.instance.getNotificationsApi()
                .registerPushToken(data.token, data.platform, "rs", true, "high")
                .await()
            if (response.isSuccessful) {
                // Marks the token as registered again, undoing the false set before this call.
                AppPreferences.isFcmPushTokenSent = true
            } else {
                showServerErrorSnackBar()
            }
        } catch (ex: Exception) {
            showServerErrorSnackBar()
        } finally {
            onRetry()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A stateless singleton; it stores the audio preference and publishes "muted" as the inverse
     * of the switch, which the loop in onViewCreated reflects back.
     */
    private object AutoplayListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            Analytics.instance.logEvent("podesavanje_autoplay")
            AppPreferences.isVideoPlayAudio = isChecked

            // offer does not suspend, so it can be called from this UI callback.
            AdBannerFragment.muteEvents.offer(!isChecked)
        }
    }

    companion object {
        fun create() = SettingsFragment()
    }
}
