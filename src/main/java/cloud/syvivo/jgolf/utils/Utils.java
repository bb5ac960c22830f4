package cloud.syvivo.jgolf.utils;

import android.content.Context;

/**
 * App-wide singleton; JGolfApplication hands it the application context at start-up.
 */
public class Utils {
    private static final Utils instance = new Utils();
    private Context context;

    public static Utils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context lives as long as the process, so this static holds no activity.
        this.context = context.getApplicationContext();
    }
}
