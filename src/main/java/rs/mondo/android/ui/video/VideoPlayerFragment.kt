/*
 * Plays a news document's native video in a JW Player view with a custom overlay of controls, a
 * MotionLayout that collapses the player into a small bar, full-screen handling and a paged list
 * of related documents below it. onCreate reads the document and an ad URL, onViewCreated calls
 * setupUi to wire the controls and player listeners, and loadDocument fills the header, configures
 * the player and starts loading the related list through VideoViewModel. Player events move
 * between two modes: either the player's own controls or the custom overlay is shown, and the
 * playerActive flag records which. The flags controlsLocked (collapsed), isPlaying and fullScreen
 * decide how taps, rotation and the transition behave. Time events go into two conflated channels,
 * and coroutines read them to drive the seek bar and the time labels.
 */
package rs.mondo.android.ui.video

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.fragment_video_player.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.glide.GlideApp
import rs.mondo.android.glide.GlideRequestManager
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.NewsComponent
import rs.mondo.android.models.news.Video
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.resource.Resource
import rs.mondo.android.ui.AdBannerFragment
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.MainActivity
import rs.mondo.android.ui.comments.CommentsFragment
import rs.mondo.android.ui.error.showErrorSnackBar
import rs.mondo.android.ui.listeners.DocumentListener
import rs.mondo.android.ui.news.DocumentAdapter
import rs.mondo.android.util.DimensionUtils
import rs.mondo.android.util.TextFormatter
import rs.mondo.android.util.TutorialPrefs
import rs.mondo.android.util.formatDuration
import rs.mondo.android.util.gone
import rs.mondo.android.util.toRelativeTimeString
import rs.mondo.android.util.toggleVisibility
import rs.mondo.android.util.visible
import rs.mondo.android.widget.TutorialOverlay.TutorialPopup
import rs.mondobosna.android.R
import java.lang.ref.WeakReference

