/*
 * Shows the category list held in GlobalData.aryArt as a grid and opens FragmentClassTwo for the
 * tapped category. A tap writes the category id into the shared GlobalData.iCat_id, and then the
 * fragment in containerView is replaced. No data is fetched here, so an empty aryArt leaves the
 * grid without an adapter.
 */
package com.ixrivex.project.bestmadinawallpaper.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.adapter.ImageAdapter;

public class CategoryFragment extends Fragment  {

    Context context;
    ImageAdapter imgAdapter;
    String tag = "home fragment";
    ProgressBar progress1;
    FragmentManager myFragmentManager;
    FragmentTransaction myFragmentTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.category, container, false);
        GridView gridView = (GridView)rootView.findViewById(R.id.gridView);
        progress1 = (ProgressBar) rootView.findViewById(R.id.pbImgProgress);
        context = inflater.getContext();
        // With an empty aryArt the adapter is not set and the progress bar stays visible;
        // otherwise the bar is hidden after 600 ms.
        if(GlobalData.aryArt.size()>0) {
            imgAdapter = new ImageAdapter(getActivity(), GlobalData.aryArt,tag);
            gridView.setAdapter(imgAdapter);
            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    progress1.setVisibility(View.GONE);
                }
            };
            Handler pdCanceller = new Handler();
            pdCanceller.removeCallbacks(progressRunnable);
            pdCanceller.postDelayed(progressRunnable, 600);
        }
        // GlobalData.Stype records which screen built its view last; AllFragment sets it to "all".
        GlobalData.Stype="category";

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {

                // Ids that are empty or the text "null" leave iCat_id unchanged and open nothing.
                // Any other non-numeric id makes parseInt throw.
                if (!GlobalData.aryArt.get(position).getId().equalsIgnoreCase("") && !GlobalData.aryArt.get(position).getId().equalsIgnoreCase("null")) {

                    // iCat_id is assigned before the replacement, so it already holds the new id
                    // when FragmentClassTwo is created; for example, an id of "12" sets iCat_id to
                    // 12.
                    GlobalData.iCat_id = Integer.parseInt(GlobalData.aryArt.get(position).getId());

                    myFragmentManager = getActivity().getSupportFragmentManager();
                    myFragmentTransaction = myFragmentManager.beginTransaction();
                    // replace removes whatever fragment sits in containerView, and commit
                    // schedules the change rather than running it at once.
                    myFragmentTransaction.replace(R.id.containerView, new FragmentClassTwo()).commit();
                }



            }
        });
        return rootView;
    }



}
