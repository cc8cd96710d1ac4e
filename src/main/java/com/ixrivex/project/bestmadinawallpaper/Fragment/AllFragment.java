/*
 * Shows a grid of wallpapers and loads more pages as the user scrolls: every wallpaper when
 * GlobalData.iCat_id is -1, or one category otherwise. onCreateView reuses the shared GlobalData
 * lists when it can. Otherwise it starts getWallPaper for a category when online, or filters the
 * cached aryall by category when offline. onScrollStateChanged calls UpdateData for the next page,
 * and bCanProcess stops a second request from starting while one is running. A tap copies the
 * shown list into the shared arFullscreen before opening SampleActivity.
 */
package com.ixrivex.project.bestmadinawallpaper.Fragment;

import android.app.Activity;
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
import com.ixrivex.project.bestmadinawallpaper.adapter.WallPaperAdapter;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AllFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    Activity context;
    GridView gridView;
    private static final int SPLASH_TIME = 1000;
    private static WallPaperData wallPaperData;
    WallPaperAdapter adapter2;
    WallPaperData selectedItem1;
    String selectedItem;

    ProgressBar progress1;
    /**
     * Stag is passed to every adapter and is sent to SampleActivity as the tag extra.
     */
    String Stag = "all";
    /**
     * Number of the last requested page; the first scroll request asks for page 1.
     */
    int iPage_count = 0;
    /**
     * True from a page request's pre-execute step until its post-execute step, so scrolling during
     * a load starts no new request.
     */
    boolean bCanProcess = false;
    int iCount;
    FragmentManager myFragmentManager;
    FragmentTransaction myFragmentTransaction;
    /**
     * Positions recorded when scrolling stops; lastvisible_position is later compared with the
     * grid count after a page load.
     */
    int Ifirst_visible_position, lastvisible_position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.category, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        progress1 =(ProgressBar)rootView.findViewById(R.id.pbImgProgress);

        GlobalData.Stype = Stag;
        // The cached all-wallpapers list is shown only for the -1 category; any other case goes to
        // the category path below.
        if (GlobalData.iCat_id == -1 && GlobalData.aryall.size() > 0) {
            adapter2 = new WallPaperAdapter(getActivity(), GlobalData.aryall, Stag);
            gridView.setAdapter(adapter2);

            // The progress bar is hidden 600 ms after the adapter is set rather than at once.
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progress1.setVisibility(View.GONE);
                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.removeCallbacks(progressRunnable);
            pdCanceller.postDelayed(progressRunnable, 600);

        } else {
            if (GlobalData.IsInternetConnected(getActivity())) {
                getWallPaper(GlobalData.iCat_id);
            } else {
                // Offline, the category list is rebuilt from aryall by matching catid against
                // iCat_id as text; for example, iCat_id 7 keeps items whose catid is "7".
                GlobalData.aryall_CATEGORY.clear();

                for (int i = 0; i < GlobalData.aryall.size(); i++) {
                    if (String.valueOf(GlobalData.iCat_id).equals(GlobalData.aryall.get(i).getcatid())) {
                        GlobalData.aryall_CATEGORY.add(GlobalData.aryall.get(i));
                    }
                }
            }

            // When online, execute has already run getWallPaper's onPreExecute on this thread and
            // emptied the list, so this check fails and the task's post step sets the adapter
            // instead.
            if (GlobalData.aryall_CATEGORY.size() > 0) {
                adapter2 = new WallPaperAdapter(getActivity(), GlobalData.aryall_CATEGORY, Stag);
                gridView.setAdapter(adapter2);
            }
        }

        // Both listeners are set on every path, including when no adapter was attached.
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void getWallPaper(final int cat_id) {
        AsyncTask<Void, Void, Integer> getWallPaperTask = new AsyncTask<Void, Void, Integer>() {
            int resultConn = 1;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress1.setVisibility(View.VISIBLE);
                // The shared list is cleared here on the UI thread, before the grid below can be
                // given it, so the grid never shows the list while the task refills it.
                GlobalData.aryall_CATEGORY.clear();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                Log.i("TestData", "getWallPaper-Started");
                // Runs on a background thread; parsing reads GlobalData.sDownloadedContent right
                // after the request call returns.
                HttpCall.getKeyRequest(getActivity(), cat_id);
                resultConn = SplitJson.SplitWallPaperDataforCategory(GlobalData.sDownloadedContent);
                Log.i("getWallPaper", "DOB-End");
                return resultConn;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                progress1.setVisibility(View.GONE);
                // Only a result of 1 with a non-empty list replaces the adapter; otherwise the
                // grid keeps its previous contents and only the progress bar is hidden.
                if (result == 1 && GlobalData.aryall_CATEGORY != null) {
                    if (GlobalData.aryall_CATEGORY.size() > 0) {
                        adapter2 = new WallPaperAdapter(context, GlobalData.aryall_CATEGORY, Stag);
                        gridView.setAdapter(adapter2);
                    }
                }
            }

        };
        getWallPaperTask.execute(null, null, null);
    }

    private void UpdateData(final int page_no, final int cat_id) {
        AsyncTask<Void, Void, Integer> getUpdateDataTask = new AsyncTask<Void, Void, Integer>() {
            int resultConn = 1;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Set on the UI thread before the background work starts, so the scroll check sees
                // it at once.
                bCanProcess = true;
            }

            @Override
            protected Integer doInBackground(Void... params) {
                Log.i("TestData", "UpdateData-Started");

                // iCat_id is read again here, rather than the cat_id argument, to choose the
                // endpoint; the -1 case sends category 0 and uses the all-wallpapers parser.
                if (GlobalData.iCat_id == -1) {
                    HttpCall.getAllWallpaperPagination(getActivity(),page_no, 0);
                    resultConn = SplitJson.SplitAllWallPaperPagination(GlobalData.sDownloadedContent);
                } else {
                    HttpCall.getAllWallpaperPagination(getActivity(),page_no, cat_id);
                    resultConn = SplitJson.SplitAll_CategoryWallPaperPagination(GlobalData.sDownloadedContent);
                }
                Log.i("TestData", "UpdateData-Ended");
                return resultConn;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                bCanProcess = false;
                if (result == 1) {
                    if (GlobalData.iCat_id == -1) {
                        if (GlobalData.aryall != null && GlobalData.aryall.size() > 0) {
                            // setAdapter resets the scroll position, so the grid state is saved
                            // first and restored afterwards, keeping the user where they were.
                            Parcelable state = gridView.onSaveInstanceState(); // save
                            adapter2 = new WallPaperAdapter(getActivity(), GlobalData.aryall, Stag);
                            gridView.setAdapter(adapter2);
                            gridView.onRestoreInstanceState(state);

                        }
                    } else {
                        if (GlobalData.aryall_CATEGORY != null && GlobalData.aryall_CATEGORY.size() > 0) {
                            Parcelable state = gridView.onSaveInstanceState(); // save
                            adapter2 = new WallPaperAdapter(getActivity(), GlobalData.aryall_CATEGORY, Stag);
                            gridView.setAdapter(adapter2);
                            adapter2.notifyDataSetChanged();
                            gridView.onRestoreInstanceState(state);

                        }
                    }
                }
                // If the grid count differs from the last visible position recorded when scrolling
                // stopped, the adapter is told its data changed.
                if (lastvisible_position != gridView.getCount()) {
                    adapter2.notifyDataSetChanged();

                }
            }

        };
        getUpdateDataTask.execute(null, null, null);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        iCount = gridView.getCount();
        /* Check if the last view is visible */
        if (scrollState == SCROLL_STATE_IDLE) {
            lastvisible_position = gridView.getLastVisiblePosition();
            Ifirst_visible_position = gridView.getFirstVisiblePosition();

            // Loading starts once the last visible item reaches a third of the count: with 30
            // items, a last visible position of 10 triggers it. An empty grid reports -1 as its
            // last position, so nothing loads.
            if (!bCanProcess && gridView.getLastVisiblePosition() >= iCount / 3) {
                // The page count rises only with a request, so no page is skipped while offline.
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

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item comes from the adapter, so it belongs to whichever list the grid
        // currently shows.
        selectedItem1 = (WallPaperData) parent.getItemAtPosition(position);

        // The same test on iCat_id picks which list is copied, so arFullscreen matches the list on
        // screen; LstRelatedData and ImageIDList are emptied as well.
        if (GlobalData.iCat_id == -1) {
            GlobalData.arFullscreen.clear();
            GlobalData.LstRelatedData.clear();
            GlobalData.ImageIDList.clear();
            for (int i = 0; i < GlobalData.aryall.size(); i++) {
                GlobalData.arFullscreen.add(GlobalData.aryall.get(i));
            }
        } else {
            GlobalData.arFullscreen.clear();
            GlobalData.LstRelatedData.clear();
            GlobalData.ImageIDList.clear();
            for (int i = 0; i < GlobalData.aryall_CATEGORY.size(); i++) {
                GlobalData.arFullscreen.add(GlobalData.aryall_CATEGORY.get(i));
            }
        }

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");

        String formattedDate3 = df3.format(c.getTime());
        Log.e("start time for recent", formattedDate3);

            // Items with a null or empty id open nothing; otherwise SampleActivity receives the id
            // and the tag "all" in its extras.
            if (selectedItem1.getId() != null && !selectedItem1.getId().equalsIgnoreCase("")) {
                Bundle bundle = new Bundle();
                bundle.putString("id", selectedItem1.getId());
                bundle.putString("tag", Stag);
                Intent in = new Intent(getActivity(), SampleActivity.class);
                in.putExtras(bundle);
                startActivity(in);
            }

    }
}
