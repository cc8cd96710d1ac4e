// Stand-in for the Android support library's ActionBarDrawerToggle: gives the Toolbar a
// navigation ("hamburger") button that opens the DrawerLayout's start drawer, or closes the
// open drawer. Built on android-all's framework classes.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        if (toolbar != null) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle();
                }
            });
        }
    }

    /** Makes the navigation button's description match whether the drawer is open. */
    public void syncState() {
        updateDescription(isAnyDrawerOpen());
    }

    /**
     * Empty in this stub, so the fixed framework icon set in the constructor never changes; the
     * support library's toggle instead moves its hamburger-to-arrow drawable by slideOffset as the
     * drawer slides.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        updateDescription(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        updateDescription(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void toggle() {
        if (isAnyDrawerOpen()) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    private boolean isAnyDrawerOpen() {
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            if (drawerLayout.isDrawerOpen(drawerLayout.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private void updateDescription(boolean open) {
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(
                    open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }
}