/**
 * The fragment is its own listener for every JW Player event it handles: attachPlayerEvents
 * registers each interface and removePlayerListeners unregisters the same set. The
 * DocumentListener callbacks come from the related-video list. The lint suppression covers the
 * touch listeners below, which consume events without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class VideoPlayerFragment : AdBannerFragment(),
    DocumentListener,
    QueueListener,
    WatchListener,
    BreakListener,
    ErrorListener,
    PlaylistListener,
    SetupListener,
    MuteListener,
    LevelListener,
    BufferListener,
    QualityListener,
    PauseListener,
    PlayListener,
    IdleListener,
    FrameListener,
    RateListener,
    TimeListener,
    SeekListener,
    CompleteListener {

    companion object {
        /**
         * The document is stored under the key "document", and onCreate reads it back from there.
         * A null document is accepted, but loadDocument then returns at once and nothing is
         * played.
         */
        fun newInstance(document: Document?): VideoPlayerFragment {
            val fragment = VideoPlayerFragment()
            val bundle = Bundle()
            bundle.putParcelable("document", document)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by onError and cleared when loadDocument finds a native video. While it is true,
     * togglePlayback reloads the document instead of pausing or playing.
     */
    private var playbackFailed = false
    private var document: Document? = null
    private var videoAdsUrl: String? = null
    /**
     * Time in milliseconds of the last ACTION_DOWN on the overlay while the player's own controls
     * are active. It is used to swallow quick repeated touches.
     */
    private var lastTouchTime = 0L

    /**
     * Holds the pages of related documents gathered so far. setupVideoList resets it for each
     * loaded document, and onComplete picks the next video to play from it.
     */
    private var relatedDocuments: List<Document>? = null
    private var videoListAdapter: DocumentAdapter? = null

    /**
     * The overlay state that toggleControls wants. It flips even while the player is collapsed,
     * where showControls and hideControls do nothing.
     */
    private var controlsVisible = true
    private var isPlaying = false
    /**
     * Once the tutorial has been shown, showControls never schedules auto-hiding again for the
     * life of this fragment.
     */
    private var tutorialShown = false

    /**
     * A capacity of -1 is Channel.CONFLATED, so each channel keeps only the newest value and hands
     * it to every new subscriber. That is why the collectors drop the first value they receive.
     */
    private val durationFlow = BroadcastChannel<Double?>(-1)
    private var durationJob: Job? = null
    private val progressFlow = BroadcastChannel<Double?>(-1)
    private var progressJob: Job? = null
    private var controlsHideJob: Job? = null
    /**
     * True while the player is collapsed to the small bar (the end state of the transition).
     * showControls and hideControls return early while it is set, and rotation does not switch to
     * full screen.
     */
    private var controlsLocked = false
    private var fullScreen = false
    /**
     * True while the player's own controls are in use and the custom overlay is hidden. It is set
     * only through updatePlayingState.
     */
    private var playerActive = false

    override lateinit var glideRequestManager: GlideRequestManager

    /**
     * Each access asks ViewModelProvider again, and for this fragment it returns the same instance
     * each time. getContent and loadNextPage therefore work on shared paging state.
     */
    private val videoViewModel: VideoViewModel
        get() {
            return ViewModelProvider(this)
                .get(VideoViewModel::class.java)
        }

    /**
     * A related document with a native video replaces the current video in place. Any other
     * document first collapses the player and is then opened through openDocument.
     */
    override fun openArticle(document: Document?) {
        if (document != null && document.hasNativeVideo()) {
            loadDocument(document)
        } else {
            lockControls()
            openDocument(document)
        }
    }

    /**
     * Shows the loading spinner, keeps the player's own controls off, and shows the overlay
     * without scheduling it to hide.
     */
    override fun onQueue(event: QueueEvent) {
        video_player_progress?.visible()
        video_player.setControls(false)
        showControls(false)
    }

    /**
     * Watch, Playlist and Rate events give control back to the custom overlay (playerActive
     * false). Break, Level, Quality and Frame events hand it to the player's own controls.
     */
    override fun onWatch(event: WatchEvent) {
        updatePlayingState(false)
    }

    override fun onBreak(event: BreakEvent) {
        updatePlayingState(true)
    }

    /**
     * onIdle also calls this, with a null event. The failure flag makes the play buttons reload
     * the document. A tap on the error layout puts back the overlay background and reloads the
     * same document, and that reload clears playbackFailed once a native video element is found.
     */
    override fun onError(event: ErrorEvent?) {
        playbackFailed = true
        isPlaying = false
        showControls(false)
        video_control_small_play?.setImageResource(android.R.drawable.ic_media_play)

        showErrorSnackBar(video_root, getString(R.string.video_error_playback))

        video_error_layout.visible()
        video_player_controls.setBackgroundColor(Color.BLACK)
        video_error_layout.setOnClickListener {
            video_error_layout.gone()
            video_player_controls.setBackgroundResource(R.color.video_overlay)
            loadDocument(document)
        }
    }

    override fun onPlaylist(event: PlaylistEvent) {
        updatePlayingState(false)
    }

    /**
     * After each setup, the player's own controls are turned off unless the player is currently
     * active.
     */
    override fun onSetup(event: SetupEvent) {
        if (!playerActive) {
            video_player.setControls(false)
        }
    }

    /**
     * The ad URL comes from the banner configured for the document's root and parent menu names.
     * If there is no banner, or no document, videoAdsUrl stays null. onViewCreated may also clear
     * it when the tutorial is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        document = arguments?.getParcelable("document")
        val banner = AppPreferences.getBannerInCategory(document?.rootMenuItemName,
            document?.parentMenuItemName
        )
        videoAdsUrl = banner?.videoAdsUrl
        glideRequestManager = GlideApp.with(this)
    }

    /**
     * The icon follows the event, so a null event shows audio on. The stored audio preference is
     * written by the sound button handler, not here.
     */
    override fun onMute(event: MuteEvent?) {
        video_control_sound?.setImageResource(
            if (event?.mute == true) R.drawable.ic_audio_off else R.drawable.ic_audio_on
        )
        Analytics.instance.logEvent("video_zvuk")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_video_player, container, false)

    /**
     * Hands control to the player's own controls and switches the small bar icon to pause.
     */
    override fun onLevel(event: LevelEvent) {
        updatePlayingState(true)
        video_control_small_play?.setImageResource(android.R.drawable.ic_media_pause)
    }

    /**
     * The coroutines are cancelled first, so none of them writes to views that are being torn
     * down. The player view is then detached from the transition, unregistered, stopped and
     * destroyed in that order.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        progressJob?.cancel()
        durationJob?.cancel()
        controlsHideJob?.cancel()
        video_root.setTransitionListener(null)
        removePlayerListeners()
        stopPlayer()
        video_player?.onDestroy()
    }

    /**
     * Hides the spinner, keeps the player's own controls off and shows the overlay without
     * auto-hiding.
     */
    override fun onBuffer(event: BufferEvent) {
        video_player_progress?.gone()
        video_player.setControls(false)
        showControls(false)
    }

    /**
     * Hands control to the player's own controls and switches the small bar icon to play.
     */
    override fun onQuality(event: QualityEvent) {
        updatePlayingState(true)
        video_control_small_play?.setImageResource(android.R.drawable.ic_media_play)
    }

    /**
     * Paused playback shows the overlay with showControls(false), so it stays on screen instead of
     * fading after 2 seconds. Both play icons switch back to play.
     */
    override fun onPause(event: PauseEvent) {
        isPlaying = false
        showControls(false)
        video_player.setControls(false)
        video_control_play?.setImageResource(R.drawable.ic_play_top)
        video_control_small_play?.setImageResource(android.R.drawable.ic_media_play)
        video_player_progress?.gone()
        Analytics.instance.logEvent("mondo_video_pause")
    }

    /**
     * Passing true to showControls fades the overlay in and then schedules it to hide 2 seconds
     * later, unless the tutorial has been shown.
     */
    override fun onPlay(event: PlayEvent) {
        isPlaying = true
        showControls(true)
        video_player.setControls(false)
        video_control_play?.setImageResource(R.drawable.ic_pause_top)
        video_control_small_play?.setImageResource(android.R.drawable.ic_media_pause)
        video_player_progress?.gone()
        Analytics.instance.logEvent("mondo_video_play")
    }

    fun isPlayerActive(): Boolean = playerActive

    /**
     * When the player is expanded, landscape enters full screen and portrait leaves it. When the
     * player is collapsed, only tablets react, by narrowing the container to the small-layout
     * width in landscape and using the full width in portrait. Exceptions from this resize are
     * ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!controlsLocked) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }
        } else if (DimensionUtils.isTablet()) {
            try {
                video_player_container.layoutParams.width =
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        resources.getDimensionPixelSize(R.dimen.video_player_small_layout_width)
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * An idle event is handled like a playback error.
     */
    override fun onIdle(event: IdleEvent) {
        onError(null)
    }

    fun isFullScreen(): Boolean = fullScreen

    override fun onFrame(event: FrameEvent) {
        updatePlayingState(true)
    }

    /**
     * Each lifecycle callback below is forwarded to the player view. The ?. call skips it when the
     * layout has no player view.
     */
    override fun onPause() {
        super.onPause()
        video_player?.onPause()
    }

    fun isControlsLocked(): Boolean = controlsLocked

    override fun onRate(event: RateEvent) {
        updatePlayingState(false)
    }

    /**
     * The flag is set before the transition starts. Note that onTransitionChange clears it again
     * while progress is still under 0.5, and onTransitionCompleted sets it back once progress
     * reaches 1.
     */
    fun lockControls() {
        controlsLocked = true
        video_root.transitionToEnd()
    }

    /**
     * The next page arrives through the LiveData that observeRelatedVideos is already observing,
     * and it is appended there.
     */
    override fun onLoadMore() {
        videoViewModel.loadNextPage()
    }

    /**
     * offer never suspends on a conflated channel; it replaces any value not yet read. A null
     * event sends null, which the collectors show as 0 on the seek bar and as a null label.
     */
    override fun onTime(event: TimeEvent?) {
        durationFlow.offer(event?.duration)
        progressFlow.offer(event?.position)
    }

    /**
     * Shows the seek target straight away, before the next time event updates the label.
     */
    override fun onSeek(event: SeekEvent?) {
        video_control_duration_current?.text = event?.offset?.let { formatDuration(it) }
    }

    /**
     * A Gemius page view is sent on every resume, not just the first one.
     */
    override fun onResume() {
        super.onResume()
        video_player?.onResume()
        Analytics.instance.sendGemiusPageView()
    }

    override fun onStart() {
        super.onStart()
        video_player?.onStart()
    }

    override fun onStop() {
        super.onStop()
        video_player?.onStop()
    }

    /**
     * Resets the controls like onPause, then autoplays the first related document that has a
     * native video. loadDocument rebuilds the related list for that document.
     */
    override fun onComplete(event: CompleteEvent) {
        isPlaying = false
        showControls(false)
        video_player.setControls(false)
        video_control_play?.setImageResource(R.drawable.ic_play_top)
        video_control_small_play?.setImageResource(android.R.drawable.ic_media_play)
        video_player_progress?.gone()
        Analytics.instance.logEvent("mondo_video_end")

        relatedDocuments?.let {
            it.firstOrNull { it.hasNativeVideo() }?.let {
                loadDocument(it)
            }
        }
    }

    /**
     * On the first run of the video tutorial, videoAdsUrl is cleared, so every player this
     * fragment sets up gets a null ad URL. tutorialShown also turns off auto-hiding. The popup
     * highlights 120 dp and appears after 400 ms. If the view is created in landscape, it starts
     * in full screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (TutorialPrefs.shouldShowOnce(requireActivity(), TutorialPrefs.getVideoType())) {
            videoAdsUrl = null
            tutorialShown = true
            TutorialPopup(requireActivity(), TutorialPrefs.getVideoType()).apply {
                withLayout(R.layout.tutorial_video)
                addHighlight(DimensionUtils.dpToPxFloat(requireContext(), 120))
                withDelay(400)
                show()
            }
        }
        setupUi(document)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen()
        }
    }

    /**
     * Called from the transition callbacks to keep the flag in line with where the MotionLayout
     * rests.
     */
    fun setControlsLocked(locked: Boolean) {
        controlsLocked = locked
    }

    /**
     * Returns when the layout has no player view. The fullScreen guard makes repeated calls do
     * nothing, so the analytics event is logged once per entry into full screen.
     */
    private fun enterFullScreen() {
        video_player ?: return

        if (!fullScreen) {
            fullScreen = true
            video_player_container.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            video_control_fullscreen.setImageResource(R.drawable.ic_exit_fullscreen)

            hideSystemUi(activity?.window?.decorView)
            Analytics.instance.logEvent("mondo_video_full_screen")
        }
    }

    /**
     * Restores the container height from the video_player_height dimension and shows the system
     * bars again.
     */
    fun exitFullScreen() {
        video_player ?: return

        if (fullScreen) {
            fullScreen = false
            video_player_container.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.video_player_height)
            video_control_fullscreen.setImageResource(R.drawable.ic_fullscreen)

            showSystemUi(activity?.window?.decorView)
        }
    }

    /**
     * Immersive sticky mode hides the status and navigation bars. A swipe shows them only for a
     * moment, and layout stays as if they were hidden.
     */
    @SuppressLint("InlinedApi")
    private fun hideSystemUi(view: View?) {
        view?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE
    }

    /**
     * Assigning only LAYOUT_STABLE clears every flag set by hideSystemUi.
     */
    private fun showSystemUi(view: View?) {
        view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * The controls and listeners are wired before loadDocument, and the transition listener is set
     * before loadDocument calls transitionToStart, so that first transition is handled like any
     * other.
     */
    private fun setupUi(document: Document?) {
        setupCustomVideoControls()
        setupTopControls()
        attachPlayerEvents()

        video_root?.setTransitionListener(object : TransitionAdapter() {

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                start: Int,
                end: Int,
                progress: Float
            ) {
                // Any movement away from the expanded state while in full screen leaves full
                // screen first.
                if (isFullScreen() && progress > 0f) {
                    exitFullScreen()
                }
                // Dragging a collapsed player back below halfway unlocks it and shows the content
                // again. The overlay is made visible only when the player's own controls are not
                // in charge.
                if (isControlsLocked() && progress < 0.5f) {
                    if (!isPlayerActive()) {
                        setControlsAlpha(true)
                    }
                    video_coordinator.visible()
                    setControlsLocked(false)
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // The player counts as locked only when it rests fully collapsed (progress 1).
                // Resting anywhere else unlocks it, and a phone in landscape then goes back to
                // full screen.
                setControlsLocked(motionLayout != null && motionLayout.progress == 1f)
                if (isControlsLocked()) {
                    setControlsAlpha(false)
                    video_coordinator.gone()
                } else {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !DimensionUtils.isTablet()) {
                        enterFullScreen()
                    }
                }
            }
        })

        loadDocument(document)
    }

    private fun setupCustomVideoControls() {
        val tapGestureDetector = GestureDetectorCompat(requireContext(), object :
            GestureDetector.SimpleOnGestureListener() {
            // When the player's own controls are active, a tap brings them up. Otherwise the tap
            // toggles the custom overlay. The content below is shown again unless the player is
            // collapsed.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (isPlayerActive()) {
                    video_player.setControls(true)
                } else {
                    toggleControls()
                }

                if (!isControlsLocked()) {
                    video_coordinator.run {
                        this.alpha = 1f
                        visible()
                    }
                }
                return true
            }
        })

        video_player_controls
            .setOnTouchListener(object : View.OnTouchListener {
                // Each touch is forwarded to the MotionLayout first, so a drag can collapse the
                // player, and then to the tap detector. The event is consumed while the overlay is
                // in charge. Otherwise it passes through to the player underneath.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    video_root.callSuperOnTouchEvent(event)
                    tapGestureDetector.onTouchEvent(event)
                    if (isPlayerActive()) {
                        // A second touch within 600 ms is consumed here
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // Example: a down at 1000 ms and another at 1400 ms give 400, which is
                            // under 600, so the second touch is consumed. lastTouchTime is updated
                            // even for a consumed touch, so a third quick touch is consumed too.
                            val time = System.currentTimeMillis() - lastTouchTime
                            lastTouchTime = System.currentTimeMillis()
                            if (time < 600L) {
                                return true
                            }
                        }
                    }
                    return !isPlayerActive()
                }
            })

        video_control_play.setOnClickListener { togglePlayback() }
        // Collapses the player and keeps its own controls off while it is small.
        video_control_minimize.setOnClickListener {
            lockControls()
            video_player.setControls(false)
        }
        video_control_fullscreen.setOnClickListener { toggleFullScreen() }

        video_control_replay.setOnClickListener {
            video_player.seek(0.0)
        }
        // The icon starts from the stored preference. A click flips the player's current mute,
        // stores the new audio choice and broadcasts it on the shared muteEvents channel. The
        // player is muted only by the collector below, not by this handler.
        video_control_sound.setImageResource(if (!AppPreferences.isVideoPlayAudio) R.drawable.ic_audio_off else R.drawable.ic_audio_on)
        video_control_sound.setOnClickListener {
            val mute = !video_player.mute
            AppPreferences.isVideoPlayAudio = !mute
            AdBannerFragment.muteEvents.offer(mute)
        }

        // Collects mute changes from the channel shared through AdBannerFragment and applies each
        // one to this player.
        launch {
            for (mute in AdBannerFragment.muteEvents.openSubscription()) {
                video_player.setMute(mute)
            }
        }

        video_control_duration_total.text = formatDuration(video_player.duration)
        video_control_seek.progress = 0
        video_control_seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // While the thumb is being dragged, the progress and duration collectors and any
            // pending hide are stopped, so time events do not move the thumb away from the user's
            // finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progressJob?.cancel()
                durationJob?.cancel()
                controlsHideJob?.cancel()
            }

            // The collectors restart before the seek. Each drops the value already held in its
            // channel, so a stale position does not snap the thumb back. The seek bar uses whole
            // units of the same duration and position values that onTime receives, so the progress
            // is passed to seek unchanged.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                startProgressUpdates()
                startDurationUpdates()
                seekBar?.let {
                    video_player.seek(it.progress.toDouble())
                }

                if (isPlaying) {
                    showControls(true)
                }
            }

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }
        })
    }

    /**
     * Does nothing while collapsed or detached. It fades the overlay to full opacity over 600 ms
     * and makes each control visible at the start. At the end it either schedules hiding, or
     * cancels any pending hide so the overlay stays on screen.
     */
    private fun showControls(scheduleHiding: Boolean) {
        if (controlsLocked || !isAdded) {
            return
        }

        controlsVisible = true
        val animator = ViewCompat.animate(video_player_controls)
        animator
            .alpha(1f)
            .withStartAction {
                setControlsAlpha(true)
            }
            .withEndAction {
                if (isAdded) {
                    if (scheduleHiding && !tutorialShown) {
                        scheduleControlsHiding()
                    } else if (controlsHideJob?.isActive == true) {
                        controlsHideJob?.cancel()
                    }
                }
            }
            .setDuration(600L)
        animator.start()
    }

    /**
     * Does nothing while collapsed or detached. The fade to 0 takes 600 ms, and only at its end
     * are the individual controls hidden through setControlsAlpha(false).
     */
    private fun hideControls() {
        if (controlsLocked || !isAdded) {
            return
        }

        controlsVisible = false
        val animator = ViewCompat.animate(video_player_controls)
        animator
            .alpha(0f)
            .withEndAction {
                if (isAdded) {
                    setControlsAlpha(false)
                }
            }
            .setDuration(600L)
        animator.start()
    }

    /**
     * When the overlay is shown again, auto-hiding is scheduled only while playing and while the
     * custom overlay is in charge.
     */
    private fun toggleControls() {
        controlsVisible = !controlsVisible
        if (controlsVisible) {
            showControls(isPlaying && !playerActive)
        } else {
            hideControls()
        }
    }

    /**
     * Applies the state at once, without animation. The fades, the transition callbacks and
     * updatePlayingState all use it.
     */
    private fun setControlsAlpha(controlsVisible: Boolean) {
        video_player_controls.alpha = if (controlsVisible) 1f else 0f
        video_control_play?.toggleVisibility(controlsVisible)
        video_control_minimize?.toggleVisibility(controlsVisible)
        video_control_fullscreen?.toggleVisibility(controlsVisible)
        video_control_replay?.toggleVisibility(controlsVisible)
        video_control_seek?.toggleVisibility(controlsVisible)
        video_control_sound?.toggleVisibility(controlsVisible)
        video_control_duration_total?.toggleVisibility(controlsVisible)
        video_control_duration_current?.toggleVisibility(controlsVisible)
    }

    /**
     * Replaces durationJob with a new collector. A null duration sets the seek bar maximum to 0. A
     * duration of 125.7 gives a maximum of 125, while the label is formatted from 125.7. Any
     * exception, cancellation included, ends the loop quietly.
     */
    private fun startDurationUpdates() {
        durationJob = launch {
            try {
                val durations = durationFlow.openSubscription()
                // Drop the value already held by the channel before listening for updates
                if (!durations.isEmpty) {
                    durations.receive()
                }
                for (duration in durations) {
                    video_control_seek?.max = duration?.toInt() ?: 0
                    video_control_duration_total?.text = duration?.let { formatDuration(it) }
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Works like startDurationUpdates but for the position. For example, 42.9 puts the thumb at 42
     * and the label is formatted from 42.9.
     */
    private fun startProgressUpdates() {
        progressJob = launch {
            try {
                val positions = progressFlow.openSubscription()
                // Drop the value already held by the channel before listening for updates
                if (!positions.isEmpty) {
                    positions.receive()
                }
                for (progress in positions) {
                    video_control_seek?.progress = progress?.toInt() ?: 0
                    video_control_duration_current?.text = progress?.let { formatDuration(it) }
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * A null document is ignored. The document field is replaced before the search, so a document
     * without a native video element becomes the current one while the header, the player and the
     * list stay as they were. Only the first native video element is played.
     */
    fun loadDocument(document: Document?) {
        if (document == null) return

        this.document = document
        document.elements.firstOrNull { it.isNativeVideoType }?.video?.let { video ->
            val title = TextFormatter.formatTitle(document.title)
            video_title.text = title
            video_title_small.text = title
            video_category.text =
                getString(R.string.video_category_text, document.parentMenuItemName)
            video_date.text = document.displayDate?.toRelativeTimeString(requireContext())
            video_comments.text = "${document.commentsNumber}"

            // Archiving works only when the host activity is a BaseActivity.
            video_star.setOnClickListener {
                (activity as? BaseActivity)?.toggleArchive(document)
            }

            setupJwPlayer(video)
            setupVideoList()

            // Expands the player. The transition callbacks then unlock the controls, and clearing
            // playbackFailed re-enables normal pause and play.
            video_root.transitionToStart()
            video_appbar.setExpanded(true)
            playbackFailed = false
        }
    }

    /**
     * The ad uses the VAST client with videoAdsUrl, which may be null. The source is MP4 only when
     * the video is flagged as MP4 and its URL does not end in "m3u8". For example, "clip.m3u8"
     * flagged as MP4 is played as HLS, and a null URL also falls to HLS. The player autostarts,
     * starts muted unless audio is enabled in the preferences, and keeps its own controls off so
     * the overlay is used.
     */
    private fun setupJwPlayer(video: Video) {
        val advertisement = UrlAd(
            AdClient.VAST,
            videoAdsUrl
        )
        advertisement.setAdMessage(getString(R.string.video_ad_message))
        advertisement.setSkipMessage(getString(R.string.video_ad_skip_message))
        advertisement.setSkipText(getString(R.string.video_ad_skip))

        val playerSource = MediaSource(video.videoUrl)
        val videoUrl = video.videoUrl
        val type = if (video.isMp4Video() &&
            videoUrl != null &&
            !videoUrl.endsWith("m3u8")
        ) MediaType.MP4 else MediaType.HLS
        playerSource.setType(type)

        val playerSources = PlaylistItem()
        playerSources.setSources(arrayListOf(playerSource))

        val skinConfigBuilder = SkinConfig.Builder()
        skinConfigBuilder.setName("mondo")
        skinConfigBuilder.setUrl("file:///android_asset/jwplayer/player.css")
        val skinConfig = skinConfigBuilder.build()

        val playerConfigBuilder = PlayerConfig.Builder()
        playerConfigBuilder.setSkin(skinConfig)
        playerConfigBuilder.setAutostart(true)
        playerConfigBuilder.setPlaylist(arrayListOf(playerSources))
        playerConfigBuilder.setAdvertising(advertisement)
        playerConfigBuilder.setMute(!AppPreferences.isVideoPlayAudio)
        val playerConfig = playerConfigBuilder.build()
        playerConfig.setUseTextureView(true)

        video_player.setup(playerConfig)
        video_player.play()
        video_player.setControls(false)
    }

    /**
     * Without a web URL no related list is loaded. Observers are removed from the returned
     * LiveData before observing it, so loading again does not stack a second observer on it.
     */
    private fun observeRelatedVideos() {
        document?.webUrl?.let { url ->
            videoViewModel.getContent(url)?.apply { removeObservers(viewLifecycleOwner) }?.observe(viewLifecycleOwner, Observer<Resource<List<NewsComponent>>> { resource ->
                when (resource) {
                    is Resource.Progress -> {
                        if (resource.isLoading) {
                            video_list_progress.visible()
                        } else {
                            video_list_progress.gone()
                        }
                    }
                    is Resource.Success -> {
                        // When the last page has arrived, load-more is finished. Otherwise it is
                        // enabled again for the next page.
                        if (!resource.hasMore) {
                            videoListAdapter?.finishLoadMore()
                        } else {
                            videoListAdapter?.setLoadMoreEnabled(true)
                        }

                        val components = resource.data
                        if (components != null) {
                            // The first comment component supplies the comment URLs and makes the
                            // comments button appear. A tap collapses the player and replaces any
                            // CommentsFragment already in the container, so only one is shown at a
                            // time.
                            components.firstOrNull { it.isCommentComponent }?.nextUrls?.let { urls ->
                                document?.commentUrls = urls
                                video_comments.visible()
                                video_comments.setOnClickListener {
                                    if (!isControlsLocked()) {
                                        lockControls()
                                    }

                                    val container =
                                        (activity as? BaseActivity)?.fragmentContainerId

                                    if ((container != null) && (parentFragmentManager.findFragmentById(container) is CommentsFragment)) {
                                        parentFragmentManager.popBackStack()
                                    }

                                    showFragment(CommentsFragment.newInstance(document ?: return@setOnClickListener))
                                }
                            }

                            // Each component contributes its own document, or else the first of
                            // its list. Components with neither are skipped, and the order is kept
                            // for autoplay. Each page is appended to the list shown.
                            relatedDocuments = relatedDocuments.orEmpty() + components.mapNotNull {
                                (it.document ?: it.documents?.firstOrNull())
                            }.toList()
                            // The adapter gets a mutable copy, so the accumulated list itself is
                            // not changed through the adapter.
                            videoListAdapter?.setDocuments(relatedDocuments?.toMutableList())
                        } else {
                            // A success without data clears the list and stops the loading
                            // indicator, as a failure does.
                            videoListAdapter?.setLoading(false)
                            videoListAdapter?.setDocuments(null)
                        }
                    }

                    is Resource.Failure -> {
                        videoListAdapter?.setLoading(false)
                        videoListAdapter?.setDocuments(null)
                    }
                }
            })
        }
    }

    /**
     * When the player is expanded, exactly one set of controls is active. For example, active true
     * gives the player's own controls on and the overlay at alpha 0. When collapsed, both are off
     * whatever the value of active.
     */
    fun updatePlayingState(active: Boolean) {
        playerActive = active
        video_player.setControls(playerActive && !controlsLocked)
        setControlsAlpha(!playerActive && !controlsLocked)
    }

    /**
     * Any earlier collectors are cancelled before new ones start, so each channel has only one
     * collector driving the seek bar.
     */
    private fun attachPlayerEvents() {
        video_player.addQueueListener(this)
        video_player.addWatchListener(this)
        video_player.addBreakListener(this)
        video_player.addErrorListener(this)
        video_player.addPlaylistListener(this)
        video_player.addSetupListener(this)

        progressJob?.cancel()
        startProgressUpdates()

        durationJob?.cancel()
        startDurationUpdates()

        video_player.addMuteListener(this)
        video_player.addLevelListener(this)
        video_player.addBufferListener(this)
        video_player.addQualityListener(this)
        video_player.addPauseListener(this)
        video_player.addPlayListener(this)
        video_player.addIdleListener(this)
        video_player.addFrameListener(this)
        video_player.addRateListener(this)
        video_player.addTimeListener(this)
        video_player.addSeekListener(this)
        video_player.addCompleteListener(this)
    }

    /**
     * Unregisters the same listeners that attachPlayerEvents adds. It does nothing when the layout
     * has no player view.
     */
    private fun removePlayerListeners() {
        video_player?.let { player ->
            player.removeQueueListener(this)
            player.removeWatchListener(this)
            player.removeBreakListener(this)
            player.removeErrorListener(this)
            player.removePlaylistListener(this)
            player.removeSetupListener(this)
            player.removeMuteListener(this)
            player.removeLevelListener(this)
            player.removeBufferListener(this)
            player.removeQualityListener(this)
            player.removePauseListener(this)
            player.removePlayListener(this)
            player.removeIdleListener(this)
            player.removeFrameListener(this)
            player.removeRateListener(this)
            player.removeTimeListener(this)
            player.removeSeekListener(this)
            player.removeCompleteListener(this)
        }
    }

    private fun stopPlayer() {
        video_player.stop()
    }

    /**
     * A new adapter and an emptied list are set up for each loaded document, so pages from the
     * previous video are not mixed in.
     */
    private fun setupVideoList() {
        videoListAdapter = DocumentAdapter(WeakReference(this))
        relatedDocuments = null
        video_list.layoutManager = LinearLayoutManager(requireContext())
        video_list.adapter = videoListAdapter

        observeRelatedVideos()
    }

    private fun setupTopControls() {
        // Closing from the small bar stops playback and asks MainActivity to remove this fragment.
        // Nothing happens for any other host activity.
        video_control_small_close.setOnClickListener {
            removePlayerListeners()
            stopPlayer()
            (activity as? MainActivity)?.removeFragment(this@VideoPlayerFragment)
        }

        video_control_small_play.setOnClickListener { togglePlayback() }

        val tapGestureDetector = GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // A tap on the small bar expands the player and unlocks it. It schedules the overlay
            // to hide when playing with the overlay in charge, and brings up the player's own
            // controls when they are in charge.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                video_root?.run { transitionToStart() }
                if (isPlaying && !isPlayerActive()) {
                    scheduleControlsHiding()
                }
                setControlsLocked(false)
                if (isPlayerActive()) {
                    video_player.setControls(true)
                }
                return true
            }
        })

        video_small_bar
            .setOnTouchListener(object : View.OnTouchListener {
                // Drags are forwarded to the MotionLayout and taps to the detector. Every touch is
                // consumed.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    video_root.callSuperOnTouchEvent(event)
                    tapGestureDetector.onTouchEvent(event)
                    return true
                }
            })
    }

    /**
     * The previous hide job is cancelled, so only one timer is pending. The overlay fades out 2000
     * ms after the latest call.
     */
    private fun scheduleControlsHiding() {
        controlsHideJob?.cancel()
        controlsHideJob = launch(Dispatchers.Main) {
            delay(2000L)
            hideControls()
        }
        controlsHideJob?.start()
    }

    /**
     * After a failure, both play buttons reload the document. Otherwise PLAYING pauses, PAUSED or
     * COMPLETE plays, and any other state is ignored.
     */
    private fun togglePlayback() {
        if (playbackFailed) {
            loadDocument(document)
        } else {
            when {
                video_player.state == PlayerState.PLAYING ->
                    video_player.pause()

                video_player.state == PlayerState.PAUSED ||
                        video_player.state == PlayerState.COMPLETE ->
                    video_player.play()
            }
        }
    }

    private fun toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen()
        } else {
            enterFullScreen()
        }
    }
}
