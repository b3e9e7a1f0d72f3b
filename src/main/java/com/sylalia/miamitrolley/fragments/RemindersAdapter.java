/*
 * Supplies one reminder row per RouteAlarm, inflating a fresh view on every getView call and
 * handing that row, its alarm and the matching stop to a new ReminderElementController. The stop
 * is looked up in the local stop database by route id, stop id and direction, then appended to an
 * in-memory list. Each controller is also stored by position in reminderViewDictionary, and the
 * adapter passes itself to the controller as its ReminderEtasInterface callback.
 */
package com.sylalia.miamitrolley.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.SqlLite.StopDataSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RemindersAdapter extends ArrayAdapter<RouteAlarm> implements ReminderElementController.ReminderEtasInterface{


	private Context context;
	private List<RouteStopsStops> routeStopsStopses; 
	List<RouteAlarm> items = null;
	int resource;
	private String TAG = "RemindersAdapter_TAG";
	
	/**
	 * Maps a list position to the controller built for it most recently; a later getView for the
	 * same position replaces the entry.
	 */
	public Map<Integer,ReminderElementController> reminderViewDictionary = new Hashtable<Integer, ReminderElementController>();
	
	
	
	static class HolderClass{
		public ReminderElementController reminderElementController;
	}
	
	
	public RemindersAdapter(Context context, int layoutResouce, List<RouteAlarm> routeAlarms) {
		super(context, layoutResouce, routeAlarms);
		this.context = context;
		resource = layoutResouce;
		items = routeAlarms;
		routeStopsStopses = new ArrayList<RouteStopsStops>();
	}
	
	
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RouteAlarm item = getItem(position);
		HolderClass holder = new HolderClass();
		
		View reminderView;
		
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // convertView is not reused, so each call inflates a new row with no parent.
	     reminderView = li.inflate(resource, null);
			
					
			RouteStopsStops rss = null;
			
			// A stored entry is used only when one exists at this index and is null; otherwise the
			// stop is queried and appended to the end of the list.
			if(routeStopsStopses.size()-1 >= position && routeStopsStopses.get(position) == null){
				rss = routeStopsStopses.get(position);
			}else{
				// Load the stop for this reminder from the local database
				StopDataSource stopDatasource = new StopDataSource(getContext());
				try {
					stopDatasource.open();
					// Direction 1 is passed as true and any other value as false; if the query
					// throws SQLException, rss stays null and the controller receives null.
					rss = stopDatasource.getStopForRouteIdAndStopID(item.getRaRouteID(), item.getRaStopID(),item.getDirection()==1 ? true :false);
					routeStopsStopses.add(rss);
					stopDatasource.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} 
			}
			
			
			//Now we need to set the content of the layout to the corresponding elements 
			holder.reminderElementController =  new ReminderElementController(reminderView, position, getContext(),item,this,rss);
			
			reminderView.setTag(holder);
		    
		    
		    reminderViewDictionary.put(position, holder.reminderElementController);
		    
		    return reminderView;
		     
		 
		
	}






	/**
	 * This callback and the ones after it have empty bodies, so events reported back by the
	 * controllers do nothing here.
	 */
	@Override
	public void itemClosestStopGotTapped(RouteStopsStops rss,
			ReminderElementController.ReminderItemCount currentTap, View addedView) {
		
	}






	@Override
	public void itemAllarmWasSet(RouteAlarm r) {
		
		
	}






	@Override
	public void itemClosestStopFavoriteButtonClicked(RouteStopsStops rss,
			View viewClicked) {
		
	}






	@Override
	public void itemClosestStopReminderButtonClicked(RouteStopsStops rss,
			View viewClicked) {
		
	}






	@Override
	public void itemClosestStopShareButtonClicked(RouteStopsStops rss,
			View viewClicked) {
		
	}






	@Override
	public void itemClosestStopStaticMapButtonClicked(RouteStopsStops rss,
			View viewClicked) {
		
	}

	
	
	
}
