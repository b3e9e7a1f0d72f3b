/*
 * Fills one row per stop of the host's current route: name and cross street, route-colored dots
 * and alternating circles, the first bus's minutes to arrival, direction-dependent intersection
 * icons and a highlight for the selected stop. The context must be a RoutesActivity that is also a
 * TypeFaceActivityClass and an OnStopClickListener, since all three casts are made without
 * checking. Every row handed out is recorded in stopsViewDictionary, which the row click listener
 * walks to clear old highlights before marking the tapped row and notifying the host.
 */
package com.sylalia.miamitrolley.fragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.Route;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.Modules.StopBusTime;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.classes.TypeFaceActivityClass;
import com.sylalia.miamitrolley.util.Utilities;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StopListAdapter extends ArrayAdapter<RouteStopsStops>{
	
	
	 public interface OnStopClickListener
	 {
		 public abstract void stopGotClicked(RouteStopsStops rss, int position);
	 }
	
	private String TAG = "StopListAdapter_tag";
	/**
	 * Static, so shared by every instance; it is incremented on each getView and only logged.
	 */
	private static int count = 0;
	private Context context;	
	int resource;
	public Map<RouteStopsStops,View> stopsViewDictionary = new Hashtable<RouteStopsStops,View>();
	
	
	
	public StopListAdapter(Context context, int textViewResourceId, List<RouteStopsStops> objects) {
		super(context, textViewResourceId, objects);
		// The constructor replaces the map the field initializer created, so each adapter starts
		// with an empty one.
		stopsViewDictionary = new Hashtable<RouteStopsStops,View>();
		this.context = context;				
		resource = textViewResourceId;
		
	}
	
	@Override
	public boolean isEnabled(int position) {
	    // Every row reports disabled, so the list itself does not treat rows as clickable; taps
	    // are handled by the listener set on fsli_parent_linear.
	    return false;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Log.d("STOP_LIST_ADAPTER", "THE count is: " + count);
		
		View stopView = convertView;
		final int itemPosition = position; 
		final RouteStopsStops item = getItem(position);
		
		String stopName = item.stopWithStopEtas.getStopShortName();
	    
	    
	    
	    
	    // The route's color names the dot and circle drawables used below.
	    Route r =  ((RoutesActivity)context).currentRoute;
	   
	    // Only a newly inflated row gets a StopHolder tag; a recycled row keeps the one it already
	    // has.
	    if (stopView == null) {
	    	
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
	        stopView = li.inflate(resource, null);
	        
	        stopView.setTag(new StopHolder());
	        
	    }
	    /*
	     * Background Image borders and colors of route items
	     */	
	    stopsViewDictionary.put(item, stopView);
	    
	    ((ImageView) stopView.findViewById(R.id.stop_list_dots_bottom)).setImageDrawable(context.getResources().getDrawable(Utilities.getResId(r.getRouteColor()+"_dots",
   			   R.drawable.class)));
	    
	    ((ImageView) stopView.findViewById(R.id.stop_list_dots_top)).setImageDrawable(context.getResources().getDrawable(Utilities.getResId(r.getRouteColor()+"_dots",
	   			   R.drawable.class)));
	    
	    
	    ((TextView)stopView.findViewById(R.id.stop_list_stop_name)).setText(stopName);
	    ((TextView)stopView.findViewById(R.id.stop_list_stop_name)).setTypeface(((TypeFaceActivityClass)getContext()).getSemiboldType());
	    ((TextView)stopView.findViewById(R.id.stop_list_min_lbl)).setTypeface(((TypeFaceActivityClass)getContext()).getSemiboldType());
	    ((TextView)stopView.findViewById(R.id.stop_list_time_bus)).setTypeface(((TypeFaceActivityClass)getContext()).getSemiboldType());
	    
	    
	   // the Cross street
	    ((TextView)stopView.findViewById(R.id.stop_list_cross_street)).setTypeface(((TypeFaceActivityClass)getContext()).getLightType());
	    ((TextView)stopView.findViewById(R.id.stop_list_cross_street)).setText(Utilities.getCrossStreetName(item,getContext()));

	    
	    
	    /****************************************************************************************
	     * THE BUSES ARRIVAL TIMES BEGIN 
	     *****************************************************************************************/
	    // A stop with no trolley coming shows "--", also on a row last used for another stop.
	    ((TextView)stopView.findViewById(R.id.stop_list_time_bus)).setText(context.getResources().getString(R.string.no_minutes));
	    // Only the first bus in the list is shown.
	    if(item.stopWithStopEtas.getBusses().size() >0){
	       	if(item.stopWithStopEtas.getBusses().size() >= 1){
	       			       		
	       		/****************************************************************************************
	       		 * FIRST ETA 
	       		 *****************************************************************************************/
	       		Log.e("ERROR_TRACE_2222", "BEFORE");
	       		// Any exception in this block, such as a null minutes value being unboxed at the
	       		// comparison, is logged and leaves the text that was set before the check.
	       		try{
	       			
		       		StopBusTime firstStopBusTime = item.stopWithStopEtas.getBusses().get(0);
		       		
		       		Integer minToStop = (firstStopBusTime).getMinutesToStop();
		       		String minutesToStopStr = null;
			        
		       		// Zero minutes prints "--", while 7 prints "7".
		       		if (minToStop == 0) {
		       			minutesToStopStr = "--";
		       			
		       		} else {
		       			minutesToStopStr = Integer.toString(minToStop);
		       			
		       		}
		       		TextView txtView = (TextView)stopView.findViewById(R.id.stop_list_time_bus);
			        txtView.setText(minutesToStopStr);
	       		} catch (Exception e) {
	    	         Log.e(TAG, e.getMessage());
	    	    }
	       		
	       		Log.e("ERROR_TRACE_2222", "after");
	      
	    	}
	    }
	    
	    
	    // Copied to a final local so the click listener can reach this row's holder.
	    final View tempView = stopView;
	    
	    
	    
	    stopView.findViewById(R.id.fsli_parent_linear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting every recorded row to white before tinting the tapped one leaves a
				// single highlighted row among those recorded.
				for (Map.Entry<RouteStopsStops, View> entry : stopsViewDictionary.entrySet()) {
				  
					entry.getValue().findViewById(R.id.fsli_parent_linear).setBackgroundColor(context.getResources().getColor(
						android.R.color.white));
					
				}
				
				v.setBackgroundColor(context.getResources().getColor(R.color.background_item_progress));
				
		                
		    	((StopHolder) tempView.getTag()).selected = true;
				
				
		    	// After the holder is flagged, the host receives the stop and its position; the
		    	// flag is not read in this class.
		    	Log.d(TAG, "Just clicked position: " + itemPosition + "****"+ ((RoutesActivity)context).lastIndexOfStopSelected);
		    	
		    	((OnStopClickListener)getContext()).stopGotClicked(item,itemPosition);
		    	
		    	
			}
		});
	    
	    
	    //the Icon
	    int direction ;
	    // goTopDirection true gives direction 1 and false gives 0, for the icon lookup by route,
	    // stop and direction.
	    if(((RoutesActivity)this.getContext()).goTopDirection){
	    		
	    	direction  = 1;
	    }else{
	    		
	    		direction =0;
	    }
	    
	    Utilities.addLittleIcons(stopView.findViewById(R.id.fsli_intersection), item.routeStop.routeID, item.routeStop.stopID, direction, getContext() );
	    
	    
	    // SETTING THE ORIGINAL COLOR AND CIRCLES 
	    
	    //Alternate the circle icon on the list
		if(position % 2 == 0){
		  ((ImageView)stopView.findViewById(R.id.stop_list_stop_icon)).setImageDrawable(context.getResources().getDrawable(Utilities.getResId(r.getRouteColor()+"_circle1",
      				   R.drawable.class)));			        	
		}else{
		   ((ImageView)stopView.findViewById(R.id.stop_list_stop_icon)).setImageDrawable(context.getResources().getDrawable(Utilities.getResId(r.getRouteColor()+"_circle2",
			      				   R.drawable.class)));			        	
		}
		 					
		// Both branches are needed because a recycled row may carry another stop's highlight; with
		// lastIndexOfStopSelected 3, only the row at position 3 is tinted.
		if(position == ((RoutesActivity)context).lastIndexOfStopSelected){
			stopView.findViewById(R.id.fsli_parent_linear).setBackgroundColor(context.getResources().getColor(R.color.background_item_progress));
		}else{
			stopView.findViewById(R.id.fsli_parent_linear).setBackgroundColor(context.getResources().getColor(android.R.color.white));
		}
		
		// The circle alternation above goes by position, so a stop keeps its circle however many
		// rows were drawn before it; this call count is only logged.
		count ++;
	    return stopView;
		
	}
	
	
	/**
	 * Tag object attached to each inflated row; selected is set on tap.
	 */
	static class StopHolder{
		public Boolean selected = false;
	}
	
	
	
	
}
