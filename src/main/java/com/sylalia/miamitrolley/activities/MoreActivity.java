/*
 * Shows the More menu: a four-row list plus feedback and about buttons. onCreate builds the bottom
 * and top bars. It reads the saved language index to label the language row and fills the list
 * through MoreListAdapter. onItemClick maps each row position to the activity it opens and
 * finishes this one. onClick handles the two buttons, and the top bar's close button goes to
 * navigateNearMe. The back key is ignored.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.MoreListAdapter;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * More Activity
 * 
 * The layout is used to display the list of additional options:
 * home screen, language, help and hours of operation,
 * plus the feedback and about buttons.
 *
 */
public class MoreActivity extends NavigationClass implements View.OnClickListener,
		AdapterView.OnItemClickListener, TopNavBarFragment.TopNavBarFragmentInterface {

	private final String TAG = "MoreActivity_TAG";

	private List<String> listItems;
	private ListView moreListview;
	private TopNavBarFragment topNavBarFragment;
	private MoreListAdapter moreListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLanguage();
		
		setContentView(R.layout.activity_more);
	
		// To setup the bottom fragment
		FragmentManager fm = getFragmentManager();
		BottomBar bottombarFragment = (BottomBar) fm
				.findFragmentById(R.id.bottomBarFragment);
		// Marks the More tab as current in the shared bottom bar.
		bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.MORE);

		// To setup the top bar fragment
		topNavBarFragment = (TopNavBarFragment) fm
				.findFragmentById(R.id.top_bar_nav_fragment);
		topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.MORE);
		((TextView) findViewById(R.id.top_nav_text)).setText(R.string.more);

		((TextView) findViewById(R.id.ma_send_feedback_txt))
				.setTypeface(getSemiboldType());

		SharedPreferences getPref = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// Any stored value other than 1, including the default 0, leaves the label as English.
		int langID = getPref.getInt(
				"pref_language", 0);
		
		String language = "English";
		
		if (langID == 1){
			language = "Español";
		}

		moreListview = (ListView) findViewById(R.id.more_listview);

		moreListview.setOnItemClickListener(this);

		listItems = new ArrayList<String>();

		// Row order fixes the positions that onItemClick tests: 0 home screen, 1 language, 2 help,
		// 3 hours of operation.
		listItems.add(getResources().getString(R.string.set_home_screen));
		// Shows the current choice next to the label, for example the language string followed by
		// Español when the saved index is 1.
		listItems.add(getResources().getString(R.string.language) + " " + language);
		listItems.add(getResources().getString(R.string.help));
		listItems.add(getResources().getString(R.string.hours_of_operation));

		moreListAdapter = new MoreListAdapter(this,
				R.layout.more_listview_item, listItems);
		moreListview.setAdapter(moreListAdapter);

		// Both buttons share this activity's onClick, which tells them apart by view id.
		findViewById(R.id.am_send_feedback_button).setOnClickListener(this);
		findViewById(R.id.am_about_miami).setOnClickListener(this);

	}

	/*-------------------- Top nav bar Implemented Methods --------------------*/

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every branch finishes this activity after launching the next screen, and those screens
		// open More again when closed.
		if (position == 2) {//Help
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			finish();
		} else if (position == 3) {
			Intent intent = new Intent(this, HoursOfOperation.class);
			startActivity(intent);
			finish();
		} else if (position == 0) {
			Intent intent = new Intent(this, HomeScreen.class);
			startActivity(intent);
			finish();
		} else if (position == 1) {
			Intent intent = new Intent(this, LanguageOption.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void closeTopBarButtonClicked(View view) {
		// Unlike the language and hours screens, closing here goes through navigateNearMe rather
		// than to a fixed activity.
		super.navigateNearMe();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.am_send_feedback_button: {
				Intent intent = new Intent(this, FeedbackActivity.class);
				startActivity(intent);
				finish();
			}
			// Without the break, the feedback case would fall through and also open the web page.
			break;
			case R.id.am_about_miami: {
				// Hands the address to whatever app handles ACTION_VIEW. This activity is not
				// finished, so coming back from the browser lands here.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.miamigov.com/trolley/"));
	            startActivity(browserIntent);
			}
			break;
		}
	}

	/**
	 * Empty on purpose so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		// Disable the back btn
	}

}
