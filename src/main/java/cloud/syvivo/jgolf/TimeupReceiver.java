/*
 * Opens TimeupActivity on every broadcast it receives, whatever the intent holds.
 */
package cloud.syvivo.jgolf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, TimeupActivity.class);
        // The receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
