/*
 * Opens the settings screen as staff would, with a long press on the logo, then checks what its
 * preferences change. The member card read by a new main screen, the two ways of closing, and the
 * Wi-Fi connect action with its toasts are covered. @Before leaves MainActivity stopped behind
 * SettingsActivity, so a test can restart and resume it and see whether it finishes itself.
 */
package cloud.syvivo.jgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The controller is kept rather than the activity, so the exit and quit tests can bring the
     * same MainActivity back to the front.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> settingsScreen;
    private SettingsActivity settings;
    private PreferenceFrag prefs;

    @Before
    public void longPressLogoOpensSettings() throws Exception {
        Kiosk.startProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().ivLogo.performLongClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        settingsScreen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings = settingsScreen.get();
        // The preference fragment is taken as the first fragment of the settings screen; the cast
        // fails if another fragment comes first.
        prefs = (PreferenceFrag) settings.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Keys are string resources, so lookups use the same key strings as the fragment.
     */
    private Preference pref(int key) {
        return prefs.findPreference(settings.getString(key));
    }

    @Test
    public void changedMemberCardIsReadByNextMainScreen() {
        ((EditTextPreference) pref(R.string.pref_member)).setText("Ms New Member,3333,20");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Kiosk.type(next, "1111");
        assertEquals(View.VISIBLE, next.tvErrorMsg.getVisibility());
        Kiosk.type(next, "3333");
        assertEquals("Ms New Member!\nYour session will start in 30 seconds.", next.tvMsg.getText().toString());
    }

    @Test
    public void cardWithoutMinutesIsSkipped() {
        ((EditTextPreference) pref(R.string.pref_member)).setText("Ms New Member,3333");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Kiosk.type(next, "2222");
        assertEquals("Mr Visitor John!\nYour session will start in 30 seconds.", next.tvMsg.getText().toString());
    }

    @Test
    public void exitClosesSettingsAndMainScreen() {
        pref(R.string.pref_exit).performClick();
        assertTrue(settings.isFinishing());
        // Exit only shows once MainActivity returns to the front, where it finishes itself on
        // resume.
        main.restart().resume();
        assertTrue(main.get().isFinishing());
        // The kiosk launched again in the same process stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void quitClosesSettingsOnly() {
        pref(R.string.pref_quit).performClick();
        assertTrue(settings.isFinishing());
        main.restart().resume();
        // Quit closes settings alone: the resumed MainActivity stays open.
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void connectRequestsWifiAndToastsTheOutcome() {
        // With no network name or passphrase set, connect shows the failure toast at once.
        pref(R.string.pref_wifi_connect).performClick();
        assertEquals("EPIC FAIL!", ShadowToast.getTextOfLatestToast());
        ((EditTextPreference) pref(R.string.pref_wifi_left)).setText("GolfNet");
        ((EditTextPreference) pref(R.string.pref_wifi_pass)).setText("fairway123");
        pref(R.string.pref_wifi_connect).performClick();
        Set<ConnectivityManager.NetworkCallback> callbacks =
                shadowOf(settings.getSystemService(ConnectivityManager.class)).getNetworkCallbacks();
        // Exactly one callback shows that the earlier empty attempt registered none.
        assertEquals(1, callbacks.size());
        // Settings is destroyed before the callback fires, so both toasts must still appear after
        // the screen is gone. Success and failure are then delivered to the same callback.
        settingsScreen.pause().stop().destroy();
        callbacks.iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        assertEquals("SUCCESS!", ShadowToast.getTextOfLatestToast());
        callbacks.iterator().next().onUnavailable();
        assertEquals("EPIC FAIL!", ShadowToast.getTextOfLatestToast());
    }
}
