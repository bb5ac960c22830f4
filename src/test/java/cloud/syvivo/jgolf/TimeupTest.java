/*
 * Follows a visitor session to its end. After the card starts the other app, the main looper is
 * moved forward in two steps: nothing has started at 9 minutes, and the time-up screen has started
 * by 10. That screen then finishes after 3 seconds and returns to MainActivity with the ACTION
 * extra "MSG".
 */
package cloud.syvivo.jgolf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeupTest {
    @Test
    public void visitorSessionEndsWithTimeupScreenThenMainScreen() throws Exception {
        Application app = (Application) Kiosk.startProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Kiosk.type(main, "2222");
        Kiosk.await(main::isFinishing);
        assertEquals("com.sporttrak.skytrak", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Waits until a task more than a minute away is on the looper, which shows the session
        // timer has been posted.
        Kiosk.await(() -> shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 60_000);

        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        // The real-time second gives the app's own threads a chance to act on the moved clock
        // before the check that nothing started early.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent timeup = Kiosk.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(TimeupActivity.class.getName(), timeup.getComponent().getClassName());

        // Only create runs at first, so the text and the not-finishing state are checked before
        // start and resume. After those, 3 s of looper time is enough for the screen to finish.
        ActivityController<TimeupActivity> screen = Robolectric.buildActivity(TimeupActivity.class, timeup).create();
        assertEquals("Time is up!", screen.get().<TextView>findViewById(R.id.tvTimeup).getText().toString());
        assertFalse(screen.get().isFinishing());
        screen.start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.get().isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("MSG", back.getStringExtra("ACTION"));
    }
}
