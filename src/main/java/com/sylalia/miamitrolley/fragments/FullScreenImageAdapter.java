/*
 * Pages through a fixed number of full-screen images. Each page is built from
 * layout_fullscreen_image with a zoomable image and two exit buttons, of which only one is shown.
 * The hosting activity must also be a NavigationClass, which supplies the button fonts. Either
 * exit button ends the screen: the first time, as recorded in shared preferences, it also opens
 * the map with no route chosen; afterwards it only finishes the activity.
 */
package com.sylalia.miamitrolley.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.customViews.TouchImageView;
import com.sylalia.miamitrolley.util.Utilities;

public class FullScreenImageAdapter extends PagerAdapter implements View.OnClickListener{

	private Activity 			   _activity;
	private int 				   _imageCount;
	private LayoutInflater         inflater;
	private View 				   topButton;
	private View 				   bottomButton;
	
		
	public FullScreenImageAdapter(Activity activity,int imageCount) {
		this._activity = activity;
		this._imageCount = imageCount;
	}

	@Override
	public int getCount() {
		return this._imageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself as the key, so a page matches when the
		// view and the key are the same object; the layout's root must be a RelativeLayout for
		// this cast and the one in destroyItem.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		inflater = (LayoutInflater) _activity.getSystemService(_activity.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
		TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		topButton = viewLayout.findViewById(R.id.top_button);
		bottomButton = viewLayout.findViewById(R.id.bottom_button);
		
		// The drawable is looked up by the name "iphone4_" plus the position, e.g. page 3 uses
		// iphone4_3.
		imgDisplay.setImageDrawable( _activity.getResources().getDrawable(Utilities.getResId("iphone4_"+position, R.drawable.class)));
		
		
		topButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
		
		// Pages 0 to 4 and page 19 show the top button; any other page, e.g. page 7, shows the
		// bottom one.
		if(position >= 0 && position < 5){
			topButton.setVisibility(View.VISIBLE);
			bottomButton.setVisibility(View.INVISIBLE);
		} else if(position == 19) {
			topButton.setVisibility(View.VISIBLE);
			bottomButton.setVisibility(View.INVISIBLE);
		} else {
			topButton.setVisibility(View.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
		}
		
		((TextView)viewLayout.findViewById(R.id.exit_button_text_one)).setTypeface(((NavigationClass) _activity).getRegularType());
		((TextView)viewLayout.findViewById(R.id.exit_button_text_two)).setTypeface(((NavigationClass) _activity).getRegularType());
		
		((ViewPager) container).addView(viewLayout);
		
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	@Override
	public void onClick(View clickedView) {
		SharedPreferences appPref = PreferenceManager.getDefaultSharedPreferences(MiamiTrolleyApplication.getAppContext());

		// The flag defaults to true when it has never been stored, so the map branch runs until a
		// tap stores false.
		if(appPref.getBoolean("first_open", true)){
			SharedPreferences.Editor ed = appPref.edit();
			ed.putBoolean("first_open", false);
			ed.commit();
			
			Intent i = new Intent(_activity,MapActivity.class );
			i.putExtra(MapActivity.ROUTE_ID_INTENT, "0");
			i.putExtra(MapActivity.STOP_ID_INTENT, "0");
			i.putExtra(MapActivity.DIRECTION_INTENT, false);
			_activity.startActivity(i);
			_activity.finish();
			
		} else {
			_activity.finish();
		}
		
	}

}
