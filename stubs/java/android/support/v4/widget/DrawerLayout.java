// Stand-in for the Android support library's DrawerLayout: a FrameLayout (android-all) whose
// first child is the content and whose children with layout_gravity start/left (or end/right)
// are drawers. A closed drawer is GONE; an open one is VISIBLE and drawn over the content.
// Tapping outside an open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * No edge swipe opens a drawer, an open one cannot be dragged shut and no scrim is drawn over the
 * content, unlike the support library.
 */
public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private static final int STATE_IDLE = 0;

    private DrawerListener drawerListener;
    private boolean closeOnTouchUp;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    public void openDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a drawer");
        }
        if (drawerView.getVisibility() == VISIBLE) {
            return;
        }
        // The drawer appears at once: the listener gets a single slide offset of 1 and never the
        // dragging or settling states, where the support library animates.
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(drawerView, 1f);
            drawerListener.onDrawerOpened(drawerView);
            drawerListener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    /** Opens the drawer on that side (Gravity.START, LEFT, END or RIGHT). */
    public void openDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && drawerSide(child) == side) {
                openDrawer(child);
                return;
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }

    public void closeDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a drawer");
        }
        if (drawerView.getVisibility() != VISIBLE) {
            return;
        }
        drawerView.setVisibility(GONE);
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(drawerView, 0f);
            drawerListener.onDrawerClosed(drawerView);
            drawerListener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerOpen(child)) {
                closeDrawer(child);
            }
        }
    }

    /** True if the view is one of this layout's drawers and it is open. */
    public boolean isDrawerOpen(View drawer) {
        // A view that is not a drawer gives false here, where the support library throws an
        // IllegalArgumentException.
        return isDrawerView(drawer) && drawer.getVisibility() == VISIBLE;
    }

    /** Drawers start closed. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            // Closed drawers are GONE and not laid out, while the support library keeps them
            // INVISIBLE and off screen.
            child.setVisibility(GONE);
        }
    }

    /** While a drawer is open, a touch outside it is kept from the content and closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View open = findOpenDrawer();
            closeOnTouchUp = open != null && !isInside(open, ev);
            if (closeOnTouchUp) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (closeOnTouchUp) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                closeOnTouchUp = false;
                closeDrawers();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                closeOnTouchUp = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerOpen(child)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isInside(View view, MotionEvent ev) {
        return ev.getX() >= view.getLeft() && ev.getX() < view.getRight()
                && ev.getY() >= view.getTop() && ev.getY() < view.getBottom();
    }

    private boolean isDrawerView(View child) {
        if (child == null || child.getParent() != this) {
            return false;
        }
        int side = drawerSide(child);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    /** The child's layout_gravity resolved to Gravity.LEFT or RIGHT, or 0 for neither. */
    private int drawerSide(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int gravity = ((FrameLayout.LayoutParams) params).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
