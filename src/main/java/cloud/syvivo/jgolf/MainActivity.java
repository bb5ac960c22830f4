/*
 * Start screen that collects characters from key events and matches them against two customers
 * loaded from shared preferences, keyed by pin. A match stores the customer in
 * JGolfApplication.customer and runs a fade chain that ends in timeup. timeup waits five seconds
 * on a worker thread, then calls setTimer. setTimer schedules NotifyWork after the customer's
 * minutes, launches another app by package name and finishes this activity. A long press on the
 * logo opens SettingsActivity, and onResume closes this screen when settings asked to exit.
 */
package cloud.syvivo.jgolf;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cloud.syvivo.jgolf.work.NotifyWork;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    ViewGroup vgMessage = null, vgControl = null;
    ImageView ivLogo;
    TextView btnMember, btnVisitor, tvErrorMsg, tvMsg;
    /**
     * Characters gathered since the last Enter or D-pad center key-up; cleared after each scan.
     */
    String typed = "";
    /**
     * Filled only by parseConfig during onCreate, with each customer's pin as the key.
     */
    private HashMap<String, Customer> customerHashMap = new HashMap<>();
    private String TAG="HKHK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        typed = "";
        // Exceptions from view lookup or listener setup are discarded, and onCreate goes on to
        // parseConfig and showUP.
        try {
            vgMessage = findViewById(R.id.vgMessage);
            vgControl = findViewById(R.id.vgControl);
            btnMember = findViewById(R.id.btnMember);
            btnVisitor = findViewById(R.id.btnVisitor);
            tvErrorMsg = findViewById(R.id.tvErrorMsg);
            ivLogo = findViewById(R.id.ivLogo);
            tvMsg = findViewById(R.id.tvMsg);

            ivLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startSetting();
                    return false;
                }
            });
        } catch (Exception e) {
        }

        parseConfig();
        showUP();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings exit button sets NEED_EXIT; when settings finishes, this activity resumes,
        // clears the flag so a later launch is not closed at once, and finishes as well.
        if (JGolfApplication.NEED_EXIT) {
            JGolfApplication.NEED_EXIT = false;
            finish();
        }
    }

    public void setTimer() {
        // timeup calls this from its worker thread, so the work enqueue, the app launch and finish
        // are posted to the main thread; it reads JGolfApplication.customer, which scanned set
        // earlier in the chain.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delay is the matched customer's minutes, for example 15 for the default
                // member entry.
                OneTimeWorkRequest notifyWork =
                        new OneTimeWorkRequest.Builder(NotifyWork.class)
                                .setInitialDelay(JGolfApplication.customer.mins, TimeUnit.MINUTES).build();

                WorkManager.getInstance(MainActivity.this).beginWith(notifyWork).enqueue();
                launchSkyTrak("com.sporttrak.skytrak");
                // This activity finishes whether or not the launch intent was found.
                MainActivity.this.finish();
            }
        });
    }

    public void showAlertMember(View v) {


    }

    public void showAlertVisitor(View v) {

    }

    public void timeup(View v) {

        // Sleeping on a separate thread keeps the UI responsive; if the thread is interrupted the
        // wait ends early and setTimer still runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                }
                setTimer();
            }
        });
        thread.start();
    }

    private void startSetting() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry; then nothing starts, but setTimer still finishes this activity.
     */
    private void launchSkyTrak(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) startActivity(intent);
    }

    /**
     * On a match, vgControl fades out in 100 ms, the message panel replaces it, tvMsg fades in
     * over 2000 ms, and then timeup adds 5 s, so the launch comes about 7.1 s after the scan.
     */
    private void scanned(String code) {
        Log.e(TAG,"code is "+code);
        // The lookup is an exact string match on the typed text, so with the defaults "1111"
        // selects the member and "2222" the visitor.
        if (customerHashMap.containsKey(code)) {
            JGolfApplication.customer = customerHashMap.get(code);
            tvErrorMsg.setVisibility(View.GONE);
            tvMsg.setText(JGolfApplication.customer.name + "!\nYour session will start in 30 seconds.");

            YoYo.with(Techniques.FadeOut)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            tvErrorMsg.setVisibility(View.GONE);
                            vgMessage.setVisibility(View.VISIBLE);
                            vgControl.setVisibility(View.GONE);
                            YoYo.with(Techniques.FadeIn)
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {
                                            timeup(null);
                                        }
                                    })
                                    .duration(2000)
                                    .playOn(tvMsg);

                        }
                    })
                    .duration(100)
                    .playOn(vgControl);

        } else {
            tvErrorMsg.setText("Sorry, we can't find your card info.");
            tvErrorMsg.setVisibility(View.VISIBLE);

            // A code with no match flashes the error text in 1000 ms runs with a repeat count of 3
            // and leaves the controls in place for another scan.
            YoYo.with(Techniques.Flash)
                    .duration(1000)
                    .repeat(3)
                    .playOn(tvErrorMsg);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Enter or D-pad center ends a code; its key-down is ignored.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                scanned(typed);
                typed = "";
            }
        } else{
            // Every other key-up is appended as getUnicodeChar cast to char, so a key with no
            // character mapping adds a zero char to the code.
            if (event.getAction() == KeyEvent.ACTION_UP)
                typed += (char) event.getUnicodeChar();
        }
        // Returning true consumes every key event, so none of them, back included, reaches the
        // default handling.
        return true;
    }

    /**
     * Each entry is "name,pin,minutes"; a value with fewer than three fields or a non-numeric
     * minutes part is skipped, so that card is not known.
     */
    private void parseConfig() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String memberConfig = prefs.getString(getResources().getString(R.string.pref_member), "Mr Member John,1111,15");
        // With the default value, split gives "Mr Member John", "1111" and "15", so the map gets
        // key "1111" for a 15-minute Customer; a comma inside the name shifts the fields.
        String[] memberParts = memberConfig.split(",");
        String visitorConfig = prefs.getString(getResources().getString(R.string.pref_visitor), "Mr Visitor John,2222,10");
        String[] visitorParts = visitorConfig.split(",");

        try {
            customerHashMap.put(memberParts[1], new Customer(memberParts[0], memberParts[1], Integer.parseInt(memberParts[2])));
        } catch (Exception e) {
        }
        try {
            // If both entries share a pin, this put replaces the member entry with the visitor.
            customerHashMap.put(visitorParts[1], new Customer(visitorParts[0], visitorParts[1], Integer.parseInt(visitorParts[2])));
        } catch (Exception e) {
        }
    }

    public void showMsg(){
    }

    private void showUP(){
        // The logo fades in over 2000 ms; onStart makes it visible and hides the error text with
        // INVISIBLE, which keeps its layout space.
        YoYo.with(Techniques.FadeIn)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        ivLogo.setVisibility(View.VISIBLE);
                        tvErrorMsg.setVisibility(View.INVISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .duration(2000)
                .playOn(ivLogo);

        // The buttons are made visible before their 1000 ms bounce-in so that the animation can be
        // seen.
        btnVisitor.setVisibility(View.VISIBLE);
        btnMember.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.BounceIn)
                .duration(1000)
                .playOn(btnMember);

        YoYo.with(Techniques.BounceIn)
                .duration(1000)
                .playOn(btnVisitor);
    }
}
