/*
 * Drives MainActivity the way a card reader would, using Kiosk's process start and key typing, and
 * checks three outcomes: the start screen, a known member code leading to the other installed app
 * with a session end scheduled, and refusal of unknown or empty codes. Each test begins a fresh
 * process in @Before. The main looper is paused, so timing is moved forward either in fixed
 * idleFor steps or by Kiosk.await, which also lets real threads run.
 */
package cloud.syvivo.jgolf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import cloud.syvivo.jgolf.work.NotifyWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KioskTest {
    private Context app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = Kiosk.startProcess();
        // The package manager supplies the launcher intent as on a device, so the manifest's
        // launcher entry is tested, not only the class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsLogoAndCardButtons() {
        assertTrue(app instanceof JGolfApplication);
        assertEquals(View.VISIBLE, main.ivLogo.getVisibility());
        assertEquals(1f, main.ivLogo.getAlpha(), 0f);
        assertEquals("Member", main.btnMember.getText().toString());
        assertEquals(View.VISIBLE, main.btnVisitor.getVisibility());
        assertEquals("Visitor", main.btnVisitor.getText().toString());
    }

    @Test
    public void memberPinStartsSessionAndSkyTrak() throws Exception {
        Kiosk.type(main, "1111");
        // Three seconds of looper time is enough for the message to show. It is well short of the
        // 30 seconds it announces, so the activity must still be open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Mr Member John!\nYour session will start in 30 seconds.", main.tvMsg.getText().toString());
        assertEquals(View.VISIBLE, main.vgMessage.getVisibility());
        assertEquals(View.GONE, main.vgControl.getVisibility());
        assertFalse(main.isFinishing());

        // await also sleeps in real time, because leaving may wait on the app's own threads and
        // not only on the looper.
        Kiosk.await(main::isFinishing);
        Intent skyTrak = shadowOf(main).getNextStartedActivity();
        assertEquals("com.sporttrak.skytrak", skyTrak.getComponent().getPackageName());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(NotifyWork.class.getName()).get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // The session end is read as the latest task on the main looper. Anything under a minute
        // away counts as not yet posted, so polling continues. The expected value is 15 minutes,
        // within 1 s.
        long due = Kiosk.await(() -> {
            long delay = shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            return delay > 60_000 ? delay : null;
        });
        assertEquals(Duration.ofMinutes(15).toMillis(), due, 1000);
    }

    @Test
    public void unknownOrEmptyCodeIsRefused() throws Exception {
        for (String code : new String[] {"9999", ""}) {
            // Clearing the error first means each pass proves the message was set again for that
            // code, including the empty one, which types only Enter.
            main.tvErrorMsg.setText("");
            Kiosk.type(main, code);
            assertEquals("Sorry, we can't find your card info.", main.tvErrorMsg.getText().toString());
            assertEquals(View.VISIBLE, main.tvErrorMsg.getVisibility());
        }
        // After five more seconds the buttons are still up and no activity has started, so a
        // refusal neither leaves the screen nor launches anything.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, main.vgControl.getVisibility());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
