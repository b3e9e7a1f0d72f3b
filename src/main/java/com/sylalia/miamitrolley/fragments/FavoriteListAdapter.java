/*
 * Turns a list of favorites into list rows, each row built and managed by an EtasElement that
 * calls back into this adapter through EtasInterface. Each element is recorded by row position so
 * that the map button handler can later find the favorite for that row. Favorite-button taps are
 * passed on to the hosting context when it implements OnFavoriteClick. The map button opens
 * MapActivity for the tapped stop and closes the current activity, and the other callbacks do
 * nothing.
 */
package com.sylalia.miamitrolley.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylalia.miamitrolley.Modules.Favorite;
import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.SqlLite.RouteDataSource;
import com.sylalia.miamitrolley.activities.MapActivity;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * FavoriteListAdapter
 * This is an adapter class used to support the ListView classes. This class
 * adapts data from an array to a view.
 *
 */
public class FavoriteListAdapter extends ArrayAdapter<Favorite> implements EtasElement.EtasInterface {
    @SuppressWarnings("unused")
    private String TAG = "FavoriteListAdapter_TAG";
    private Context context;                                          // contains the calling Activity
    int resource;                                                     // contains the calling view
    /**
     * Keyed by row position; each getView call for a position replaces the earlier entry, so the
     * map holds the element of the latest row built there.
     */
    public Map<Integer, EtasElement> routesViewDictionary = new Hashtable<Integer, EtasElement>();    // used as a dictionary of all of the views the adapter has
    List<Favorite> items = null;									  // items used for the favorites

    public FavoriteListAdapter(Context context, int resource,List<Favorite> items) {
        super(context, resource,items);
        this.context = context;
        this.resource = resource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Favorite item = getItem(position);
        HolderClass holder = new HolderClass();

        // A new view is inflated for every row
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View favoriteView = li.inflate(resource, null);

        // The adapter passes itself as the callback, so taps inside the row reach the
        // itemClosestStop methods below together with this row's position.
        holder.etasElement = new EtasElement(favoriteView, position, getContext(), item, this);
        favoriteView.setTag(holder);
        routesViewDictionary.put(position, holder.etasElement);

        return favoriteView;
    }

    @Override
    public void itemClosestStopGotTapped(RouteStopsStops r,EtasElement.EtasItemCount currentTap,View addedView,int position){


    }

    @Override
    public void itemClosestStopFavoriteButtonClicked(RouteStopsStops r,View viewClicked, int position){
        // The tap is only forwarded when the hosting context implements OnFavoriteClick; otherwise
        // it is dropped.
        if(getContext() instanceof OnFavoriteClick){
            ((OnFavoriteClick)getContext()).favoriteClicked(r,viewClicked,position);
        }
    }

    @Override
    public void itemClosestStopReminderButtonClicked(RouteStopsStops r,View viewClicked, int position){

    }

    @Override
    public void itemClosestStopShareButtonClicked(RouteStopsStops r,View viewClicked, int position){

    }

    @Override
    public void itemClosestStopStaticMapButtonClicked(RouteStopsStops r,View viewClicked, int position){
        new RouteDataSource(context);

        Intent i = new Intent(context, MapActivity.class);
        i.putExtra(MapActivity.ROUTE_ID_INTENT, r.routeStop.routeID+"");
        i.putExtra(MapActivity.STOP_ID_INTENT, r.routeStop.stopID+"");
        EtasElement etasElement = null;
        // Scans the map for the entry whose key equals the tapped position; the Integer key is
        // unboxed, so the comparison is by value.
        for (Map.Entry<Integer,EtasElement> entry : routesViewDictionary.entrySet()) {
            if(entry.getKey() == position){
                etasElement = entry.getValue();
            }
        }
        // Any nonzero stored direction is sent as true, e.g. 1 gives true and 0 gives false.
        i.putExtra(MapActivity.DIRECTION_INTENT, etasElement.getCurrentFavorite().getFav_direction() != 0);
        context.startActivity(i);
        ((Activity)context).finish();

    }

    @Override
    public void itemAllarmWasSet(RouteAlarm r,int position){


    }

    /**
     * HolderClass
     * class used as a holder, allows us to put data into and pull data out of the object.
     *
     */
    static class HolderClass {
        public EtasElement etasElement;
    }

    /**
     * Implemented by the hosting context to receive favorite-button taps from the rows, with the
     * stop, the tapped view and the row position.
     */
    public interface OnFavoriteClick {
		public void favoriteClicked(RouteStopsStops r,View viewClicked, int position);
	}

}
