/*
 * Fills each hours-of-operation row with a route's name, a colored bar image and its weekday,
 * Saturday and Sunday hours. Recycled rows are reused, and new rows wrap the inflated layout in a
 * LinearLayout. Every visible text, labels included, then goes through setFontAndItalic. That
 * method applies the regular typeface from the hosting TypeFaceActivityClass and turns any "No
 * Service" text into the localized string in italics.
 */
package com.sylalia.miamitrolley.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.HoursOperation;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.TypeFaceActivityClass;
import com.sylalia.miamitrolley.util.Utilities;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * HoursOfOperationAdapter
 * This is an adapter class, Hours Of Operations Adapter is a class used to support the ListView classes.
 *
 * This class adapts data from an array to a view.
 * 
 */
public class HoursOfOperationAdapter extends ArrayAdapter<HoursOperation>{
	private Context context;
	int resource;
	/**
	 * Keyed by the item itself, so lookups rely on HoursOperation's equals and hashCode; one
	 * recycled view can end up stored under several items.
	 */
	public Map<HoursOperation,View> routesViewDictionary = new Hashtable<HoursOperation,View>();

	/**
	 * @HoursOfOperationAdapter
	 * Constructor
	 * @param context
	 * @param resource
	 * @param items
	 */
	public HoursOfOperationAdapter(Context context, int resource,
			List<HoursOperation> items) {
		super(context, resource,items);
		this.context = context;
		this.resource = resource;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HoursOperation item = getItem(position);
		LinearLayout newView;

		if (convertView == null) {
			newView = new LinearLayout(getContext());

			LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Attaching the inflated layout to the new LinearLayout makes that LinearLayout the
			// row's root, so a recycled convertView can be cast back to LinearLayout.
			li.inflate(resource, newView, true);

		} else {
			newView = (LinearLayout)convertView;
		}

		routesViewDictionary.put(item, newView);

		//  set texts
		TextView 	routeName 				= (TextView)newView.findViewById(R.id.route_name);
		TextView 	weekdayLabel 			= (TextView)newView.findViewById(R.id.weekdays_label);
		TextView 	saturdayLabel 			= (TextView)newView.findViewById(R.id.saturday_label);
		TextView 	sundayLabel 			= (TextView)newView.findViewById(R.id.sunday_label);
		TextView 	weekdaysText 			= (TextView)newView.findViewById(R.id.weekday_hours);
		TextView 	saturdayText 			= (TextView)newView.findViewById(R.id.saturday_hours);
		TextView 	sundayText 				= (TextView)newView.findViewById(R.id.sunday_hours);
		ImageView	barImage				= (ImageView)newView.findViewById(R.id.bar_image);
		
		barImage.setImageDrawable(getContext().getResources().getDrawable(Utilities.getResId(item.getColor(), R.drawable.class)));
		weekdayLabel.setText(getContext().getResources().getString(R.string.weekdays));
		saturdayLabel.setText(getContext().getResources().getString(R.string.saturday));
		sundayLabel.setText(getContext().getResources().getString(R.string.sunday));
		
		routeName.setText(item.getRouteName());
		weekdaysText.setText(item.getWeekDays());
		saturdayText.setText(item.getSaturday());	
		sundayText.setText(item.getSunday());
		
		// Only a route named "stadium", in any letter case, shows the extra stadium note. Every
		// other row hides it with GONE, which also clears a note left on a recycled view.
		if(item.getRouteName().equalsIgnoreCase("stadium")) {
			TextView stadiumSpecific = (TextView)newView.findViewById(R.id.hours_of_operation_stadium);
			stadiumSpecific.setVisibility(View.VISIBLE);
			stadiumSpecific.setText(getContext().getResources().getString(R.string.stadium_hours));
		} else {
			newView.findViewById(R.id.hours_of_operation_stadium).setVisibility(View.GONE);
		}
		
		// Runs after the texts are set, so each check sees the item's own value; e.g. a Sunday
		// value of "no service" becomes the localized no-service string in italics.
		setFontAndItalic(routeName);
		setFontAndItalic(weekdayLabel);
		setFontAndItalic(saturdayLabel);
		setFontAndItalic(sundayLabel);
		setFontAndItalic(weekdaysText);
		setFontAndItalic(saturdayText);
		setFontAndItalic(sundayText);

		return newView;
	}
	
	private void setFontAndItalic(TextView t) {
		TypeFaceActivityClass typeFaceActivityClass = (TypeFaceActivityClass) getContext();
		// Text equal to "No Service", ignoring case, is swapped for the localized string; any
		// other text is kept and only gets the regular typeface.
		if(((String)t.getText()).equalsIgnoreCase("No Service")) {
			t.setText(getContext().getResources().getString(R.string.no_service));
			t.setTypeface(typeFaceActivityClass.getRegularType(), Typeface.ITALIC);
		} else {
			t.setTypeface(typeFaceActivityClass.getRegularType());

		}
	}
}
