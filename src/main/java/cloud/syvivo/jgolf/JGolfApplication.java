/*
 * Holds process-wide state shared between screens: the matched customer, read when scheduling, and
 * an exit flag passed from settings to the main screen.
 */
package cloud.syvivo.jgolf;

import android.app.Application;

import cloud.syvivo.jgolf.utils.Utils;

public class JGolfApplication extends Application {
    public static Customer member, visitor;
    public static Customer customer;
    public static boolean NEED_EXIT = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.getInstance().init(this);
    }
}
