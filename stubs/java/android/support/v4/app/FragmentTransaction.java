// Stand-in for the Android support library's FragmentTransaction: collects replace operations
// and carries them out at once, on the calling thread, when committed. Built on android-all's
// framework classes (see FragmentManager).
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Integer> containerIds = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        containerIds.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    /** Runs the operations now; there is no back stack, so the result is always -1. */
    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        // Runs now; the support library defers commits to the main thread.
        for (int i = 0; i < fragments.size(); i++) {
            manager.replace(containerIds.get(i), fragments.get(i));
        }
        return -1;
    }
}
