// Stand-in for the Android support library's ViewPager: a ViewGroup showing one page of a
// PagerAdapter at a time, with the neighbouring pages kept ready, and swiping between pages.
// Built on android-all's framework classes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * No instance state is saved, so neither the current item nor adapter.saveState() survives
 * recreation as in the support library; one page on each side is always kept, with no offscreen
 * page limit to change it.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int MIN_FLING_VELOCITY_DP = 400;
    private static final int MIN_FLING_DISTANCE_DP = 25;

    /** One live page: the adapter's key for it and its position. */
    private static class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final List<ItemInfo> items = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;
    private OnPageChangeListener pageChangeListener;
    private boolean updating;
    private boolean dataSetChangePending;

    private final int touchSlop;
    private final float minFlingVelocity;
    private final float minFlingDistance;
    private boolean dragging;
    private float downX;
    private float downY;
    private long downTime;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minFlingVelocity = MIN_FLING_VELOCITY_DP * density;
        minFlingDistance = MIN_FLING_DISTANCE_DP * density;
    }

    /** Drops the pages of the old adapter, then shows page 0 of the new one. */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (ItemInfo info : new ArrayList<>(items)) {
                adapter.destroyItem(this, info.position, info.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            adapter.viewPager = null;
        }
        adapter = newAdapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.viewPager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to the page at once, where the support library smooth-scrolls once the pager has been
     * laid out.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item);
    }

    /** Same as setCurrentItem(int): the page changes at once, without animation. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private void setCurrentItemInternal(int item) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            dispatchPageChanged(item);
        }
    }

    private void dispatchPageChanged(int position) {
        if (pageChangeListener != null) {
            // onPageScrolled is sent only here, once, with zero offset, and not while the user
            // drags as in the support library.
            pageChangeListener.onPageScrolled(position, 0f, 0);
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Makes sure pages currentItem-1 .. currentItem+1 exist (the current one first) and destroys
     * every other page.
     */
    private void populate() {
        if (adapter == null || updating) {
            return;
        }
        updating = true;
        try {
            adapter.startUpdate(this);
            // A count that changed without notifyDataSetChanged is not caught here, where the
            // support library throws an IllegalStateException.
            int count = adapter.getCount();
            int first = Math.max(0, currentItem - 1);
            int last = Math.min(count - 1, currentItem + 1);
            Iterator<ItemInfo> it = items.iterator();
            while (it.hasNext()) {
                ItemInfo info = it.next();
                if (info.position < first || info.position > last) {
                    it.remove();
                    adapter.destroyItem(this, info.position, info.object);
                }
            }
            if (currentItem >= first && currentItem <= last) {
                addItemIfMissing(currentItem);
            }
            for (int position = first; position <= last; position++) {
                addItemIfMissing(position);
            }
            // The adapter never gets setPrimaryItem for the current page, which the support
            // library calls before finishUpdate.
            adapter.finishUpdate(this);
        } finally {
            updating = false;
        }
        requestLayout();
        invalidate();
        if (dataSetChangePending) {
            dataSetChangePending = false;
            dataSetChanged();
        }
    }

    private void addItemIfMissing(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return;
            }
        }
        items.add(new ItemInfo(adapter.instantiateItem(this, position), position));
    }

    /**
     * Called by PagerAdapter.notifyDataSetChanged: pages the adapter reports as POSITION_NONE are
     * destroyed, moved pages take their new position, the current item is kept in range and the
     * page window is filled again.
     */
    void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        if (updating) {
            dataSetChangePending = true;
            return;
        }
        int newCurrent = currentItem;
        updating = true;
        try {
            adapter.startUpdate(this);
            int count = adapter.getCount();
            Iterator<ItemInfo> it = items.iterator();
            while (it.hasNext()) {
                ItemInfo info = it.next();
                int newPosition = adapter.getItemPosition(info.object);
                if (newPosition == PagerAdapter.POSITION_UNCHANGED) {
                    continue;
                }
                if (newPosition == PagerAdapter.POSITION_NONE) {
                    it.remove();
                    adapter.destroyItem(this, info.position, info.object);
                } else if (newPosition != info.position) {
                    if (info.position == currentItem) {
                        newCurrent = newPosition;
                    }
                    info.position = newPosition;
                }
            }
            adapter.finishUpdate(this);
            newCurrent = count <= 0 ? 0 : Math.max(0, Math.min(newCurrent, count - 1));
        } finally {
            updating = false;
        }
        boolean changed = newCurrent != currentItem;
        currentItem = newCurrent;
        populate();
        if (changed) {
            dispatchPageChanged(currentItem);
        }
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int pageWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int pageHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    /** Page i goes at (i - currentItem) * width, so only the current page is on screen. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int pageWidth = width - getPaddingLeft() - getPaddingRight();
        int pageHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || adapter == null) {
                continue;
            }
            ItemInfo info = infoForChild(child);
            if (info != null) {
                // Positions are relative to the current page, so getScrollX() stays 0 when idle,
                // while the support library scrolls to currentItem times the width.
                int left = getPaddingLeft() + (info.position - currentItem) * width;
                child.layout(left, getPaddingTop(), left + pageWidth, getPaddingTop() + pageHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (dragging) {
                    // Let the neighbouring page follow the finger, but not past the first or
                    // last page.
                    int scroll = (int) (downX - ev.getX());
                    if (currentItem == 0) {
                        scroll = Math.max(scroll, 0);
                    }
                    if (currentItem == adapter.getCount() - 1) {
                        scroll = Math.min(scroll, 0);
                    }
                    scrollTo(scroll, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    endDrag(ev);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scrollTo(0, 0);
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTime = ev.getEventTime();
        dragging = false;
    }

    /** A mostly horizontal move beyond the touch slop starts a page drag. */
    private void checkStartDrag(MotionEvent ev) {
        if (dragging) {
            return;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Unlike the support library, a child that can scroll horizontally is not given the move
        // first.
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    /**
     * A drag of more than a third of the width, or a fling, to the left goes to the next page;
     * to the right, to the previous one.
     */
    private void endDrag(MotionEvent ev) {
        dragging = false;
        float dx = ev.getX() - downX;
        long duration = Math.max(1, ev.getEventTime() - downTime);
        // Average speed over the whole gesture, not a VelocityTracker reading as in the support
        // library.
        float velocity = dx * 1000f / duration;
        boolean fling = Math.abs(dx) > minFlingDistance && Math.abs(velocity) > minFlingVelocity;
        int target = currentItem;
        if (dx < 0 && (-dx > getWidth() / 3f || fling)) {
            target = currentItem + 1;
        } else if (dx > 0 && (dx > getWidth() / 3f || fling)) {
            target = currentItem - 1;
        }
        scrollTo(0, 0);
        setCurrentItemInternal(target);
        // The page switches without a settling animation, so SCROLL_STATE_SETTLING is never
        // reported.
        dispatchScrollState(SCROLL_STATE_IDLE);
    }

    private void dispatchScrollState(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
