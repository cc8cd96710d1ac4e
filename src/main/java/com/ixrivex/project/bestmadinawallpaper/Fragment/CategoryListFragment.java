/*
 * Shows a list of cross-promotion entries, built from GlobalData.tempCrossPromotionData after
 * Add_Temp_Data_First_Page fills it. If GlobalData.CrossPromotionData already holds entries, the
 * list is built at once. Otherwise an AsyncTask downloads and parses the data, stores entries
 * whose id is new in Cross_promotion_DB, and then builds the list. Row 0 navigates to another
 * fragment. Any other row opens the store page for its package name. onResume refreshes the
 * adapter once one exists.
 */
package com.ixrivex.project.bestmadinawallpaper.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixrivex.project.bestmadinawallpaper.Database.Cross_promotion_DB;
import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.adapter.ImageAdapter;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;

public class CategoryListFragment extends Fragment {
	/**
	 * Kept from onCreateView so the background thread's runOnUiThread and onPostExecute can reach
	 * the activity without calling getActivity again.
	 */
	Activity mactivity;
	ListView lvMain;
	FragmentManager myFragmentManager;
	FragmentTransaction myFragmentTransaction;
	ProgressBar progress1;
	Cross_promotion_DB promotionDb;
	ImageAdapter imgAdapter;
	/**
	 * Passed to every ImageAdapter this fragment creates.
	 */
	String tag="category";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mactivity=getActivity();
		View rootView = inflater.inflate(R.layout.category_listview, container,
				false);
		lvMain=(ListView)rootView.findViewById(R.id.category_listview);
		progress1=(ProgressBar)rootView.findViewById(R.id.pbImgProgress);
		promotionDb=new Cross_promotion_DB(getActivity());
		// The adapter and the click handler both index tempCrossPromotionData by row position, so
		// they must see the same list.
		if(GlobalData.CrossPromotionData.size()>0)
		{
			GlobalData.Add_Temp_Data_First_Page(getActivity());
			imgAdapter=new ImageAdapter(getActivity(),GlobalData.tempCrossPromotionData,tag);
			lvMain.setAdapter(imgAdapter);
			if(progress1.getVisibility()==View.VISIBLE){
			progress1.setVisibility(View.GONE);
			}
		}
		else{
		// The connectivity check runs off the main thread; getRoundedImageData starts its
		// AsyncTask back on the UI thread, where its onPreExecute touches the progress bar. Only
		// ExceptionInInitializerError is caught, so any other failure ends this thread without a log.
		Thread timerThreadPage4 = new Thread() {
			public void run() {
				try {
					if (GlobalData.IsInternetConnected(getActivity())) {
						mactivity.runOnUiThread(new Runnable() {
							public void run() {
								getRoundedImageData();
							}
						});
					}
				} catch (ExceptionInInitializerError e) {
					Log.i("Error", "On Loading");
				}
			}
		};
		timerThreadPage4.start();
		}
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				// Row 0 opens no store page. It clears LstRelatedData and replaces containerView
				// with HomeFragment when iCat_id is -1, or with FragmentClassTwo for any other
				// category.
				if(position==0)
				{
					GlobalData.LstRelatedData.clear();
					myFragmentManager=getActivity().getSupportFragmentManager();
					myFragmentTransaction=myFragmentManager.beginTransaction();
					if(GlobalData.iCat_id==-1)
					{
					myFragmentTransaction.replace(R.id.containerView, new HomeFragment()).commit();
					}
					else
					{
						myFragmentTransaction.replace(R.id.containerView, new FragmentClassTwo()).commit();
					}
					
				}
				else
				{
				// An empty name and the literal text "null" both count as no package, so tapping
				// such a row does nothing.
				if(!GlobalData.tempCrossPromotionData.get(position).getPackage_name().equalsIgnoreCase("") &&
				!GlobalData.tempCrossPromotionData.get(position).getPackage_name().equalsIgnoreCase("null"))
				{
				// The package name is appended as-is as the id query value of the store URL.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+GlobalData.tempCrossPromotionData.get(position).getPackage_name()));
				startActivity(intent);
				}
				}
			}
		});
		return rootView;
	}
	
	//Get JSON data from server
	private void getRoundedImageData() {
		// onPostExecute ignores the returned parse code and decides only by whether
		// CrossPromotionData is non-empty.
		new AsyncTask<Void, Void, Integer>() {
			int resultConn = 1;

			protected void onPreExecute() {
				super.onPreExecute();
				progress1.setVisibility(View.VISIBLE);
			};

			@Override
			protected Integer doInBackground(Void... params) {

				// The next line parses GlobalData.sDownloadedContent, so this download has to
				// finish first, inside the same background call.
				HttpCall.getCrossPromotionData(getActivity(),
						GlobalData.SPACKAGE_NAME);
				resultConn = SplitJson.SplitCrossPromotionData(GlobalData.sDownloadedContent);
				return resultConn;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// When nothing was parsed, the progress bar shown in onPreExecute stays visible
				// and no adapter is set.
				if(GlobalData.CrossPromotionData.size()>0)
				{
				progress1.setVisibility(View.GONE);
				for(int i=0;i<GlobalData.CrossPromotionData.size();i++)
				{	
					// Each id is looked up first, so repeated loads do not insert the same entry
					// twice.
					boolean yes=promotionDb.select_id(GlobalData.CrossPromotionData.get(i).getId());
					if(!yes)
					{
					promotionDb.insert(GlobalData.CrossPromotionData.get(i).getId(),GlobalData.CrossPromotionData.get(i).getProject_name()
							, GlobalData.CrossPromotionData.get(i).getPackage_name(), GlobalData.CrossPromotionData.get(i).getTitle(), 
							GlobalData.CrossPromotionData.get(i).getDescription(), GlobalData.CrossPromotionData.get(i).getimage());
					}
				}
				GlobalData.Add_Temp_Data_First_Page(mactivity);
				
				imgAdapter=new ImageAdapter(mactivity,GlobalData.tempCrossPromotionData,tag);
				lvMain.setAdapter(imgAdapter);
			
				}
			}

		}.execute(null, null, null);

	}

	@Override
	public void onResume() {
		// imgAdapter is still null while the first download is pending or when it returned
		// nothing.
		if (null != imgAdapter)
			imgAdapter.notifyDataSetChanged();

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
}
