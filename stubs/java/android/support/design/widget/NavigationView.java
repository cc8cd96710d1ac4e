// Stand-in for the Android support design library's NavigationView: a FrameLayout (android-all)
// listing the items of the menu resource named by its XML attribute "menu" (app:menu), one
// clickable row per item, below the optional "headerLayout" (app:headerLayout). Tapping a row
// calls the OnNavigationItemSelectedListener with the real android.view.MenuItem.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout rows;
    private final boolean defaultBackground;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so touches on the drawer do not fall through to the content behind it.
        setClickable(true);
        defaultBackground = getBackground() == null;
        if (defaultBackground) {
            setBackgroundColor(Color.WHITE);
        }

        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int headerRes = resourceAttribute(attrs, "headerLayout");
        if (headerRes != 0) {
            LayoutInflater.from(context).inflate(headerRes, rows, true);
        }
        int menuRes = resourceAttribute(attrs, "menu");
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            addRows(menu);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The resource id given to the XML attribute with this name (any namespace), or 0. */
    private static int resourceAttribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /** One row per visible item; a submenu gives a title row followed by its items. */
    private void addRows(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            if (item.hasSubMenu()) {
                rows.addView(createRow(item, false));
                addRows(item.getSubMenu());
            } else {
                rows.addView(createRow(item, true));
            }
        }
    }

    private TextView createRow(final MenuItem item, boolean clickable) {
        TextView row = new TextView(getContext());
        row.setText(item.getTitle());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, clickable ? 16 : 14);
        if (defaultBackground) {
            row.setTextColor(clickable ? 0xDE000000 : 0x8A000000);
        }
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);
        Drawable icon = clickable ? item.getIcon() : null;
        if (icon != null) {
            icon.setBounds(0, 0, dp(24), dp(24));
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(dp(32));
        }
        if (clickable) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The returned value is ignored, so no row is ever shown as checked. In
                        // the support library, a checkable item is marked checked when the
                        // listener returns true.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
        }
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
