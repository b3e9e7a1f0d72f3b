/*
 * Lets the user choose between two languages and stores the choice in the "settings" preferences
 * under "pref_language". The index stored is the tapped row's list index. onCreate builds the bars
 * and the two-row list backed by OptionAdapter, which reaches back through OptionInterface for the
 * saved index. A tap clears every row's highlight, highlights the tapped row and commits its
 * index. It then calls setLanguage and relaunches this activity so the screen is rebuilt.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sylalia.miamitrolley.fragments.OptionAdapter;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lanugage Option Activity
 * 
 * The layout is used to define the option for language 
 *
 */
public class LanguageOption extends NavigationClass implements OptionAdapter.OptionInterface, AdapterView.OnItemClickListener, TopNavBarFragment.TopNavBarFragmentInterface {

	private final String TAG = "HomeScreen_TAG";

	private SharedPreferences getPref;
	private ListView optionListview;
	private OptionAdapter optionAdapter;
	private List<String> listItems;
	private TopNavBarFragment topNavBarFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguage();

		// Reuses the home screen layout, which supplies the ahs_listview list used below.
		setContentView(R.layout.activity_home_screen);

		// To setup the bottom fragment
		FragmentManager fm = getFragmentManager();
		BottomBar bottombarFragment = (BottomBar) fm
				.findFragmentById(R.id.bottomBarFragment);
		bottombarFragment
				.setTooltipToScreen(BottomBar.NavigationScreen.MORE);

		// To setup the top bar fragment
		topNavBarFragment = (TopNavBarFragment) fm
				.findFragmentById(R.id.top_bar_nav_fragment);
		topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.MORE);
		((TextView) findViewById(R.id.top_nav_text)).setText(R.string.language);
		// Set after setIconBar so this drawable replaces whatever icon setIconBar chose.
		topNavBarFragment.getNavIcon().setImageDrawable(getResources().getDrawable(R.drawable.feedback_gr_icon));
		
		// Same file and key that MoreActivity reads to label its language row.
		getPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
		
		optionListview = (ListView) findViewById(R.id.ahs_listview);
		optionListview.setOnItemClickListener(this);
		
		listItems = new ArrayList<String>();
		
		// Row order is the stored value: English is 0 and Español is 1, matching MoreActivity's
		// check of langID == 1.
		listItems.add("English");
		listItems.add("Español");
		
		optionAdapter = new OptionAdapter(this,R.layout.app_option_item, listItems);
		optionListview.setAdapter(optionAdapter);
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
	public int getCurrentSelectedPref() {
		// Falls back to 0, the English row, when no choice has been saved yet.
		return getPref.getInt("pref_language", 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		//removed the green icon from previous selected
		for(Map.Entry<Integer, View> item : optionAdapter.optionViewDictionary.entrySet()){
			// Clears every row the adapter has recorded in its dictionary, so only one row ends up
			// highlighted.
			optionAdapter.viewIsEnabled(item.getValue(), false);
		}
		
		optionAdapter.viewIsEnabled(view, true);
		
		SharedPreferences.Editor edit = getPref.edit();
		// The row position is saved as-is, so tapping the second row stores 1.
		edit.putInt("pref_language", position);
		// commit writes synchronously, so the new value is already stored when setLanguage and the
		// relaunched activity read it.
		edit.commit();
		
		setLanguage();
		
		// Rebuilding the activity re-inflates every string under the newly chosen language.
		restartActivity();
	}

	@Override
	public void closeTopBarButtonClicked(View view) {
		// Returns to the More screen this option was opened from, and finishes so it is not kept
		// underneath.
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	@Override
	public void onBackPressed() {
		// Disable the back btn
	}
	
	private void restartActivity() {
		// Relaunches with the same intent that started this screen; finish comes first so only the
		// new instance remains.
		Intent intent = getIntent();
	    finish();
	    startActivity(intent);
	}

}
