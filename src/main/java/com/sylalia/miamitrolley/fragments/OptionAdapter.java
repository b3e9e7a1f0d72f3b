/*
 * Shows a list of option names and marks one row as selected: the row whose position the hosting
 * context reports gets the enabled reminder image, and every other row gets the disabled one. The
 * context must implement both NavigationClass, for the light typeface, and OptionInterface.
 */
package com.sylalia.miamitrolley.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * OptionAdapter
 * This is an adapter class used to support the ListView classes. This class
 * adapts data from an array to the view.
 *
 */
public class OptionAdapter extends ArrayAdapter<String> {

	@SuppressWarnings("unused")
	private String 		   TAG 			    = "RemindersAdapter_TAG";
	
	private Context		   context;
	int 				   resource;
	public Map<Integer, View> optionViewDictionary = new Hashtable<Integer, View>();
	List<RouteAlarm> items = null;
	 
	public OptionAdapter(Context context, int resource,List<String> items) {
		super(context, resource,items);
		this.context = context;
		this.resource = resource;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
	 	String item 		  = getItem(position);

		if (newView == null) {

			// Check if an existing view is being reused, otherwise inflate the view
			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newView =  li.inflate(resource, null);
			newView.setTag(new HolderClass());

		}

		// set the text
			TextView t = (TextView)newView.findViewById(R.id.ao_item_name);
			t.setText(item);
			t.setTypeface(((NavigationClass)getContext()).getLightType());
			
			// Both branches set the image, so a recycled row never keeps the mark of the row it
			// showed before; e.g. with selected preference 2, only row 2 shows reminder_enabled.
			if(((OptionInterface)getContext()).getCurrentSelectedPref() == position){
				viewIsEnabled(newView, true);
			} else {
				viewIsEnabled(newView,false);
			}
			
			// Keyed by position, so each call replaces the view stored for that row.
			optionViewDictionary.put(position, newView);

			return newView;
	}

	public void viewIsEnabled(View v,boolean enabled)
	{
		if(enabled)
		{	
			 ((ImageView)v.findViewById(R.id.oa_image)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.reminder_enabled));
		}
		else{
			 ((ImageView)v.findViewById(R.id.oa_image)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.reminder_disabled));

		}
	}

	static class HolderClass {
		int position;
		Boolean enabled;
	}
	
	/**
	 * getCurrentSelectedPref returns the position of the selected option, which is compared
	 * against each row's position.
	 */
	public interface OptionInterface {
		public int getCurrentSelectedPref();
	}

}
