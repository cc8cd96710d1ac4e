// Stand-in for the Android support library's FragmentStatePagerAdapter: a PagerAdapter whose
// pages are Fragments made by getItem(). Each page fragment is attached to the activity, its
// view added to the pager and resumed; destroyed pages are paused, stopped and their view
// removed. Built on android-all's framework classes.
package android.support.v4.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // Page fragments bypass the FragmentManager and no fragment state is saved, unlike the
        // support library.
        fragment.createView(findActivity(container.getContext()), container);
        fragment.onResume();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((Fragment) object).destroyView(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view != null && ((Fragment) object).getView() == view;
    }

    /** The FragmentActivity behind the context, else the fragment manager's activity. */
    private FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return fragmentManager.getActivity();
    }
}
