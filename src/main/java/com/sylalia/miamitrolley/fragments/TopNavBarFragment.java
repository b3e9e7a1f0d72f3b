/*
 * Inflates the top bar with a white X button drawn from an asset and a semibold title, and
 * forwards X taps to the host activity when it implements TopNavBarFragmentInterface. setTopTitle,
 * setIconBar and getNavIcon reach their views through topTextView or fragmentView, so they work
 * only after onCreateView has run.
 */
package com.sylalia.miamitrolley.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.classes.TypeFaceClass;
import com.sylalia.miamitrolley.util.Utilities;

public class TopNavBarFragment extends TypeFaceClass {
	
	public enum ImageType
	{
		ROUTE, MORE, FAVORITE, REMINDER
	}
	
	protected TextView topTextView;
	public View fragmentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// fragmentView is the bar layout itself; the fragment manager adds it to the container.
		fragmentView = inflater.inflate(R.layout.fragment_top_bar_navigation, container, false);
		final ImageButton xBtnRed = (ImageButton)fragmentView.findViewById(R.id.top_nav_x_btn);
		xBtnRed.setImageBitmap(Utilities.getBitmapFromAsset(getActivity(), "white_x.png"));
		topTextView = (TextView)fragmentView.findViewById(R.id.top_nav_text);
		// The font comes from the application context, not the activity.
		topTextView.setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));
		
		xBtnRed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Hosts that do not implement the interface get no callback, and the tap does
				// nothing.
				if(getActivity() instanceof TopNavBarFragmentInterface){
					((TopNavBarFragmentInterface)getActivity()).closeTopBarButtonClicked(v);
				}
				
			}
		});
		
		
		return fragmentView;
	}


	public void setTopTitle(String title){
		
		topTextView.setText(title);
	}
	
	
	/**
	 * ROUTE loads an asset bitmap while the other types use drawables; a null type leaves the
	 * current icon unchanged, since the == comparisons do not throw.
	 */
	public void setIconBar(ImageType imageType){
		
		//get the image and set the specific icon
		ImageView iconBar =  (ImageView) fragmentView.findViewById(R.id.icon_top_bar_nav);
		
		if(imageType == ImageType.FAVORITE)
			iconBar.setImageDrawable(getResources().getDrawable(R.drawable.favorite_nav));
		else if(imageType == ImageType.MORE)
			iconBar.setImageDrawable(getResources().getDrawable(R.drawable.more_nav));
		else if(imageType == ImageType.REMINDER)
			iconBar.setImageDrawable(getResources().getDrawable(R.drawable.remider_nav));
		else if(imageType == ImageType.ROUTE)
			iconBar.setImageBitmap(Utilities.getBitmapFromAsset(getActivity().getApplicationContext(), "busIcon.png"));
			
		
	}
	
	/**
	 * Looks the icon up again on each call rather than caching it.
	 */
	public ImageView getNavIcon()
	{
		ImageView iconBar =  (ImageView) fragmentView.findViewById(R.id.icon_top_bar_nav);
		return iconBar;
	}


	public interface TopNavBarFragmentInterface{
		
		
		public abstract void closeTopBarButtonClicked(View v);
	}

	
}
