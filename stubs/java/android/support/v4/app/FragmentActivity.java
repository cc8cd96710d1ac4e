// Stand-in for the Android support library's FragmentActivity: a framework Activity
// (android-all) that can host support Fragments through getSupportFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            // Activity pause and resume are not passed to fragments, unlike the support library.
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
