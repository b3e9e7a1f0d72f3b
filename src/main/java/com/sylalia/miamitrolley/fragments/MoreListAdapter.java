package com.sylalia.miamitrolley.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * MoreListAdapter
 * This is an adapter class used to support the ListView classes. This class
 * adapts data from an array to a view.
 *
 */
public class MoreListAdapter extends ArrayAdapter<String> {
	@SuppressWarnings("unused")
	private String 		   TAG 			    = "RemindersAdapter_TAG";
	private Context 	   context;								// contains the context of the calling Activity
	int 				   resource;							// contains the calling view
	/**
	 * Maps position to label text, rewritten each time a row is drawn.
	 */
	public Map<Integer, String> moreViewDictionary = new Hashtable<Integer, String>(); // used as a dictionary of all of the more views the adapter has

	public MoreListAdapter(Context context, int resource,List<String> items) {
		super(context, resource,items);
		this.context = context;
		this.resource = resource;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String item 		  = getItem(position);
		// A new view is inflated for every row
		LayoutInflater li 	  = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so each call inflates a new row with no parent.
		View		   newView =  li.inflate(resource, null);
		moreViewDictionary.put(position, item);
		
		// sets the text
		TextView t = (TextView)newView.findViewById(R.id.more_item_name);
		t.setText(item);
		// The context must be a NavigationClass.
		t.setTypeface(((NavigationClass)getContext()).getLightType());

		return newView;
	}
	

}
