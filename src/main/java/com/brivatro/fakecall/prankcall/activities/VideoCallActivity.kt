/*
 * Plays a fake video call. onCreate checks every view of the call layout and shows a face picture.
 * It then loads one of eight bundled videos chosen by the "santaPosition" extra, hooks the camera
 * preview to the camera provider future and wires the end, start and cut buttons to click
 * listeners. onStart launches RingtoneService once per instance, and endCall stops it, stops the
 * video and closes the screen. onPause stores the playback position that onResume seeks back to,
 * and showAdThenEnd uses a shared click counter to choose between an interstitial and
 * finishIfEnded.
 */
package com.brivatro.fakecall.prankcall.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ads.AdsHelper

import camera.CameraConfig

import com.ads.qtonz.admob.AppOpenManager
import com.appsflyer.internal.CameraPreviewBinder
import com.brivatro.fakecall.prankcall.MyApplication
import com.brivatro.fakecall.prankcall.R
import com.brivatro.fakecall.prankcall.services.RingtoneService
import com.brivatro.fakecall.prankcall.utills.BaseActivity

import counters.AdClickCounter

import databinding.ActivityVideoCallBinding

import listeners.VideoCallAdCallback
import listeners.VideoCallClickListener

import prefs.PrefsHelper

import utils.AppUtils

class VideoCallActivity : BaseActivity() {

