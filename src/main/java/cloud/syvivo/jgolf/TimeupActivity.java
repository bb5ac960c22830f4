/*
 * Shows a full-screen notice and flashes the tvTimeup text. It then reopens MainActivity with the
 * extra ACTION=MSG and closes itself. TimeupReceiver starts it.
 */
package cloud.syvivo.jgolf;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class TimeupActivity  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        // The 1000 ms flash runs with a repeat count of 2, and only its end callback moves on, so
        // the screen stays until the animation is over.
        YoYo.with(Techniques.Flash)
                .duration(1000)
                .repeat(2)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // MainActivity is started before finish, so the next screen is already
                        // requested when this one closes.
                        startGolf();
                        TimeupActivity.this.finish();
                    }
                })
                .playOn(findViewById(R.id.tvTimeup));

    }

    private void startGolf(){
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("ACTION","MSG");
        startActivity(i);
    }
}
