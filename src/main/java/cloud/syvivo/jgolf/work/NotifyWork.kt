/*
 * A WorkManager worker that, when run, sends a TIMEUP broadcast addressed directly to
 * TimeupReceiver and then reports success.
 */
package cloud.syvivo.jgolf.work

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import cloud.syvivo.jgolf.TimeupReceiver

class NotifyWork(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        applicationContext.sendBroadcast(
            Intent(applicationContext, TimeupReceiver::class.java)
                .setAction("TIMEUP")
        )
        // Success is reported right after the broadcast is sent, so this work is not retried.
        return Result.success()
    }
}
