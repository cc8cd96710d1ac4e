package com.ixrivex.project.bestmadinawallpaper.Fragment;

/**
 * The category grid, shown when no category is selected; it is CategoryFragment's grid.
 */
public class HomeFragment extends CategoryFragment {
}
