/*
 * Builds the tabbed category screen: a ViewPager filled by ViewPagerAdapter2, above a hand-built
 * strip holding one equal-width TextView per page. Tapping a tab moves the pager, and the pager's
 * page-selected callback recolours the tabs through SelectTab. The strip therefore stays in step
 * whether the user taps or swipes.
 */
package com.ixrivex.project.bestmadinawallpaper.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.adapter.ViewPagerAdapter2;

/**
 * Home screen of the current category: a tab strip ("All", "Recent") over a pager of AllFragment
 * and RecentFragment. Tapping a tab title selects its page.
 */
public class FragmentClassTwo extends Fragment {

    CharSequence Titles[] = {"All", "Recent"};
    int NumbOfTabs = 2;
    ViewPager pager;
    ViewPagerAdapter2 adapter;
    LinearLayout tab_strip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_class_two, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tab_strip = (LinearLayout) rootView.findViewById(R.id.tab_strip);

        adapter = new ViewPagerAdapter2(getActivity().getSupportFragmentManager(), Titles, NumbOfTabs);
        pager.setAdapter(adapter);

        // Adds one tab per adapter page. A width of 0 with weight 1 splits the strip evenly, so
        // two tabs get half each.
        for (int i = 0; i < adapter.getCount(); i++) {
            // The anonymous listener needs an effectively final copy of the loop index, because i
            // keeps changing.
            final int page = i;
            TextView tab = new TextView(getActivity());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(page);
                }
            });
            tab_strip.addView(tab);
        }
        // The page-change listener only fires on changes, so the first tab is marked as selected
        // by hand at start.
        SelectTab(0);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for setCurrentItem calls from tab taps alike.
                SelectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return rootView;
    }

    /**
     * Colours the tab at position as selected and every other tab as normal. Each child is cast to
     * TextView, so the strip must hold only the tabs added above.
     */
    private void SelectTab(int position) {
        for (int i = 0; i < tab_strip.getChildCount(); i++) {
            TextView tab = (TextView) tab_strip.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == position ? R.color.tab_selected : R.color.tab_normal));
        }
    }
}
