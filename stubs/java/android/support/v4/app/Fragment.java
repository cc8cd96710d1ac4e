// Stand-in for the Android support library's Fragment: a piece of UI with its own view and
// lifecycle callbacks, hosted by a FragmentActivity. Built on android-all's framework classes;
// FragmentManager/FragmentTransaction and FragmentStatePagerAdapter drive the lifecycle.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private FragmentActivity activity;
    private View view;
    private Bundle arguments;

    /** Returns the fragment's view, or null for no view. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** The activity this fragment was attached to, or null before it is first shown. */
    public final FragmentActivity getActivity() {
        return activity;
    }

    /** The view made by onCreateView, while it is shown; null before and after. */
    public View getView() {
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /**
     * Attaches this fragment to the activity and adds its view (made with the activity's
     * inflater) to the container.
     */
    void createView(FragmentActivity host, ViewGroup container) {
        activity = host;
        // Saved state is always null, unlike the support library.
        view = onCreateView(host.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
    }

    /** Pauses and stops this fragment, then takes its view out of the container. */
    void destroyView(ViewGroup container) {
        onPause();
        onStop();
        if (view != null) {
            container.removeView(view);
            // Unlike the support library, no onDestroyView or onDetach follows and getActivity
            // stays set.
            view = null;
        }
    }

    private FragmentActivity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        }
        return activity;
    }
}
