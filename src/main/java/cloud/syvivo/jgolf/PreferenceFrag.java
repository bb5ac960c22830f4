/*
 * Builds the settings screen from header_setting and wires three of its entries. Exit sets
 * JGolfApplication.NEED_EXIT and finishes the host activity, so MainActivity finishes too when it
 * resumes. Quit only finishes the host, which returns to MainActivity. Connect reads the SSID and
 * passphrase entries when it is clicked and passes them to wifiNew. wifiNew asks
 * ConnectivityManager for a matching Wi-Fi network and shows a toast with the result.
 */
package cloud.syvivo.jgolf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

public class PreferenceFrag extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.header_setting, rootKey);

        // Each key must exist in header_setting, because the result is used without a null check.
        Preference btnExit = findPreference(getString(R.string.pref_exit));
        btnExit.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The flag is set before finish, so it is already true when MainActivity.onResume
                // runs.
                JGolfApplication.NEED_EXIT = true;
                getActivity().finish();
                return true;
            }
        });

        Preference btnQuit = findPreference(getString(R.string.pref_quit));
        btnQuit.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                getActivity().finish();
                return true;
            }
        });

        // Only the preference objects are captured here; their texts are read when Connect is
        // clicked, so any later edits are used.
        EditTextPreference ssid = findPreference(getString(R.string.pref_wifi_left));
        EditTextPreference passwd = findPreference(getString(R.string.pref_wifi_pass));

        Preference btnConnect = findPreference(getString(R.string.pref_wifi_connect));
        btnConnect.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    wifiNew(ssid.getText(), passwd.getText() );
                } catch (Exception e) {
                    // An unset or empty SSID, or an unset passphrase, makes no valid request.
                    Toast.makeText(getActivity(), "EPIC FAIL!", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });

    }

    // Requires API 29 or higher
    public void wifiNew(String ssid, String password) {
        Log.e("HKHK",ssid);
        // PATTERN_PREFIX matches any SSID that starts with the given text, so "Golf" also matches
        // "Golf-Bay2"; the password is used as a WPA2 passphrase.
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                .setWpa2Passphrase(password);

        // The request allows only Wi-Fi transport and the specifier above; on API 29 and later the
        // system asks the user to approve such a connection.
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(builder.build());

        Context context = getActivity().getApplicationContext();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback runs on a system thread after the request is resolved; getActivity can be
        // null by then if the fragment has gone, so the toasts use the application context.
        connectivityManager.requestNetwork(networkRequestBuilder.build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        Log.e("HKHK", "onAvailable "+ network.toString());
                        Toast.makeText(context, "SUCCESS!", Toast.LENGTH_LONG).show();
                    }

                    // This is called when the request cannot be met, for example when no network
                    // matches or the user declines.
                    @Override
                    public void onUnavailable() {
                        Toast.makeText(context, "EPIC FAIL!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void connectWifi(String ssid, String password) {
        Context context = getActivity().getApplicationContext();
        WifiUtils.withContext(context)
                .connectWith("EXAMPLE_SSID", "WIFI_PASSWORD")
                .setTimeout(40000)
                .onConnectionResult(new ConnectionSuccessListener() {
                    @Override
                    public void success() {
                        Toast.makeText(context, "SUCCESS!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void failed(ConnectionErrorCode errorCode) {
                        Toast.makeText(context, "EPIC FAIL!"+errorCode.toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

}
