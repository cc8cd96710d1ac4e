/*
 * Shows wallpapers in a grid and sets GlobalData.Stype to "recent". With category -1 and a cached
 * aryrecent, the cached list is shown at once. Otherwise the fragment downloads the category's
 * list into aryrecent_CATEGORY when online, or filters aryrecent by category id when offline.
 * Stopping a scroll past a third of the grid calls UpdateData for the next page. UpdateData
 * rebuilds the adapter over the grown list and keeps the scroll position. A tap copies the shown
 * list into arFullscreen and opens SampleActivity with the item's id and Stag.
 */
package com.ixrivex.project.bestmadinawallpaper.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.SampleActivity;
import com.ixrivex.project.bestmadinawallpaper.adapter.ImageAdapter;
import com.ixrivex.project.bestmadinawallpaper.adapter.WallPaperAdapter;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;

public class RecentFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	FragmentManager myFragmentManager;
	FragmentTransaction myFragmentTransaction;
	GridView gridView;
	String selectedItem;
	WallPaperAdapter adapter2;
	ProgressBar progress1;
	WallPaperData selectedItem1;
	String Stag = "recent";
	Activity mactivity;

	private ImageAdapter mAdapter;
	/**
	 * The last page number requested. It starts at 0, so the first scroll request asks for page 1.
	 */
	int iPage_count = 0;
	/**
	 * Recorded when a scroll stops, then compared with the grid count after a page loads.
	 */
	int lastvisible_position;
	int iCount;
	int Ifirst_visible_position;
	/**
	 * True while an UpdateData task runs. onScrollStateChanged starts no request while it is set,
	 * so only one page loads at a time.
	 */
	boolean bCanProcess = false;
	private static WallPaperData wallPaperData;

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mactivity=getActivity();
		View rootView = inflater
				.inflate(R.layout.category, container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		progress1 = (ProgressBar) rootView.findViewById(R.id.pbImgProgress);
		GlobalData.Stype = Stag;
		context = inflater.getContext();
		// The cached list is reused only for category -1, because aryrecent holds the
		// uncategorised recent list.
		if (GlobalData.iCat_id == -1 && GlobalData.aryrecent.size() > 0) {

			adapter2 = new WallPaperAdapter(getActivity(),
					GlobalData.aryrecent, Stag);
			gridView.setAdapter(adapter2);

			final Runnable r = new Runnable() {
				public void run() {
					progress1.setVisibility(View.GONE);
				}
			};
			Handler pdCanceller = new Handler();
			pdCanceller.removeCallbacks(r);
			// Hides the progress bar 600 ms after the cached adapter is set.
			pdCanceller.postDelayed(r, 600);
		} else if (GlobalData.IsInternetConnected(getActivity())) {
			getWallPaper(GlobalData.iCat_id);
		} else {
			// Offline fallback. Category ids are compared as strings, so iCat_id 5 keeps only
			// items whose getcatid is "5".
			GlobalData.aryrecent_CATEGORY.clear();
			for (int i = 0; i < GlobalData.aryrecent.size(); i++) {
				if (String.valueOf(GlobalData.iCat_id).equals(
						GlobalData.aryrecent.get(i).getcatid())) {
					GlobalData.aryrecent_CATEGORY.add(GlobalData.aryrecent
							.get(i));
				}
			}
			// If nothing matches, the grid is left without an adapter.
			if (GlobalData.aryrecent_CATEGORY.size() > 0) {
				adapter2 = new WallPaperAdapter(getActivity(),
						GlobalData.aryrecent_CATEGORY, Stag);
				gridView.setAdapter(adapter2);
			}
		}

		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getWallPaper(final int cat_id) {

		new AsyncTask<Void, Void, Integer>() {
			int resultConn = 1;

			protected void onPreExecute() {
				super.onPreExecute();
				progress1.setVisibility(View.VISIBLE);
			};

			@Override
			protected Integer doInBackground(Void... params) {
				Log.i("TestData", "getWallPaper-Started");
				// Emptied on the worker thread before the download and parse fill it again.
				GlobalData.aryrecent_CATEGORY.clear();
				HttpCall.getRecentWallPaper(getActivity(), cat_id);

				resultConn = SplitJson
						.Split_Recent_WallPaperDataforCategory(GlobalData.sDownloadedContent);
				Log.i("getWallPaper", "DOB-End");
				return resultConn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// The parser returns 1 on success. Anything else, or an empty list, leaves the old
				// adapter in place.
				progress1.setVisibility(View.GONE);
				if (result == 1) {
					if (GlobalData.aryrecent_CATEGORY != null
							&& GlobalData.aryrecent_CATEGORY.size() > 0) {

						adapter2 = new WallPaperAdapter(mactivity,
								GlobalData.aryrecent_CATEGORY, Stag);
						gridView.setAdapter(adapter2);
					}
				}

			}

		}.execute(null, null, null);

	}

	/**
	 * Fetches one more page. Category -1 sends 0 as the category and uses the all-recent parser,
	 * whose results onPostExecute reads from aryrecent. Any other category uses the category
	 * parser and aryrecent_CATEGORY.
	 */
	private void UpdateData(final int page_no, final int cat_id) {

		new AsyncTask<Void, Void, Integer>() {
			int resultConn = 1;

			protected void onPreExecute() {
				super.onPreExecute();
				bCanProcess = true;

			};

			@Override
			protected Integer doInBackground(Void... params) {
				Log.i("TestData", "UpdateData-Started");
				if (GlobalData.iCat_id == -1) {
					HttpCall.getRecentWallpaperPagination(getActivity(),
							page_no, 0);

					resultConn = SplitJson
							.Split_Recent_WallPaper_Pagination(GlobalData.sDownloadedContent);
				} else {
					HttpCall.getRecentWallpaperPagination(getActivity(),
							page_no, cat_id);

					resultConn = SplitJson
							.Split_category_Recent_WallPaper_Pagination(GlobalData.sDownloadedContent);
				}
				Log.i("TestData", "UpdateData-Ended");
				return resultConn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				bCanProcess = false;
				if (result == 1) {
					if (GlobalData.iCat_id == -1) {
						if (GlobalData.aryrecent != null
								&& GlobalData.aryrecent.size() > 0) {
							// setAdapter resets the grid to the top, so the saved state is
							// restored afterwards to keep the user's scroll position.
							Parcelable state = gridView.onSaveInstanceState();
							adapter2 = new WallPaperAdapter(getActivity(),
									GlobalData.aryrecent, Stag);
							gridView.setAdapter(adapter2);
							gridView.onRestoreInstanceState(state);
						}
					} else {
						if (GlobalData.aryrecent_CATEGORY != null
								&& GlobalData.aryrecent_CATEGORY.size() > 0) {
							Parcelable state = gridView.onSaveInstanceState();
							adapter2 = new WallPaperAdapter(getActivity(),
									GlobalData.aryrecent_CATEGORY, Stag);
							gridView.setAdapter(adapter2);
							gridView.onRestoreInstanceState(state);
						}
					}
				}
				// This runs whether or not the request succeeded. It redraws unless the position
				// recorded at the last scroll stop equals the current item count.
				if (lastvisible_position != gridView.getCount()) {
					adapter2.notifyDataSetChanged();
				}

			}

		}.execute(null, null, null);

	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Read on every scroll-state change. Only the idle state with no page in flight uses it.
		iCount = gridView.getCount();

		// Load the next page once scrolling stops past a third of the grid
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (bCanProcess == false)) {
			lastvisible_position = gridView.getLastVisiblePosition();
			Ifirst_visible_position = gridView.getFirstVisiblePosition();

			// The threshold is a third of the item count. With 30 items, stopping with position 10
			// or later visible requests the next page. iPage_count rises only with a request, so
			// no page is skipped while offline.
			if ((gridView.getLastVisiblePosition() >= (iCount / 3))) {
				if (GlobalData.iCat_id == -1) {
					if (GlobalData.IsInternetConnected(getActivity())) {
						UpdateData(++iPage_count, 0);
					}
				} else {
					if (GlobalData.IsInternetConnected(getActivity())) {
						UpdateData(++iPage_count, GlobalData.iCat_id);
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter currently set on the grid, which is always a
		// WallPaperAdapter over WallPaperData.
		selectedItem1 = (WallPaperData) parent.getItemAtPosition(position);
		// arFullscreen receives the same list the grid shows: aryrecent for category -1,
		// aryrecent_CATEGORY otherwise. LstRelatedData and ImageIDList are emptied before
		// SampleActivity opens.
		if (GlobalData.iCat_id == -1) {
			GlobalData.arFullscreen.clear();
			GlobalData.LstRelatedData.clear();
			GlobalData.ImageIDList.clear();
			for (int i = 0; i < GlobalData.aryrecent.size(); i++) {

				GlobalData.arFullscreen.add(GlobalData.aryrecent
						.get(i));
			}
		} else {
			GlobalData.arFullscreen.clear();
			GlobalData.LstRelatedData.clear();
			GlobalData.ImageIDList.clear();
			for (int i = 0; i < GlobalData.aryrecent_CATEGORY.size(); i++) {

				GlobalData.arFullscreen.add(GlobalData.aryrecent_CATEGORY
						.get(i));

			}
		}

		// Items with a null or empty id still refill the lists above, but open nothing.
		if (selectedItem1.getId() != null
				&& !selectedItem1.getId().equalsIgnoreCase("")) {

			Bundle bundle = new Bundle();
			bundle.putString("id", selectedItem1.getId());
			// Stag travels with the id so the opened activity gets "recent" as its tag.
			bundle.putString("tag", Stag);
			Intent in = new Intent(getActivity(), SampleActivity.class);
			in.putExtras(bundle);

			startActivity(in);
		}
	}
}
