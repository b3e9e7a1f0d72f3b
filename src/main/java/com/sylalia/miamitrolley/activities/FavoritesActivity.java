/*
 * Shows the stored favorites in a list and keeps the database in step as the user removes them.
 * onCreate reads every favorite once through FavoriteDataSource, opening it just for that read,
 * and hands the list to FavoriteListAdapter, which calls back into favoriteClicked. A click
 * removes the row from the adapter, from the adapter's position-keyed routesViewDictionary and
 * from the database. Route data arriving through serverItemReceived is pushed to every EtasElement
 * in that dictionary. The top bar's close button is resized whenever the window's focus changes.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.Favorite;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.SqlLite.FavoriteDataSource;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.EtasElement;
import com.sylalia.miamitrolley.fragments.FavoriteListAdapter;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

public class FavoritesActivity extends NavigationClass implements FavoriteListAdapter.OnFavoriteClick, TopNavBarFragment.TopNavBarFragmentInterface{

    private final String TAG = "FavoritesActivity_TAG";

    /**
     * Filled in onCreate and then used by both callbacks: favoriteClicked removes rows from it,
     * and serverItemReceived walks its routesViewDictionary.
     */
    FavoriteListAdapter favoriteListAdapter;
    FavoriteDataSource favoriteDataSource;

    ListView favoriteListView;

    private TopNavBarFragment topNavBarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_favorites);

        FragmentManager fm = getFragmentManager();

        BottomBar bottombarFragment = (BottomBar)fm.findFragmentById(R.id.bottomBarFragment);
        bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.FAVORITES);

        topNavBarFragment = (TopNavBarFragment)fm.findFragmentById(R.id.top_bar_nav_fragment);
        topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.FAVORITE);

        TextView top_nav_text = (TextView)findViewById(R.id.top_nav_text);
        top_nav_text.setText(R.string.favorites);

        favoriteDataSource = new FavoriteDataSource(this);

        // Starts empty so that a failed database read still gives the adapter a list, and the
        // screen then shows the empty view.
        ArrayList<Favorite> favorites = new ArrayList<>();
        try {
            favoriteDataSource.open();
            favorites = favoriteDataSource.getAllFavorites();
            favoriteDataSource.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        favoriteListView = (ListView)findViewById(R.id.favorite_list_view);

        // The empty view is inflated without a parent and then added to the list's parent by hand,
        // because setEmptyView only switches the visibility of a view that is already in the
        // layout.
        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View emptyView = inflater.inflate(R.layout.no_items_in_list, null);
        TextView niilText = (TextView)emptyView.findViewById(R.id.niil_text);
        niilText.setText(getResources().getString(R.string.no_fav_yet));
        ((ViewGroup)favoriteListView.getParent()).addView(emptyView);
        favoriteListView.setEmptyView(emptyView);

        favoriteListAdapter = new FavoriteListAdapter(this, R.layout.fragment_stop_etas, favorites);
        favoriteListView.setAdapter(favoriteListAdapter);
    }

    /* set top bar button */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This runs after layout, so getHeight returns the measured bar height; the X button is
        // made that wide, e.g. a 56 px tall bar gives a 56 px wide button.
        View topParentView = topNavBarFragment.fragmentView.findViewById(R.id.top_nav_bar_relative_parent);

        float fragmentTopBarHeight = topParentView.getHeight();
        Log.d(TAG, "The heigh is");

        ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView.findViewById(R.id.top_nav_x_btn);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonXResize.getLayoutParams();
        layoutParams.width = (int) fragmentTopBarHeight;
        buttonXResize.setLayoutParams(layoutParams);
    }

    @Override
    public void closeTopBarButtonClicked (View view){
        // Closing this screen leads to the near-me screen through the navigation base class.
        super.navigateNearMe();
    }

    /**
     * Left empty so the back key never leaves this screen; the bar buttons are the only way out.
     */
    @Override
    public void onBackPressed () {
        //not to do anything.
    }


    @Override
    public void favoriteClicked(RouteStopsStops r, View viewClicked, int position) {
        // The item is fetched by position before it is removed, because the same object is still
        // needed for its fav_id in the database delete.
        Favorite favorite = favoriteListAdapter.getItem(position);
        favoriteListAdapter.remove(favorite);
        favoriteListAdapter.routesViewDictionary.remove(position);

        try {
            favoriteDataSource.open();
            favoriteDataSource.deleteFavorite(favorite.getFav_id());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This sits after the catch, so close runs even when open or deleteFavorite throws.
        favoriteDataSource.close();
    }

    @Override
    public void serverItemReceived(DownloadGeneralDataService.ResponseType responseType, Intent intent) {
        Log.d(TAG, "ITEM RECEiVED: "+responseType.name());
        // A routeIdOf result of 0 is skipped; any other route id is passed to every ETA row the
        // adapter currently tracks.
        int routeIDReceived = routeIdOf(responseType);
        if (routeIDReceived != 0)
            for (Map.Entry<Integer, EtasElement> e: favoriteListAdapter.routesViewDictionary.entrySet()){
                e.getValue().newItemReceivedForRouteID(routeIDReceived);
            }
    }
}
