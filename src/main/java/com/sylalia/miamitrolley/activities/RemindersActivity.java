/*
 * Lists the stored route alarms, with a placeholder message when there are none. onCreate loads
 * every alarm from RouteAlarmDataSource in one open–read–close pass. It builds RemindersAdapter
 * over that list and gives the ListView an inflated empty view. It then sets up the bottom bar on
 * the Reminders tab and the top bar. The close button goes through navigateNearMe, and the back
 * key is ignored.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.SqlLite.RouteAlarmDataSource;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.RemindersAdapter;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reminders Activity
 * 
 * The layout is used to display the list of route alarms.
 * An empty-list view is shown when there are no reminders.
 *
 */
public class RemindersActivity extends NavigationClass implements TopNavBarFragment.TopNavBarFragmentInterface {

	private final String TAG = "FavoritesActivity_TAG";

	private ListView remidersListView;
	private RemindersAdapter remindersAdapter;
	private ArrayList<RouteAlarm> routeAlarmsArrayList;
	private TopNavBarFragment topNavBarFragment;
	private RouteAlarmDataSource routeAlarmDataSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguage();
		
		setContentView(R.layout.activity_reminders);
		
		// The data source is opened only around the single read below and closed straight after,
		// so no connection is held while the list is on screen.
		routeAlarmDataSource = new RouteAlarmDataSource(this);
		
		try {
			routeAlarmDataSource.open();
			// The list is loaded once here; alarms added or removed later are not shown until the
			// activity is created again.
			routeAlarmsArrayList = routeAlarmDataSource.getAllRouteAlarms();
			routeAlarmDataSource.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		
		remindersAdapter = new RemindersAdapter(this, R.layout.fragment_reminder, routeAlarmsArrayList);
		
		remidersListView = (ListView) findViewById(R.id.reminder_list_view);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // Inflated with no parent, so the view only appears once it is added to the hierarchy
	    // below.
	    View emptyView = inflater.inflate(R.layout.no_items_in_list, null);
	    
	    ((TextView)emptyView.findViewById(R.id.niil_text)).setText(getResources().getString(R.string.no_remind_yet));
	    
	    ((ViewGroup) remidersListView.getParent()).addView(emptyView);
        
        // When the adapter reports zero items, the ListView hides itself and shows this view
        // instead.
        remidersListView.setEmptyView(emptyView);
        
        remidersListView.setAdapter(remindersAdapter);
		
		// To setup the bottom fragment
		FragmentManager fm = getFragmentManager();
		BottomBar bottombarFragment = (BottomBar) fm
				.findFragmentById(R.id.bottomBarFragment);
		// Marks the Reminders tab as current in the shared bottom bar.
		bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.REMINDERS);

		// To setup the top bar fragment
		topNavBarFragment = (TopNavBarFragment) fm
				.findFragmentById(R.id.top_bar_nav_fragment);
		topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.REMINDER);
		((TextView) findViewById(R.id.top_nav_text)).setText(R.string.reminders);
		
		
		
	}
	
	/*-------------------- Top nav bar Implemented Methods --------------------*/
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Read on focus change because the bar has no measured height during onCreate; the
		// button's width is then set to that height, making it square.
		float fragmentTopBarHeight = topNavBarFragment.fragmentView
				.findViewById(R.id.top_nav_bar_relative_parent).getHeight();
		Log.d(TAG, "The heigh is");

		ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView
				.findViewById(R.id.top_nav_x_btn);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonXResize
				.getLayoutParams();

		params.width = (int) fragmentTopBarHeight;

		buttonXResize.setLayoutParams(params);
	}

	@Override
	public void closeTopBarButtonClicked(View view) {
		// Closing leaves through the navigation base class rather than returning to a fixed
		// screen.
		super.navigateNearMe();
	}
	
	/**
	 * Empty on purpose so the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {
		// Disable the back btn
	}

}
