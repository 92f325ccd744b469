/*
 * Runs a full-screen video player for one Video passed in the intent. It plays a VAST ad before
 * the content, and it does so through a JWPlayerView with a custom overlay of controls on top. The
 * activity registers itself as listener for many player events. Each event decides whether the
 * player's built-in controls or the overlay is active: setPlayerControlsEnabled switches between
 * the two. The overlay fades in and out by alpha animation, and a coroutine timer hides it while
 * content plays. The fields playing, controlsEnabled, seeking and hasError are the shared state
 * that the listeners write and the touch and click handlers read.
 */
package rs.mondo.android.ui.video

import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat

import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.config.PlayerConfig
import com.longtailvideo.jwplayer.config.SkinConfig
import com.longtailvideo.jwplayer.core.PlayerState
import com.longtailvideo.jwplayer.events.BreakEvent
import com.longtailvideo.jwplayer.events.BufferEvent
import com.longtailvideo.jwplayer.events.CompleteEvent
import com.longtailvideo.jwplayer.events.ErrorEvent
import com.longtailvideo.jwplayer.events.FrameEvent
import com.longtailvideo.jwplayer.events.IdleEvent
import com.longtailvideo.jwplayer.events.LevelEvent
import com.longtailvideo.jwplayer.events.MuteEvent
import com.longtailvideo.jwplayer.events.PauseEvent
import com.longtailvideo.jwplayer.events.PlayEvent
import com.longtailvideo.jwplayer.events.PlaylistEvent
import com.longtailvideo.jwplayer.events.QualityEvent
import com.longtailvideo.jwplayer.events.QueueEvent
import com.longtailvideo.jwplayer.events.RateEvent
import com.longtailvideo.jwplayer.events.SeekEvent
import com.longtailvideo.jwplayer.events.SetupEvent
import com.longtailvideo.jwplayer.events.TimeEvent
import com.longtailvideo.jwplayer.events.WatchEvent
import com.longtailvideo.jwplayer.listeners.BreakListener
import com.longtailvideo.jwplayer.listeners.BufferListener
import com.longtailvideo.jwplayer.listeners.CompleteListener
import com.longtailvideo.jwplayer.listeners.ErrorListener
import com.longtailvideo.jwplayer.listeners.FrameListener
import com.longtailvideo.jwplayer.listeners.IdleListener
import com.longtailvideo.jwplayer.listeners.LevelListener
import com.longtailvideo.jwplayer.listeners.MuteListener
import com.longtailvideo.jwplayer.listeners.PauseListener
import com.longtailvideo.jwplayer.listeners.PlayListener
import com.longtailvideo.jwplayer.listeners.PlaylistListener
import com.longtailvideo.jwplayer.listeners.QualityListener
import com.longtailvideo.jwplayer.listeners.QueueListener
import com.longtailvideo.jwplayer.listeners.RateListener
import com.longtailvideo.jwplayer.listeners.SeekListener
import com.longtailvideo.jwplayer.listeners.SetupListener
import com.longtailvideo.jwplayer.listeners.TimeListener
import com.longtailvideo.jwplayer.listeners.WatchListener
import com.longtailvideo.jwplayer.media.playlist.MediaSource
import com.longtailvideo.jwplayer.media.playlist.MediaType
import com.longtailvideo.jwplayer.media.playlist.PlaylistItem
import com.longtailvideo.jwplayer.vast.AdClient
import com.longtailvideo.jwplayer.vast.UrlAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.models.news.Video
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.error.showErrorSnackBar
import rs.mondo.android.util.formatDuration
import rs.mondo.android.util.gone
import rs.mondo.android.util.toggleVisibility
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class VideoPlayerActivity : BaseActivity(),
    QueueListener, WatchListener, BreakListener, ErrorListener, PlaylistListener, SetupListener, MuteListener, LevelListener, BufferListener,
    QualityListener, PauseListener, PlayListener, IdleListener, FrameListener, RateListener, TimeListener, SeekListener, CompleteListener {

    /**
     * True between onPlay and the next onPause or onError; only then does a shown overlay schedule
     * its own auto-hide.
     */
    private var playing = false
    /**
     * When set, showControls cancels any pending hide instead of starting the timer.
     */
    private var hideDeferred = false
    /**
     * Pending auto-hide coroutine; cancelled before each restart, during seek-bar drags and in
     * onDestroy.
     */
    private var hideJob: Job? = null

    /**
     * True while the player's built-in controls are in use and the overlay is hidden; the touch
     * listener then lets touches fall through to the player.
     */
    private var controlsEnabled = false

    /**
     * Set while the user drags the seek bar so that onTime does not move the thumb under the
     * finger.
     */
    private var seeking = false

    /**
     * Set by onError; makes the play button reload the whole player instead of toggling playback.
     */
    private var hasError = false

    /**
     * Time of the previous ACTION_DOWN, used by the 600 ms touch filter.
     */
    private var lastTouchTime: Long = 0

    /**
     * Assigned in onCreate before setContentView, so every later handler can read it.
     */
    private lateinit var video: Video

    /**
     * Comes straight from the intent extra and may be null.
     */
    private var adsUrl: String? = null

    /**
     * Logical overlay state; it flips as soon as an animation starts, not when it ends, so a quick
     * second tap toggles correctly.
     */
    private var controlsShown = true

    /**
     * Sets the overlay alpha directly and passes the same flag to toggleVisibility for each
     * control, so hidden controls also stop taking clicks.
     */
    private fun setControlsVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.video_player_controls).alpha = if (visible) 1f else 0f
        findViewById<ImageView>(R.id.video_control_play)?.toggleVisibility(visible)
        findViewById<ImageView>(R.id.video_control_replay)?.toggleVisibility(visible)
        findViewById<AppCompatSeekBar>(R.id.video_control_seek)?.toggleVisibility(visible)
        findViewById<ImageView>(R.id.video_control_volume)?.toggleVisibility(visible)
        findViewById<TextView>(R.id.video_control_duration_total)?.toggleVisibility(visible)
        findViewById<TextView>(R.id.video_control_duration_current)?.toggleVisibility(visible)
    }

    /**
     * Fades the overlay out over 600 ms and hides the controls only when the fade ends. The
     * isFinishing check avoids touching views of a closing activity.
     */
    private fun hideControls() {
        if (isFinishing) return
        controlsShown = false
        ViewCompat.animate(findViewById(R.id.video_player_controls)).run {
            alpha(0f)
            withEndAction {
                if (!isFinishing) {
                    setControlsVisible(false)
                }
            }
            setDuration(600)
            start()
        }
    }

    /**
     * Keeps the invariant that exactly one control set is active: built-in player controls when
     * enabled, otherwise the overlay.
     */
    private fun setPlayerControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        findViewById<JWPlayerView>(R.id.video_player).controls = controlsEnabled
        setControlsVisible(!controlsEnabled)
    }

    /**
     * Builds a fresh player configuration and starts playback. It serves both the first load from
     * onCreate and each retry after an error, so hasError is cleared here.
     */
    private fun loadPlayerWithAd() {
        hasError = false

        val ad = UrlAd(AdClient.VAST, adsUrl)
        ad.setAdMessage(getString(R.string.video_ad_message))
        ad.setSkipMessage(getString(R.string.video_ad_skip_message))
        ad.setSkipText(getString(R.string.video_ad_skip))

        val source = MediaSource(
            video.videoUrl
        )
        // MP4 is chosen only when isMp4Video() is true and the URL is non-null without "m3u8". For
        // example, a URL ending in ".mp4" gives MP4, while a URL containing "m3u8" or a null URL
        // (null == false is false) gives HLS.
        source.setType(
            if (video.isMp4Video() && video.videoUrl?.contains("m3u8") == false) {
                MediaType.MP4
            } else {
                MediaType.HLS
            }
        )

        val playlistItem: PlaylistItem = PlaylistItem().apply {
            setSources(listOf(source))
        }

        val skin = SkinConfig.Builder().apply {
            setName("mondo")
            setUrl("file:///android_asset/jwplayer/player.css")
        }.build()


        val playerConfig = PlayerConfig.Builder().apply {
            setSkin(skin)
            setAutostart(true)
            setPlaylist(listOf(playlistItem))
            setAdvertising(ad)
            // The mute state follows the saved preference: if isVideoPlayAudio is false, playback
            // starts muted.
            setMute(!AppPreferences.isVideoPlayAudio)
        }.build()
        playerConfig.setUseTextureView(true)
        findViewById<JWPlayerView>(R.id.video_player).setup(playerConfig)
        findViewById<JWPlayerView>(R.id.video_player).play()
        // Built-in controls are switched off after play() so that the overlay starts in charge; ad
        // and frame events may turn them back on.
        findViewById<JWPlayerView>(R.id.video_player).controls = false
    }

    /**
     * Mirror of registerPlayerListeners. The safe call tolerates a missing view, as when onCreate
     * finished before setContentView and onDestroy still runs.
     */
    private fun unregisterPlayerListeners() = findViewById<JWPlayerView>(R.id.video_player)?.run {
        removeQueueListener(this@VideoPlayerActivity)
        removeWatchListener(this@VideoPlayerActivity)
        removeBreakListener(this@VideoPlayerActivity)
        removeErrorListener(this@VideoPlayerActivity)
        removePlaylistListener(this@VideoPlayerActivity)
        removeSetupListener(this@VideoPlayerActivity)
        removeMuteListener(this@VideoPlayerActivity)
        removeLevelListener(this@VideoPlayerActivity)
        removeBufferListener(this@VideoPlayerActivity)
        removeQualityListener(this@VideoPlayerActivity)
        removePauseListener(this@VideoPlayerActivity)
        removePlayListener(this@VideoPlayerActivity)
        removeIdleListener(this@VideoPlayerActivity)
        removeFrameListener(this@VideoPlayerActivity)
        removeRateListener(this@VideoPlayerActivity)
        removeTimeListener(this@VideoPlayerActivity)
        removeSeekListener(this@VideoPlayerActivity)
        removeCompleteListener(this@VideoPlayerActivity)
    }

    /**
     * Restarting cancels the previous job, so only the latest call hides the overlay, two seconds
     * after it was made.
     */
    private fun startHideTimer() {
        hideJob?.cancel()
        hideJob = launch(Dispatchers.Main) {
            delay(2000)
            hideControls()
        }
        hideJob?.start()
    }

    /**
     * Wires the overlay. Taps either toggle the overlay or re-enable the built-in controls. The
     * buttons drive the player, and the seek bar works in whole seconds that onTime keeps in sync.
     */
    private fun setupCustomVideoControls() {
        val gestureDetector = GestureDetectorCompat(this, object : GestureDetector.SimpleOnGestureListener() {
            // With built-in controls active, a confirmed single tap only re-asserts them;
            // otherwise it shows or hides the overlay.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (controlsEnabled) {
                    findViewById<JWPlayerView>(R.id.video_player).controls = true
                } else {
                    toggleControlsState()
                }
                return true
            }
        })

        findViewById<ConstraintLayout>(R.id.video_player_controls).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(event)
                if (controlsEnabled) {
                    // While the player's own controls are active, swallow a touch that follows the previous one within 600 ms
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val sinceLastTouch = System.currentTimeMillis() - lastTouchTime
                        lastTouchTime = System.currentTimeMillis()
                        if (sinceLastTouch < 600) return true
                    }
                }
                // Returning false while built-in controls are active leaves the event unconsumed,
                // so the player underneath receives it.
                return !controlsEnabled
            }
        })

        findViewById<ImageView>(R.id.video_control_play).setOnClickListener {
            togglePlayback()
        }
        // Seeks to position 0.0, i.e. restarts the current item from the beginning.
        findViewById<ImageView>(R.id.video_control_replay).setOnClickListener { findViewById<JWPlayerView>(R.id.video_player).seek(0.0) }
        findViewById<ImageView>(R.id.video_control_volume).setImageResource(if (AppPreferences.isVideoPlayAudio) R.drawable.ic_volume else R.drawable.ic_volume_off)
        findViewById<ImageView>(R.id.video_control_volume).setOnClickListener {
            // The preference is set to the old mute state because unmuting means audio should
            // play. For example, a muted player stores true and is then unmuted.
            val isMuted = findViewById<JWPlayerView>(R.id.video_player).mute
            AppPreferences.isVideoPlayAudio = isMuted
            findViewById<JWPlayerView>(R.id.video_player).mute = !isMuted
        }
        // Apply mute changes published by the rest of the app
        launch {
            for (muted in AdBannerFragment.muteEvents.openSubscription()) {
                findViewById<JWPlayerView>(R.id.video_player).mute = muted
            }
        }
        // The duration is usually not known yet at setup; onTime overwrites this label once the
        // player reports it.
        findViewById<TextView>(R.id.video_control_duration_total).text =
            formatDuration(findViewById<JWPlayerView>(R.id.video_player).duration)
        findViewById<AppCompatSeekBar>(R.id.video_control_seek).run {
            progress = 0
        }
        findViewById<AppCompatSeekBar>(R.id.video_control_seek)
            .setOnSeekBarChangeListener(
                object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        // Cancelling the hide timer keeps the overlay on screen for the whole
                        // drag.
                        seeking = true
                        hideJob?.cancel()
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        seeking = false
                        // The progress is in seconds because onTime sets max and progress from the
                        // player's duration and position.
                        findViewById<JWPlayerView>(R.id.video_player).seek(seekBar.progress.toDouble())
                        // Restarts the auto-hide cycle only while content is playing; a paused
                        // overlay stays up.
                        if (playing) showControls(true)
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }
                })
        findViewById<ImageView>(R.id.video_close).run {
            setOnClickListener { finish() }
        }
    }

    /**
     * Must run before loadPlayerWithAd so that setup, play and ad events from the first load reach
     * this activity.
     */
    private fun registerPlayerListeners() {
        findViewById<JWPlayerView>(R.id.video_player).run {
            addQueueListener(this@VideoPlayerActivity)
            addWatchListener(this@VideoPlayerActivity)
            addBreakListener(this@VideoPlayerActivity)
            addErrorListener(this@VideoPlayerActivity)
            addPlaylistListener(this@VideoPlayerActivity)
            addSetupListener(this@VideoPlayerActivity)
            addMuteListener(this@VideoPlayerActivity)
            addLevelListener(this@VideoPlayerActivity)
            addBufferListener(this@VideoPlayerActivity)
            addQualityListener(this@VideoPlayerActivity)
            addPauseListener(this@VideoPlayerActivity)
            addPlayListener(this@VideoPlayerActivity)
            addIdleListener(this@VideoPlayerActivity)
            addFrameListener(this@VideoPlayerActivity)
            addRateListener(this@VideoPlayerActivity)
            addTimeListener(this@VideoPlayerActivity)
            addSeekListener(this@VideoPlayerActivity)
            addCompleteListener(this@VideoPlayerActivity)

        }
    }

    private fun setupPlayer() {
        setupCustomVideoControls()
        registerPlayerListeners()
    }

    /**
     * Fades the overlay in over 600 ms, making the controls visible at the start. When the fade
     * ends, it either starts the two-second hide timer or cancels a pending one, depending on
     * hideAfterDelay and hideDeferred.
     */
    private fun showControls(hideAfterDelay: Boolean) {
        if (isFinishing) return
        controlsShown = true
        ViewCompat.animate(findViewById(R.id.video_player_controls)).run {
            alpha(1f)
            withStartAction(Runnable {
                setControlsVisible(true)
            })
            withEndAction {
                if (!isFinishing) {
                    if (!hideAfterDelay || hideDeferred) {
                        if (hideJob?.isActive == true) hideJob?.cancel()
                    } else {
                        startHideTimer()
                    }
                }

            }
            setDuration(600)
            start()
        }
    }

    private fun stopPlayer() = findViewById<JWPlayerView>(R.id.video_player)?.stop()

    private fun toggleControlsState() {
        controlsShown = !controlsShown
        // Auto-hide is requested only while content plays and the overlay, not the built-in
        // controls, is active.
        if (controlsShown) showControls(playing && !controlsEnabled) else hideControls()
    }

    /**
     * After an error the player is rebuilt from scratch. Otherwise PLAYING pauses, and PAUSED or
     * COMPLETE plays; buffering, idle and other states are ignored.
     */
    private fun togglePlayback() {
        when {
            hasError -> loadPlayerWithAd()
            else -> findViewById<JWPlayerView>(R.id.video_player).let {
                when {
                    it.state == PlayerState.PLAYING -> it.pause()
                    it.state == PlayerState.PAUSED || it.state == PlayerState.COMPLETE -> it.play()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Shows the spinner and the overlay with no auto-hide while the player queues, and keeps
     * built-in controls off.
     */
    override fun onQueue(adPlayEvent: QueueEvent?) {
        findViewById<ProgressBar>(R.id.video_player_progress)?.visible()
        findViewById<JWPlayerView>(R.id.video_player).controls = false
        showControls(false)
    }

    /**
     * Hands control back to the overlay.
     */
    override fun onWatch(adBreakEndEvent: WatchEvent?) {
        setPlayerControlsEnabled(false)
    }

    /**
     * Switches to the player's built-in controls and hides the overlay.
     */
    override fun onBreak(adBreakStartEvent: BreakEvent?) {
        setPlayerControlsEnabled(true)
    }

    /**
     * Leaves the overlay up with a black background and an error view. Tapping that view restores
     * the background and reloads; the play button does the same through hasError.
     */
    override fun onError(errorEvent: ErrorEvent?) {
        hasError = true
        playing = false
        showControls(false)
        showErrorSnackBar(findViewById<FrameLayout>(R.id.video_player_root), getString(R.string.video_error_playback))
        findViewById<TextView>(R.id.video_error_layout).run {
            visible()
        }
        findViewById<ConstraintLayout>(R.id.video_player_controls).setBackgroundColor(Color.BLACK)
        findViewById<TextView>(R.id.video_error_layout).setOnClickListener {
            findViewById<TextView>(R.id.video_error_layout).gone()
            findViewById<ConstraintLayout>(R.id.video_player_controls).setBackgroundResource(R.color.video_overlay)
            loadPlayerWithAd()
        }
    }

    override fun onPlaylist(playlistEvent: PlaylistEvent?) {
        setPlayerControlsEnabled(false)
    }

    /**
     * Keeps built-in controls off after setup unless an event has already enabled them.
     */
    override fun onSetup(setupErrorEvent: SetupEvent?) {
        if (!controlsEnabled) {
            findViewById<JWPlayerView>(R.id.video_player).controls = false
        }
    }

    /**
     * A null event is treated as unmuted and shows the volume-on icon.
     */
    override fun onMute(muteEvent: MuteEvent?) {
        findViewById<ImageView>(R.id.video_control_volume)?.run {
            setImageResource(if (muteEvent?.mute == true) R.drawable.ic_volume_off else R.drawable.ic_volume)
        }
        Analytics.instance.logEvent("video_zvuk")
    }

    override fun onLevel(levelsEvent: LevelEvent?) {
        setPlayerControlsEnabled(true)
    }

    /**
     * Same handling as onQueue: spinner visible, built-in controls off, overlay shown without
     * auto-hide.
     */
    override fun onBuffer(bufferEvent: BufferEvent?) {
        findViewById<ProgressBar>(R.id.video_player_progress)?.visible()
        findViewById<JWPlayerView>(R.id.video_player).controls = false
        showControls(false)
    }

    override fun onQuality(levelEvent: QualityEvent?) {
        setPlayerControlsEnabled(true)
    }

    /**
     * Player pause event, distinct from the activity lifecycle onPause below. The overlay stays
     * visible and shows the play icon.
     */
    override fun onPause(pauseEvent: PauseEvent?) {
        playing = false
        showControls(false)
        findViewById<JWPlayerView>(R.id.video_player).controls = false
        findViewById<ImageView>(R.id.video_control_play)?.setImageResource(R.drawable.ic_play)
        findViewById<ProgressBar>(R.id.video_player_progress)?.gone()
        Analytics.instance.logEvent("mondo_video_pause")
    }

    /**
     * The overlay shows with auto-hide, so it fades out two seconds after its 600 ms fade-in ends
     * unless the user interacts.
     */
    override fun onPlay(playEvent: PlayEvent?) {
        playing = true
        showControls(true)
        findViewById<JWPlayerView>(R.id.video_player).controls = false
        findViewById<ImageView>(R.id.video_control_play)?.setImageResource(R.drawable.ic_pause)
        findViewById<ProgressBar>(R.id.video_player_progress)?.gone()
        Analytics.instance.logEvent("mondo_video_play")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why the fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val v = intent.getParcelableExtra<Video?>("video")
        // Without a video the activity closes before inflating its layout, which is why the
        // lifecycle methods use null-safe view lookups.
        if (v == null) {
            finish()
            return
        }
        video = v
        adsUrl = intent.getStringExtra("adsUrl")
        setContentView(R.layout.activity_video_player)
        setupPlayer()
        loadPlayerWithAd()
    }

    /**
     * The hide job is cancelled so hideControls cannot run after destruction. Listeners are
     * removed before stop(), so any state change the player reports while stopping, such as an
     * idle state that onIdle would route to onError, does not reach this activity.
     */
    override fun onDestroy() {
        hideJob?.cancel()
        unregisterPlayerListeners()
        stopPlayer()
        findViewById<JWPlayerView>(R.id.video_player)?.onDestroy()
        super.onDestroy()
    }

    /**
     * Forwards the activity lifecycle to the player view; onResume, onStart and onStop below do
     * the same.
     */
    override fun onPause() {
        findViewById<JWPlayerView>(R.id.video_player)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<JWPlayerView>(R.id.video_player)?.onResume()
    }

    override fun onStart() {
        super.onStart()
        findViewById<JWPlayerView>(R.id.video_player)?.onStart()
    }

    override fun onStop() {
        super.onStop()
        findViewById<JWPlayerView>(R.id.video_player)?.onStop()
    }

    /**
     * Every idle state is handled exactly like a playback error, including the snackbar and the
     * retry view.
     */
    override fun onIdle(idleEvent: IdleEvent?) {
        onError(null)
    }

    override fun onFrame(event: FrameEvent?) {
        setPlayerControlsEnabled(true)
    }

    override fun onRate(errorEvent: RateEvent?) {
        setPlayerControlsEnabled(false)
    }

    /**
     * Duration and position arrive as seconds and are truncated for the seek bar. For example, a
     * duration of 93.8 sets max to 93. Labels use the untruncated value through formatDuration.
     */
    override fun onTime(timeEvent: TimeEvent?) {
        timeEvent?.duration?.let {
            findViewById<AppCompatSeekBar>(R.id.video_control_seek)?.max = it.toInt()
            findViewById<TextView>(R.id.video_control_duration_total)?.text = formatDuration(it)
        }
        timeEvent?.position?.let {
            // The thumb is not moved while the user drags it, but the current-time label still
            // updates.
            if (!seeking) findViewById<AppCompatSeekBar>(R.id.video_control_seek)?.progress = it.toInt()
            findViewById<TextView>(R.id.video_control_duration_current)?.text = formatDuration(it)
        }
    }

    override fun onSeek(seekEvent: SeekEvent?) {
        // Shows the seek target immediately instead of waiting for the next time event; a null
        // event clears the label.
        findViewById<TextView>(R.id.video_control_duration_current)?.text = seekEvent?.let { formatDuration(it.offset) }
    }

    /**
     * Reaching the end of the content closes the player after logging the event.
     */
    override fun onComplete(completeEvent: CompleteEvent?) {
        Analytics.instance.logEvent("mondo_video_end")
        finish()
    }
}