    lateinit var binding: ActivityVideoCallBinding
    companion object {
        /**
         * Zero serves as the default for the intent extra, the starting call mode and the value
         * the shared click counter is reset to.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Only 101 and 102 let finishIfEnded close the activity; the default 0 leaves it open.
     */
    var callMode = DEFAULT_VALUE
    /**
     * Guards onStart so RingtoneService is started at most once per activity instance, even though
     * onStart runs again each time the screen returns to the foreground.
     */
    var ringtoneStarted = false

    /**
     * Set in onPause: the position in milliseconds if the video was playing, otherwise 0.
     */
    var savedPosition = 0
    /**
     * Tells onResume whether to seek and restart; it is true only between a pause that caught the
     * video playing and the next resume.
     */
    var wasPlaying = false
    /**
     * Index from the launching intent, 0 when the extra is absent; it names the face drawable and
     * selects the raw video in onCreate.
     */
    var santaPosition = 0

    /**
     * Stops the service that onStart started, then the video, then closes the activity; onDestroy
     * calls stopPlayback again, so exits that skip this method still release the player.
     */
    override fun endCall() {
        val stopServiceIntent = Intent(this, RingtoneService::class.java)
        stopService(stopServiceIntent)
        binding.videoView.stopPlayback()
        finish()
    }

    /**
     * Each call raises the shared counter by one. With a threshold of 3, the first two calls fall
     * through to finishIfEnded, and the third requests the interstitial and sets the count back to
     * zero.
     */
    fun showAdThenEnd() {
        // An interstitial is shown once the click count reaches the threshold
        AdClickCounter.getInstance().count++
        if (AdClickCounter.getInstance().count >= MyApplication.adClickThreshold) {
            // Marks the source of this interstitial in shared AppUtils state before the ad is
            // requested.
            AppUtils.adTrigger = "adClick"
            AdsHelper.getInstance().showInterstitial(this, MyApplication.interstitialPrimaryId, MyApplication.interstitialSecondaryId, VideoCallAdCallback(this, 1))
            // The reset follows the request directly, so the next threshold is counted from zero
            // whatever the ad callback reports.
            AdClickCounter.getInstance().count = DEFAULT_VALUE
        } else {
            finishIfEnded()
        }
    }
    /**
     * Any mode other than 101 or 102, including the default 0, returns without doing anything.
     */
    fun finishIfEnded() {
        when (callMode) {
            101 -> finish()
            102 -> finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView further down, because Android rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // These layout flags let the content draw behind the status bar, which is then made
        // transparent.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        window.statusBarColor = Color.TRANSPARENT
        val rootView = layoutInflater.inflate(R.layout.activity_video_call, null, false)
        // Every required view must be present; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val bannerView = AppUtils.findChildViewById(R.id.bannerView, rootView) ?: missingView(R.id.bannerView)
        val clRingingLayout = AppUtils.findChildViewById(R.id.clRingingLayout, rootView) as ConstraintLayout? ?: missingView(R.id.clRingingLayout)
        val clVideoLayout = AppUtils.findChildViewById(R.id.clVideoLayout, rootView) as ConstraintLayout? ?: missingView(R.id.clVideoLayout)
        val ivCallingFace = AppUtils.findChildViewById(R.id.ivCallingFace, rootView) as ImageView? ?: missingView(R.id.ivCallingFace)
        val ivCutCall = AppUtils.findChildViewById(R.id.ivCutCall, rootView) as ImageView? ?: missingView(R.id.ivCutCall)
        val ivEndCall = AppUtils.findChildViewById(R.id.ivEndCall, rootView) as ImageView? ?: missingView(R.id.ivEndCall)
        // The ivMute, ivSpeaker and tvSantaClaus lookups only check that these views exist; the
        // binding does not receive them.
        AppUtils.findChildViewById(R.id.ivMute, rootView) as ImageView? ?: missingView(R.id.ivMute)
        AppUtils.findChildViewById(R.id.ivSpeaker, rootView) as ImageView? ?: missingView(R.id.ivSpeaker)
        val ivStartCall = AppUtils.findChildViewById(R.id.ivStartCall, rootView) as ImageView? ?: missingView(R.id.ivStartCall)
        val previewView = AppUtils.findChildViewById(R.id.previewView, rootView) as PreviewView? ?: missingView(R.id.previewView)
        AppUtils.findChildViewById(R.id.tvSantaClaus, rootView) as TextView? ?: missingView(R.id.tvSantaClaus)
        val videoView = AppUtils.findChildViewById(R.id.videoView, rootView) as VideoView? ?: missingView(R.id.videoView)
        // The root cast throws ClassCastException unless the layout's top view is a
        // RelativeLayout.
        binding = ActivityVideoCallBinding(rootView as RelativeLayout, bannerView, clRingingLayout, clVideoLayout,
            ivCallingFace, ivCutCall, ivEndCall, ivStartCall, previewView, videoView)
        val bundleEvent = Bundle()
        MyApplication.logEvent(bundleEvent,"video_view")
        MyApplication.setupActivity(this)
        setContentView(binding.root)
        santaPosition = intent.getIntExtra("santaPosition", DEFAULT_VALUE)
        // The index picks the face drawable by name: position 3 looks up drawable video_santa_3,
        // while the switch below maps 3 to raw video_santa_4.
        val videoResourceName = "video_santa_" + santaPosition
        // getIdentifier returns 0 when no drawable has that name.
        val videoResourceId = resources.getIdentifier(videoResourceName, "drawable", packageName)
        binding.ivCallingFace.setImageResource(videoResourceId)
        // The camera preview is started once the camera provider is ready
        val cameraSelector = CameraConfig.selector
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread's executor once the provider future completes.
        cameraProviderFuture.addListener(CameraPreviewBinder(this, cameraProviderFuture, cameraSelector, 22),
            ContextCompat.getMainExecutor(this))
        // This default covers positions outside 0..7. Each case maps index n to raw
        // video_santa_(n+1), so 2 plays video_santa_3 and 9 falls back to video_santa_1.
        var videoUri = "android.resource://$packageName/${R.raw.video_santa_1}"
        when (santaPosition) {
            0 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_1}"
            1 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_2}"
            2 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_3}"
            3 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_4}"
            4 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_5}"
            5 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_6}"
            6 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_7}"
            7 -> videoUri = "android.resource://$packageName/${R.raw.video_santa_8}"
        }

        val uri = Uri.parse(videoUri)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(binding.videoView)
        // The controller is attached but set to GONE, so no playback controls are visible.
        mediaController.visibility = View.GONE
        binding.videoView.setMediaController(mediaController)
        // Only the source is set here; this method does not start playback.
        binding.videoView.setVideoURI(uri)
        // All three buttons use the same listener class, told apart only by the int passed along
        // with this activity.
        binding.ivEndCall.setOnClickListener(VideoCallClickListener(this, 0))
        binding.ivStartCall.setOnClickListener(VideoCallClickListener(this, 1))
        binding.ivCutCall.setOnClickListener(VideoCallClickListener(this, 2))
        // banner_schedule_call defaults to "1". A value of "0" hides the banner and "1" loads one
        // with a VideoCallAdCallback. Any other value leaves the banner view as laid out, with
        // nothing loaded.
        if(PrefsHelper.getInstance(this).getString("banner_schedule_call","1")=="0"){
            binding.bannerView.visibility = View.GONE
        }
        else if (PrefsHelper.getInstance(this).getString("banner_schedule_call","1")=="1") {
            AdsHelper.getInstance().loadBanner(this,MyApplication.bannerAdId,VideoCallAdCallback(this,0))
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        binding.videoView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        // The position is saved only while playing; a paused or finished video resets it to 0, so
        // onResume does nothing.
        val isPlaying: Boolean = binding.videoView.isPlaying
        if (isPlaying) {
            binding.videoView.pause()
            wasPlaying = true
            savedPosition = binding.videoView.currentPosition
        } else {
            wasPlaying = false
            savedPosition = 0
        }
    }


    override fun onResume() {
        super.onResume()

        // Check if video was playing before and resume from saved position
        if (wasPlaying) {
            binding.videoView.seekTo(savedPosition)
            binding.videoView.start()
            // Cleared so that a later resume without a new pause does not seek again.
            wasPlaying = false
        }
        // Publishes this activity as the current one in shared AppUtils state.
        AppUtils.currentActivity = this
        // aoa_resume_show defaults to true. True stores false in the AppOpenManager flag and false
        // stores true, so the flag is always the inverse of the preference.
        if (PrefsHelper.getInstance(this@VideoCallActivity).getBoolean("aoa_resume_show",true)) {
            AppOpenManager.e().l = false
        } else {
            AppOpenManager.e().l = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (!ringtoneStarted) {
            val serviceIntent = Intent(this, RingtoneService::class.java)
            startService(serviceIntent)
            ringtoneStarted = true
        }
    }
}
