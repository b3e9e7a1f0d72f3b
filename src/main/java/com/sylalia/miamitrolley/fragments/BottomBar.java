package com.sylalia.miamitrolley.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.classes.TypeFaceClass;
import com.sylalia.miamitrolley.interfaces.NavigationInterface;

/**
 * Bottom navigation bar, we need to make things easy across the app and on the bases
 * of that this is a fragment view. If we change anything it affects all of the views.
 *
 */
public class BottomBar extends TypeFaceClass {
	private Resources fragmentResources;					     // Resources used to reference items from different locations
	private View view;											 // View used to reference items from different locations
	private ImageView favoriteTooltip;						     // The UI element showing ONLY the favorite tooltip
	private ImageView moreTooltip;							     // The UI element showing ONLY the more tooltip
	private ImageView routeTooltip;							     // The UI element showing ONLY the route tooltip
	private ImageView reminderTooltip;						     // The UI element showing ONLY the reminder tooltip
	private ImageView toolTipBottomBar;
	private RelativeLayout favorite_relative_tip;
	private RelativeLayout route_relative_tip;
	/**
	 * Null until setTooltipToScreen runs; while null, every button navigates.
	 */
	private NavigationScreen currentNavigationScreen;		     // The current screen, so its own button does not navigate again

	/**
	 * {@code NavigationScreen}
	 * This enum is used as a way to know which screen we are on when interfacing
	 * with the Activity that should be on the screen.
	 *
	 */
	public enum NavigationScreen {
		/**
		 * Only NEARME has no tooltip view of its own.
		 */
		ROUTES,
		NEARME,
		FAVORITES,
		REMINDERS,
		MORE
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentResources = getActivity().getResources();
		// The bar's own layout is returned; the fragment manager adds it to the container.
		view = inflater.inflate (R.layout.fragment_menubottom, container, false);

		// when the near me button is clicked
		ImageButton nearMeNavIcon = (ImageButton) view.findViewById(R.id.near_me_nav_icon);
		// Unlike the other buttons there is no current-screen check here, so tapping it always
		// navigates, even on the near-me screen.
		nearMeNavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NavigationInterface)getActivity()).navigateNearMe();
			}
		});

		// when the route button is clicked
		View routeNavIcon = view.findViewById(R.id.route_nav_icon);
		routeNavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips navigation when the routes screen is already showing.
				if (currentNavigationScreen != NavigationScreen.ROUTES){
					((NavigationInterface)getActivity()).navigateRoutes();
				}
			}
		});

		// when the favorite button is clicked
		View favoriteNavIcon = view.findViewById(R.id.favorite_nav_icon);
		favoriteNavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentNavigationScreen != NavigationScreen.FAVORITES){
					((NavigationInterface)getActivity()).navigateFavorites();
				}
			}
		});

		// when the reminder button is clicked
		View reminderNavIcon = view.findViewById(R.id.reminders_nav_icon);
		reminderNavIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentNavigationScreen != NavigationScreen.REMINDERS){
					((NavigationInterface)getActivity()).navigateReminders();
				}
			}
		});

		// when the more button is clicked
		View moreNavIcon = view.findViewById(R.id.more_nav_icon);
		moreNavIcon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (currentNavigationScreen != NavigationScreen.MORE){
					((NavigationInterface)getActivity()).navigateMore();
				}
			}
		});

		// Tooltips init
		routeTooltip		 = (ImageView)view.findViewById(R.id.bottomBarTooltipRoutes);
		// These fields are filled only here, so setTooltipToScreen must not be called before
		// onCreateView has run.
		favoriteTooltip		 = (ImageView)view.findViewById(R.id.bottomBarTooltipFavorite);
		reminderTooltip		 = (ImageView)view.findViewById(R.id.bottomBarTooltipReminder);
		moreTooltip			 = (ImageView)view.findViewById(R.id.bottomBarTooltipMore);

		// Global Typeface initialization
		((TextView)view.findViewById(R.id.reminder_text_nav_bottom)).setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));
		((TextView)view.findViewById(R.id.more_text_nav_bottom)).setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));
		((TextView)view.findViewById(R.id.route_text_nav_bottom)).setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));
		((TextView)view.findViewById(R.id.favorite_text_nav_bottom)).setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));
		((TextView)view.findViewById(R.id.nearme_text_nav_bottom)).setTypeface(getSemiboldType(MiamiTrolleyApplication.getAppContext()));

		return view;
	}

	/**
	 * {@link #setTooltipToScreen}
	 * Used to set the screen the user should see the tooltip for
	 *
	 * @param currentScreen
	 */
	public void setTooltipToScreen(NavigationScreen currentScreen) {
		// Every tooltip is hidden first, so exactly one shows afterwards; NEARME or null leaves
		// all of them hidden.
		currentNavigationScreen = currentScreen;
		reminderTooltip.setVisibility(View.INVISIBLE);
		favoriteTooltip.setVisibility(View.INVISIBLE);
		moreTooltip.setVisibility(View.INVISIBLE);
		routeTooltip.setVisibility(View.INVISIBLE);
		if (currentScreen == NavigationScreen.MORE){
			moreTooltip.setVisibility(View.VISIBLE);
		} else if (currentScreen == NavigationScreen.FAVORITES){
			favoriteTooltip.setVisibility(View.VISIBLE);
		}  else if (currentScreen == NavigationScreen.ROUTES){
			routeTooltip.setVisibility(View.VISIBLE);
		} else if (currentScreen == NavigationScreen.REMINDERS){
			reminderTooltip.setVisibility(View.VISIBLE);
		}
	}
}
