// Stand-in for the Android support library's FragmentManager: remembers which Fragment is shown
// in each container view of one FragmentActivity and swaps them when a transaction is committed.
// Built on android-all's framework classes.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    private final FragmentActivity activity;
    private final Map<Integer, Fragment> shown = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment currently shown in the container with this view id, or null. */
    public Fragment findFragmentById(int id) {
        return shown.get(id);
    }

    FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Shows the fragment in the container: the fragment there before is paused, stopped and its
     * view removed; the new one is attached, its view added, then resumed.
     */
    void replace(int containerId, Fragment fragment) {
        View found = activity.findViewById(containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No container view found for id 0x"
                    + Integer.toHexString(containerId) + " for fragment " + fragment);
        }
        ViewGroup container = (ViewGroup) found;
        Fragment old = shown.remove(containerId);
        if (old != null) {
            old.destroyView(container);
        }
        shown.put(containerId, fragment);
        // onAttach, onCreate and onStart are never called; the support library calls them before
        // onResume.
        fragment.createView(activity, container);
        fragment.onResume();
    }
}
