/*
 * Shows route hours of operation read from a bundled XML asset. onCreate sets up the bottom bar
 * and top bar fragments, then pulls the asset through an XmlPullParser. parseXML turns the asset
 * into HoursOperation objects, which go to HoursOfOperationAdapter for the ListView. Once layout
 * is measured, onWindowFocusChanged squares the top bar's close button to the bar's height.
 * Closing returns to MoreActivity, and the back key does nothing.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.HoursOperation;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.HoursOfOperationAdapter;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HoursOfOperation extends NavigationClass implements TopNavBarFragment.TopNavBarFragmentInterface {

	
	private final String TAG = "HoursOfOperation";
	/**
	 * Filled once in onCreate from parseXML and handed to the adapter as its backing data.
	 */
	private List<HoursOperation> listItems;
	private ListView hoursListView;
	private HoursOfOperationAdapter hoursOfOperationAdapter;
	private TopNavBarFragment topNavBarFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguage();
		
		setContentView(R.layout.activity_hours_of_operation);


		// To setup the bottom fragment
		FragmentManager fm = getFragmentManager();
		// The fragment is declared in the layout, so it can only be found after setContentView has
		// inflated it.
		BottomBar bottombarFragment = (BottomBar) fm
				.findFragmentById(R.id.bottomBarFragment);
		bottombarFragment
				.setTooltipToScreen(BottomBar.NavigationScreen.MORE);

		// To setup the top bar fragment
		topNavBarFragment = (TopNavBarFragment) fm
				.findFragmentById(R.id.top_bar_nav_fragment);
		topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.MORE);
		((TextView) findViewById(R.id.top_nav_text)).setText(R.string.hours_of_operation);
		
		hoursListView = (ListView) findViewById(R.id.ahs_listview);
		
		//parse the xml to get the hours of operation
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			// Read from the app's assets folder; the stream stays open until parseXML has consumed
			// it.
			InputStream in_s = getApplicationContext().getAssets().open("hours_of_operation.xml");
			
            // With namespaces off, getName returns tag names as written, which is what parseXML's
            // string comparisons expect.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(in_s, null);
            
            Log.d(TAG, parser.toString());
            
            // Parsing must finish before the stream is closed, because the pull parser reads from
            // it lazily on each next call.
            listItems = parseXML(parser);
            in_s.close();
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Update the content on the list
		hoursOfOperationAdapter = new HoursOfOperationAdapter(this, R.layout.item_hours_of_operation, listItems);
		
		hoursListView.setAdapter(hoursOfOperationAdapter);
	}
	
	
	/****
	 * Mehtod called to parse the xml for the route information
	 * @param parser is the parser used for the xml data
	 * @return the list of hours of operation modules
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private List<HoursOperation> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
    	ArrayList<HoursOperation> hoursOfOperation = null;
    	
    	// Right after setInput the parser sits on START_DOCUMENT, so the first loop pass creates
    	// the result list.
    	int eventType = parser.getEventType();
    	HoursOperation hoursOperation = null;
    	
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                	hoursOfOperation = new ArrayList<HoursOperation>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    
                    Log.d(TAG, name);
                    
                    // Each item tag starts a fresh record; child tags seen before the first item
                    // are ignored because hoursOperation is still null.
                    if (name.equalsIgnoreCase("item")){
                    	hoursOperation = new HoursOperation();
                    } else if (hoursOperation != null){
                    	   	
                    	if (name.equalsIgnoreCase("weekdays")){
                    		// nextText returns the element's text and leaves the parser on that
                    		// element's END_TAG, so the END_TAG branch then sees weekdays rather
                    		// than item.
                    		hoursOperation.setWeekDays(parser.nextText());
                    	} else if (name.equalsIgnoreCase("color")){
                    		hoursOperation.setColor(parser.nextText());
                    	} else  if (name.equalsIgnoreCase("saturday")){
                    		hoursOperation.setSaturday(parser.nextText());
                    	} else if (name.equalsIgnoreCase("sunday")){
                    		hoursOperation.setSunday(parser.nextText());
                    	} else if (name.equalsIgnoreCase("route_name")){
                    		hoursOperation.setRouteName(parser.nextText());
                    	}
                    	
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only a closing item tag appends the record. For example, an item holding
                    // route_name and sunday children yields one HoursOperation with just those two
                    // fields set.
                    if (name.equalsIgnoreCase("item") && hoursOperation != null){
                    	hoursOfOperation.add(hoursOperation);
                    }
            }
            
            // Advancing here rather than in each case keeps the loop moving even for event types
            // the switch ignores.
            eventType = parser.next();
        }
        
        // Logs the finished list before returning it.
        printHoursOfOperation(hoursOfOperation);
        
        return hoursOfOperation;
    }
	
	
	 //Logs each parsed hours of operation entry
    private void printHoursOfOperation(ArrayList<HoursOperation> hoursOfOperation)
    {
    	
    	for (HoursOperation hoursO: hoursOfOperation){
    		Log.d(TAG, hoursO.toString());
    	}
    	
    }
	
	
	/*-------------------- Top nav bar Implemented Methods --------------------*/
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Heights are only known after layout. In onCreate getHeight would still be 0, which is
		// why this runs on focus change.
		float fragmentTopBarHeight = topNavBarFragment.fragmentView
				.findViewById(R.id.top_nav_bar_relative_parent).getHeight();
		Log.d(TAG, "The heigh is");

		ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView
				.findViewById(R.id.top_nav_x_btn);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonXResize
				.getLayoutParams();

		// Makes the close button as wide as the bar is tall, so a bar 96 px high gives a 96 px
		// square button.
		params.width = (int) fragmentTopBarHeight;

		// Reassigning the params asks the button to lay itself out again with the new width.
		buttonXResize.setLayoutParams(params);
	}

	@Override
	public void closeTopBarButtonClicked(View view) {
		// Finishing after the launch keeps this screen off the back stack, since MoreActivity is
		// where it was opened from.
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Left empty so the back key is swallowed; the top and bottom bars are the only way out.
	 */
	@Override
	public void onBackPressed() {
		// Disable the back btn
	}


}
