/*
 * One listener class serves the three call buttons, switching on kind. Answering and declining
 * both stop RingtoneService first, so the ringtone ends together with the ringing screen.
 */
package listeners

import android.content.Intent
import android.view.View

import com.brivatro.fakecall.prankcall.activities.VideoCallActivity
import com.brivatro.fakecall.prankcall.services.RingtoneService

/**
 * The call screen's buttons: kind 1 answers (the ringing stops and the clip plays), kind 2
 * declines while ringing and kind 0 ends the answered call; both ends go through showAdThenEnd.
 */
class VideoCallClickListener(val activity: VideoCallActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.showAdThenEnd()
            1 -> {
                activity.stopService(Intent(activity, RingtoneService::class.java))
                // callMode records the outcome: 101 once answered, 102 once declined. Kind 0
                // leaves it as it was.
                activity.callMode = 101
                activity.binding.clRingingLayout.visibility = View.GONE
                activity.binding.clVideoLayout.visibility = View.VISIBLE
                // The clip starts only once its layout has been made visible.
                activity.binding.videoView.start()
            }
            2 -> {
                activity.stopService(Intent(activity, RingtoneService::class.java))
                activity.callMode = 102
                activity.showAdThenEnd()
            }
        }
    }
}
