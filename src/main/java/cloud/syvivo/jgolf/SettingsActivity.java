/*
 * Shows the settings screen from activity_setting; MainActivity opens it with a long press on the
 * logo.
 */
package cloud.syvivo.jgolf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

}
