/*
 * Lets the user choose which of three screens acts as the home screen, and stores that choice. The
 * options are shown through OptionAdapter. This activity implements OptionAdapter.OptionInterface,
 * whose getCurrentSelectedPref returns the stored index. A tap turns off every row view the
 * adapter has recorded in optionViewDictionary, turns on the tapped row, and saves its position
 * under pref_home_screen in the settings preferences.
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

public class HomeScreen extends NavigationClass implements OptionAdapter.OptionInterface, AdapterView.OnItemClickListener,
TopNavBarFragment.TopNavBarFragmentInterface{

	private final String TAG = "HomeScreen_TAG";

	
	/**
	 * Opened once in onCreate. Both the read in getCurrentSelectedPref and the write in
	 * onItemClick use it, so neither may run before onCreate.
	 */
	private SharedPreferences getPref;

	private OptionAdapter optionAdapter;
	
	private List<String> listItems;
	private ListView optionListview;
	private TopNavBarFragment topNavBarFragment;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguage();
		setContentView(R.layout.activity_home_screen);
		
		FragmentManager fm = getFragmentManager();

        BottomBar bottombarFragment = (BottomBar)fm.findFragmentById(R.id.bottomBarFragment);
        bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.MORE);

        topNavBarFragment = (TopNavBarFragment)fm.findFragmentById(R.id.top_bar_nav_fragment);
        topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.MORE);

        TextView top_nav_text = (TextView)findViewById(R.id.top_nav_text);
        top_nav_text.setText(R.string.set_home_screen);

        //get and set the icon.
        topNavBarFragment.getNavIcon().setImageDrawable(getResources().getDrawable(R.drawable.feedback_gr_icon));
	    
        getPref = getSharedPreferences("settings", Context.MODE_PRIVATE);

        optionListview = (ListView) this.findViewById(R.id.ahs_listview);
        optionListview.setOnItemClickListener(this);
        
		// Order matters, because the saved value is the row position: 0 is the first entry, 1 the
		// second and 2 the third. Reordering these entries would change what stored values mean.
		listItems = new ArrayList<String>();
		listItems.add(getResources().getString(R.string.map_view));
		listItems.add(getResources().getString(R.string.route));
		listItems.add(getResources().getString(R.string.favorites));

		optionAdapter = new OptionAdapter(HomeScreen.this, R.layout.app_option_item, listItems);
		optionListview.setAdapter(optionAdapter);
		
	}
	
	/* set top bar button */
  	@Override
  	public void onWindowFocusChanged(boolean hasFocus) {
  		// This runs after layout, so the bar's height is known; the X button is made as wide as
  		// the bar is tall.
  		super.onWindowFocusChanged(hasFocus);
  	    
  	    View topParentView = topNavBarFragment.fragmentView.findViewById(R.id.top_nav_bar_relative_parent);
  	    
  	    float fragmentTopBarHeight = topParentView.getHeight();
  	    Log.d(TAG, "The heigh is");
  	     
  	    ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView.findViewById(R.id.top_nav_x_btn);
  	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonXResize.getLayoutParams();
  	    layoutParams.width = (int) fragmentTopBarHeight;
  	    buttonXResize.setLayoutParams(layoutParams);
    }
  	
  	/**
  	 * Left empty, so the back key never leaves this screen.
  	 */
  	@Override
  	public void onBackPressed () {
  		//not to do anything.
  	}
  	
  	@Override
  	public void closeTopBarButtonClicked (View view){
  		// finish drops this screen, so going back from More does not return here.
  		Intent intent = new Intent(this, MoreActivity.class);;
		startActivity(intent);
		finish();
  	}
	
	@Override
	public int getCurrentSelectedPref() {
		// Returns 0, the first option, when nothing has been saved yet.
		return getPref.getInt("pref_home_screen", 0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int index, long id) {
		
		// Only views the adapter has recorded are turned off; then the tapped view is turned on,
		// so the tapped row is the one shown as selected.
		for (Map.Entry<Integer, View> entry : optionAdapter.optionViewDictionary.entrySet()) {
			
			optionAdapter.viewIsEnabled(entry.getValue(), false);
		}
		optionAdapter.viewIsEnabled(v, true);

		SharedPreferences.Editor editor = getPref.edit();
		editor.putInt("pref_home_screen", index);
		// commit writes synchronously, so the new index is stored before this method returns.
		editor.commit();
	}
}
