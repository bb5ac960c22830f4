package cloud.syvivo.jgolf;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.Supplier;

/**
 * The start: runs the app in Robolectric as Android would and types each card code of
 * -Dcodes=1111,9999 into the foreground activity; not a test, so `mvn test` leaves it out:
 * mvn test -Dtest=Kiosk -Dcodes=1111,9999
 */
@RunWith(RobolectricTestRunner.class)
public class Kiosk {
    /**
     * The activity started last by launch(); every printed screen is read from it.
     */
    private Activity foreground;
    /**
     * shown is the last screen printed, so show() prints only a change.
     */
    private String step = "start", shown;

    @Test
    public void run() throws Exception {
        Context app = startProcess();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(step);
        // The limit -1 keeps empty entries. With no codes property, one empty code is typed, and
        // "1111,,9999" types an empty code between the two.
        for (String code : System.getProperty("codes", "").split(",", -1)) {
            type(foreground, code);
            settle("card " + code);
        }
    }

    /**
     * The host's part of process start that Robolectric leaves out: the manifest's content
     * providers (InitializationProvider starts WorkManager). Robolectric keeps static state from
     * one test to the next, though each is a new process to the app, so it is dropped first. As on
     * a device, an intent that no installed activity takes is refused; the SkyTrak app is installed.
     */
    static Context startProcess() throws Exception {
        // A static, so a value left by an earlier test in this JVM would otherwise still hold.
        JGolfApplication.NEED_EXIT = false;
        // These singletons still hold the previous test's Application. Once cleared, the providers
        // below build them again for this one.
        WorkManagerImpl.setDelegate(null);
        for (Field instance : new Field[] {WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                AppInitializer.class.getDeclaredField("sInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // With this, starting an activity that no registered activity resolves throws, as on a
        // device.
        shadowOf(app).checkActivities(true);
        ComponentName skyTrak = new ComponentName("com.sporttrak.skytrak", "com.sporttrak.skytrak.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the other app with a launcher filter, so the app's intent to it resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(skyTrak);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(skyTrak, launcher);
        // GET_META_DATA is needed because InitializationProvider finds the initializers to run in
        // the provider's meta-data.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // create(info) hands the provider its authority and meta-data, as the system does.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        return app;
    }

    /** A card scanner is a keyboard: the code's keys, then Enter. */
    static void type(Activity activity, String code) {
        // Each character gives its key down and up events. An empty code gives none, so only Enter
        // is sent.
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray())) {
            activity.dispatchKeyEvent(event);
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Lets the main looper and the app's own threads run until check gives a value, for 10 s at most. */
    static <T> T await(Supplier<T> check) throws InterruptedException {
        // 100 rounds of 100 ms real sleep bound the wait at about 10 s.
        for (int i = 0; i < 100; i++) {
            // Runs only tasks already due; the looper's clock does not move here.
            shadowOf(getMainLooper()).idle();
            T value = check.get();
            // Both null and false mean not yet; any other value, such as true or a number, is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the app did not get there in 10 s");
    }

    /** Starts an activity of this app, and shows it before its animations run. */
    private void launch(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // postCreate(null) comes between start and resume, as on a device.
        foreground = controller.create().start().postCreate(null).resume().get();
        // Printed before visible(), so the first screen shown is the one the activity builds.
        show();
        controller.visible();
    }

    /**
     * Lets time pass until the app is quiet: the main looper runs up to its last scheduled task
     * (a session's minutes included), and real seconds pass for the app's own threads.
     */
    private void settle(String step) throws Exception {
        this.step = step;
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Returns only after 7 quiet rounds in a row, about 7 s of real time; a busy round starts
        // the count again.
        for (int quiet = 0; quiet < 7; ) {
            // Read before runToEndOfTasks, because after it the looper is always idle.
            boolean busy = !shadowOf(getMainLooper()).isIdle();
            // Moves the looper's clock to its last scheduled task, so the minutes of a session
            // pass at once.
            shadowOf(getMainLooper()).runToEndOfTasks();
            // Drains every started intent, and each one counts the round as busy.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; busy = true) {
                // An intent without a component, or for another package, is printed, not run.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app)) {
                    launch(intent);
                } else {
                    System.out.println("[" + step + "] intent to another app: " + intent);
                }
            }
            if (busy) {
                quiet = 0;
            } else {
                // Prints only on the first round of a quiet stretch.
                if (quiet++ == 0) {
                    show();
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Prints the foreground activity and its visible texts when they have changed. */
    private void show() {
        String screen = foreground.isFinishing() ? "no activity in front"
                : foreground.getClass().getSimpleName() + " shows " + texts(foreground.getWindow().getDecorView());
        if (!screen.equals(shown)) {
            // uptimeMillis is Robolectric's clock, so the seconds include time the looper skipped.
            System.out.println("[" + step + ", " + SystemClock.uptimeMillis() / 1000 + " s] " + screen);
        }
        shown = screen;
    }

    private static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView with text, buttons included, ends the walk there; an empty one adds nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            return "\"" + ((TextView) view).getText() + "\" ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
