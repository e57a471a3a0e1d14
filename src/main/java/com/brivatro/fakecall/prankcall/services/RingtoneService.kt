/*
 * Plays the default ringtone from the first start of the service until the service is destroyed,
 * so stopping the service silences the call.
 */
package com.brivatro.fakecall.prankcall.services

import android.app.Service
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.IBinder

/**
 * Plays the device ringtone while the fake call rings; stopping the service stops the ringtone.
 */
class RingtoneService : Service() {

    var ringtone: Ringtone? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start while already ringing keeps the one ringtone rather than layering a
        // second.
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            ringtone?.play()
        }
        // The service is not restarted after its process is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        ringtone?.stop()
        super.onDestroy()
    }
}
