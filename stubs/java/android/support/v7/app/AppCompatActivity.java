// Stand-in for the Android support library's AppCompatActivity: only what this app needs, which
// is a FragmentActivity (a framework Activity from android-all that hosts support Fragments).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing; the library class adds setSupportActionBar and theming.
 */
public class AppCompatActivity extends FragmentActivity {
}
