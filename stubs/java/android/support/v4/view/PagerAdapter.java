// Stand-in for the Android support library's PagerAdapter: supplies the pages of a ViewPager
// and tells the pager when its data changes. Built on android-all's framework classes.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** From getItemPosition: the page keeps its position. */
    public static final int POSITION_UNCHANGED = -1;
    /** From getItemPosition: the page is gone and must be destroyed (and rebuilt if in range). */
    public static final int POSITION_NONE = -2;

    /** The pager showing this adapter, told about data changes. */
    ViewPager viewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Makes the page for the position, adds its view to the container and returns its key. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem was not overridden");
    }

    /** Removes the page with this key from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem was not overridden");
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        // Only the attached pager is told; there are no DataSetObservers here, unlike the support
        // library.
        if (viewPager != null) {
            viewPager.dataSetChanged();
        }
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /** Called by the pager before it adds or removes pages. */
    public void startUpdate(View container) {
    }

    /** Called by the pager after it has added or removed pages. */
    public void finishUpdate(View container) {
    }
}
