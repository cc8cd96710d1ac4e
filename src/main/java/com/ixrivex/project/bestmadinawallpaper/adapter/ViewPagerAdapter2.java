package com.ixrivex.project.bestmadinawallpaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrivex.project.bestmadinawallpaper.Fragment.AllFragment;
import com.ixrivex.project.bestmadinawallpaper.Fragment.RecentFragment;

/**
 * Pager with NumbOfTabs pages: page 0 is an AllFragment and every other position gets a new
 * RecentFragment.
 */
public class ViewPagerAdapter2 extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapter is
							// created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when
					// the ViewPagerAdapter is created

	// Build a Constructor and assign the passed Values to appropriate values in
	// the class
	public ViewPagerAdapter2(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabs) {
		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;

	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position) {
		Fragment objFragment;
		if (position == 0) {
			objFragment = new AllFragment();	
			  
		}  else {
			objFragment = new RecentFragment();	
		}
		
		return objFragment;
	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must have at least NumbOfTabs entries, or this throws for the last pages.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
