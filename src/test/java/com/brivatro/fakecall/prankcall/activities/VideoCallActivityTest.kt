/*
 * Drives the video call screen through Robolectric: ringing, answering and ending, the face and
 * clip chosen by position, the interstitial shown on every third end, banner visibility from
 * preferences, the ringtone service, and pausing the clip. The ad click counter, the ad trigger
 * and the last shown interstitial are static, so reset() clears them before every test. start()
 * builds and fully sets up the activity, passing santaPosition only when one is given. clip() and
 * face() turn the video URI and the face drawable into values that can be compared.
 */
package com.brivatro.fakecall.prankcall.activities

import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Looper
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import ads.AdsHelper
import androidx.camera.lifecycle.ProcessCameraProvider
import camera.CameraConfig
import com.ads.qtonz.admob.AppOpenManager
import com.brivatro.fakecall.prankcall.MyApplication
import com.brivatro.fakecall.prankcall.R
import com.brivatro.fakecall.prankcall.services.RingtoneService
import com.facebook.b_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import counters.AdClickCounter
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import utils.AppUtils

@RunWith(RobolectricTestRunner::class)
class VideoCallActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tests write keys here with commit(), so each value is stored before start() builds the
     * activity that reads it.
     */
    private val prefs = b_2.b(app).a
    private val ringtone = RingtoneService::class.java.name

    /**
     * These statics outlive any single activity, so a count left over from another test would
     * change when the interstitial appears.
     */
    @Before
    fun reset() {
        AdClickCounter.getInstance().count = 0
        AppUtils.adTrigger = null
        InterstitialAd.lastShown = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun start(pos: Int? = null) = Robolectric.buildActivity(VideoCallActivity::class.java,
        Intent(app, VideoCallActivity::class.java).apply { pos?.let { putExtra("santaPosition", it) } }).setup()
    /**
     * Builds the android.resource URI that the VideoView is expected to hold for a raw resource
     * id.
     */
    private fun clip(id: Int) = "android.resource://${app.packageName}/$id"
    /**
     * Returns the resource id the face drawable was created from, or 0 when no drawable is set.
     */
    private fun face(a: VideoCallActivity) = a.binding.ivCallingFace.drawable?.let { shadowOf(it).createdFromResId } ?: 0

    @Test
    fun callRingsShowsCameraAnswersAndEnds() {
        // Position 3 gives face video_santa_3 but clip video_santa_4, because the clip list is
        // offset by one from the face list.
        val a = start(3).get()
        val b = a.binding
        idle()
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("video_view") })
        assertTrue(a.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)
        assertSame(b.videoView, a.findViewById(R.id.videoView))
        assertEquals(R.drawable.video_santa_3, face(a))
        assertEquals(clip(R.raw.video_santa_4), shadowOf(b.videoView).videoURIString)
        // The clip is loaded but must not play before the call is answered.
        assertFalse(b.videoView.isPlaying)
        // The camera must be bound to this activity's lifecycle with the configured selector and
        // exactly one use case feeding previewView.
        val cam = ProcessCameraProvider.getInstance(a).get()
        assertSame(a, cam.lifecycleOwner)
        assertSame(CameraConfig.selector, cam.cameraSelector)
        assertSame(b.previewView, cam.useCases.single().provider)
        // The ringtone service starts while the call rings, and answering the call stops it.
        assertEquals(ringtone, shadowOf(app).nextStartedService.component!!.className)
        b.ivStartCall.performClick()
        assertEquals(ringtone, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(GONE, b.clRingingLayout.visibility)
        assertEquals(VISIBLE, b.clVideoLayout.visibility)
        assertTrue(b.videoView.isPlaying)
        b.ivEndCall.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun positionPicksFaceAndClip() {
        val faces = listOf(R.drawable.video_santa_0, R.drawable.video_santa_1, R.drawable.video_santa_2, R.drawable.video_santa_3,
            R.drawable.video_santa_4, R.drawable.video_santa_5, R.drawable.video_santa_6, R.drawable.video_santa_7)
        val clips = listOf(R.raw.video_santa_1, R.raw.video_santa_2, R.raw.video_santa_3, R.raw.video_santa_4,
            R.raw.video_santa_5, R.raw.video_santa_6, R.raw.video_santa_7, R.raw.video_santa_8)
        // Positions -1 and 8 are out of range: the face falls back to 0, meaning no drawable, and
        // the clip falls back to the first one. Leaving the extra out gives face 0.
        for (p in -1..8) {
            val a = start(p).get()
            assertEquals(faces.getOrElse(p) { 0 }, face(a))
            assertEquals(clip(clips.getOrElse(p) { clips[0] }), shadowOf(a.binding.videoView).videoURIString)
        }
        assertEquals(faces[0], face(start().get()))
    }

    @Test
    fun thirdEndShowsInterstitialThenEnds() {
        // With a threshold of 3, the first end leaves the activity running, the second finishes it
        // without an ad, and the third triggers the ad.
        assertEquals(3, MyApplication.adClickThreshold)
        val open = start().get()
        open.binding.ivEndCall.performClick()
        assertFalse(open.isFinishing)
        val cut = start().get()
        cut.binding.ivCutCall.performClick()
        assertTrue(cut.isFinishing)
        assertNull(AppUtils.adTrigger)
        val c = start()
        val ad = c.get()
        ad.binding.ivCutCall.performClick()
        assertEquals("adClick", AppUtils.adTrigger)
        // Reaching the threshold resets the counter to 0 and opens a loading dialog before the ad.
        assertEquals(0, AdClickCounter.getInstance().count)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && !ad.isFinishing)
        // After idle() the primary interstitial is shown in this activity, and the activity then
        // finishes and stops the ringtone.
        idle()
        assertEquals(MyApplication.interstitialPrimaryId, InterstitialAd.lastShown!!.adUnitId)
        assertSame(ad, InterstitialAd.lastShown!!.shownIn)
        assertTrue(ad.isFinishing)
        assertEquals(ringtone, shadowOf(app).nextStoppedService.component!!.className)
        // The loading dialog closes once 1500 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertFalse(dialog.isShowing)
        val next = start().get()
        next.binding.ivCutCall.performClick()
        // The next click only counts to 1 and opens no new dialog.
        assertEquals(1, AdClickCounter.getInstance().count)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // Not resumed when the ad arrives: it fails to show and the call ends.
        InterstitialAd.lastShown = null
        // A count of 2 makes the coming click the third one.
        AdClickCounter.getInstance().count = 2
        val bg = start()
        bg.get().binding.ivCutCall.performClick()
        bg.pause()
        idle()
        assertNull(InterstitialAd.lastShown)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(bg.get().isFinishing)
    }

    @Test
    fun interstitialFallsBackToSecondaryThenFails() {
        val a = start().get()
        val heard = mutableListOf<Any>()
        val cb = object : com.facebook.appevents.j_2() {
            override fun onAdClosed() { heard += "closed" }
            override fun g(error: AdError) { heard += error.code }
        }
        // An empty primary id falls back to the secondary id.
        AdsHelper.getInstance().showInterstitial(a, "", "secondary", cb)
        idle()
        assertEquals("secondary", InterstitialAd.lastShown!!.adUnitId)
        // When the secondary id is blank as well, the callback hears closed and then error code 1,
        // and the loading dialog is dismissed.
        AdsHelper.getInstance().showInterstitial(a, "", " ", cb)
        idle()
        assertEquals(listOf<Any>("closed", 1), heard)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun bannerFollowsPreference() {
        // A null or "1" schedule loads the banner and "0" hides it. Any other value, such as "2",
        // keeps the container visible but loads nothing into it.
        for (v in listOf(null, "1", "0", "2")) {
            prefs.edit().putString("banner_schedule_call", v).commit()
            val banner = start().get().binding.bannerView as ViewGroup
            idle()
            assertEquals(if (v == "0") GONE else VISIBLE, banner.visibility)
            val loaded = (banner.getChildAt(0) as AdView?)?.adUnitId
            assertEquals(if (v == null || v == "1") MyApplication.bannerAdId else null, loaded)
        }
    }

    @Test
    fun ringtoneServiceStartsOncePlaysAndStops() {
        val c = start()
        assertEquals(ringtone, shadowOf(app).nextStartedService.component!!.className)
        // Cycling through the lifecycle must not start the service a second time.
        c.pause().stop().restart().resume()
        assertNull(shadowOf(app).nextStartedService)
        c.get().endCall()
        assertEquals(ringtone, shadowOf(app).nextStoppedService.component!!.className)
        // The device has a ringtone and the ringer is not silent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
            ShadowMediaPlayer.MediaInfo(1000, 0))
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        // The service is started on its own so its ringtone can be inspected. Destroying the
        // service must stop playback.
        val s = Robolectric.buildService(RingtoneService::class.java).create().startCommand(0, 1)
        val r = s.get().ringtone!!
        assertTrue(r.isPlaying)
        s.destroy()
        assertFalse(r.isPlaying)
    }

    @Test
    fun pauseResumeKeepsClipAndSetsAppOpenFlag() {
        val c = start()
        val a = c.get()
        val v = a.binding.videoView
        // Before the call is answered, pausing and resuming keeps the clip stopped and records the
        // activity as the current one.
        c.pause().resume()
        assertFalse(v.isPlaying)
        assertSame(a, AppUtils.currentActivity)
        assertFalse(AppOpenManager.e().l)
        a.binding.ivStartCall.performClick()
        v.seekTo(1200)
        // The position at pause (1200 ms) must be restored on resume, even though the view is
        // moved back to 0 in between.
        c.pause()
        assertFalse(v.isPlaying)
        v.seekTo(0)
        // With aoa_resume_show set to false, resuming makes the flag checked below true.
        prefs.edit().putBoolean("aoa_resume_show", false).commit()
        c.resume()
        assertTrue(v.isPlaying)
        assertEquals(1200, v.currentPosition)
        assertTrue(AppOpenManager.e().l)
    }
}
