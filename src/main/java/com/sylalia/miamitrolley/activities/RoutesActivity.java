/*
 * Shows the list of trolley routes and, once one is tapped, swaps to a panel listing that route's
 * stops in the current direction, with arrival times for one highlighted stop. onCreate loads
 * every route from RouteDataSource into RoutesListAdapter. Tapping a route runs an AsyncTask that
 * queries StopDataSource, builds a StopListAdapter and then shows the right drawer; the direction
 * button repeats that load with goTopDirection flipped. curentSelectedRoute, closestStopToUser,
 * goTopDirection and the stop adapter are shared by these paths, and curentSelectedRoute stays 0
 * while no route panel is open. serverItemReceived checks that id and redraws arrival times for
 * the stop rows the adapter has recorded, while other callbacks open MapActivity, hand alarms to
 * AlarmManagerBroadcastReceiver or close the panel.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.Route;
import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.Modules.StopBusTime;
import com.sylalia.miamitrolley.Modules.StopWithStopEtas;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.SqlLite.RouteDataSource;
import com.sylalia.miamitrolley.SqlLite.StopDataSource;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.customAlarm.AlarmManagerBroadcastReceiver;
import com.sylalia.miamitrolley.customViews.BounceListView;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.RoutesListAdapter;
import com.sylalia.miamitrolley.fragments.StopEtasFragment;
import com.sylalia.miamitrolley.fragments.StopListAdapter;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;
import com.sylalia.miamitrolley.fragments.TopNavDirectionFragment;
import com.sylalia.miamitrolley.interfaces.RouteItemInterfaceClickListener;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;
import com.sylalia.miamitrolley.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The activity registers itself as the listener for its fragments and adapters, so taps in the
 * route list, stop list, top bars and ETA panel all come back to the methods below on the UI
 * thread.
 */
public class RoutesActivity extends NavigationClass implements
        TopNavBarFragment.TopNavBarFragmentInterface,
        RoutesListAdapter.RouteListAdapterInterface,
        RouteItemInterfaceClickListener, StopEtasFragment.StopEtasInterface,
        TopNavDirectionFragment.OnItemClickedNavigationTopListener,
        NavigationClass.OnServerItemRecieved, StopListAdapter.OnStopClickListener {
    private StopDataSource stopDataSource;
    private RouteDataSource routeDataSource;
    private ArrayList<Route> routeItems;
    private ArrayList<RouteStopsStops> stopItems;
    private StopListAdapter stopListAdapter;
    private ListView routesListView;
    private BounceListView stopListView;
    private RoutesListAdapter listAdapter;
    private TopNavBarFragment topNavBarFragment;
    private TopNavDirectionFragment topNavBarDirectionFragment;
    private StopEtasFragment stopEtasFragment;
    /**
     * Stop whose arrival times fill stopEtasFragment: the first stop of the loaded direction after
     * a route opens or flips, and the tapped stop after stopGotClicked.
     */
    private RouteStopsStops closestStopToUser;
    private View progressView;
    private LinearLayout rightDrawer;
    private LinearLayout mainScreen;
    /**
     * The Route object the user tapped, kept as is; routeChangedBtnClicked clones it to reload the
     * other direction.
     */
    public Route currentRoute;
    public AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver;

    /**
     * To keep track of the selected Route
     * if 0 it has no selection
     * else this wil be the current id of the selected Route
     */
    public long curentSelectedRoute=0;
    /**
     * Direction used for every stop query and label. It is flipped only by routeChangedBtnClicked
     * and never reset when another route is tapped, so a newly opened route loads in whatever
     * direction was last shown.
     */
    public boolean goTopDirection=true;


    private String TAG = "RoutesActivity_Tag";

    /**
     * Position of the stop row last tapped; stopGotClicked scrolls the list to it, and opening or
     * flipping a route sets it back to 0.
     */
    public int lastIndexOfStopSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_routes);

        // Used only in itemAllarmWasSet to schedule a reminder for a route stop.
        alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();


        // The database is opened before getAllRoutes and closed right after it. If open throws,
        // the trace is printed and onCreate goes on to the query anyway.
        routeDataSource = new RouteDataSource(this);
        try {
            routeDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        FragmentManager fm = getFragmentManager();
        BottomBar bottombarFragment = (BottomBar) fm.findFragmentById(R.id.bottomBarFragment);
        // Marks the routes entry on the shared bottom bar and sets the top bar icon, so the common
        // fragments reflect this screen.
        bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.ROUTES);
        topNavBarFragment = (TopNavBarFragment) fm.findFragmentById(R.id.top_bar_nav_fragment);
        topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.ROUTE);
        //Add route header text
        ((TextView) findViewById(R.id.top_nav_text)).setText(R.string.route_top_nav_text);

        stopEtasFragment = (StopEtasFragment) fm.findFragmentById(R.id.ar_stop_etas_fragment);

        topNavBarDirectionFragment = (TopNavDirectionFragment) fm.findFragmentById(R.id.top_bar_nav_direction_fragment);

        rightDrawer = (LinearLayout) findViewById(R.id.route_activity_right_drawer);

        mainScreen = (LinearLayout) findViewById(R.id.main_route_list);

        routeItems = routeDataSource.getAllRoutes();
        // The whole route list stays in memory in routeItems, so the adapter never needs the
        // database after this point.
        routeDataSource.close();
        int resID = R.layout.route_item;
        listAdapter = new RoutesListAdapter(this, resID, routeItems);
        routesListView = (ListView) findViewById(R.id.routes_list_view);
        routesListView.setAdapter(listAdapter);

        // Progress overlay that each AsyncTask shows in onPreExecute and hides in onPostExecute.
        progressView = findViewById(R.id.progress_view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Bar heights are read here and not in onCreate, because views have not been measured
        // during onCreate and getHeight returns 0 there.
        super.onWindowFocusChanged(hasFocus);
        //Change the width of the ImageButtons for top Bar
        float fragmentTopBarHeight = topNavBarFragment.fragmentView.findViewById(R.id.top_nav_bar_relative_parent).getHeight();
        Log.d(TAG, "The heigh is");
        ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView.findViewById(R.id.top_nav_x_btn);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonXResize.getLayoutParams();
        // Each top-bar button gets a width equal to the bar's height, which makes it square; for
        // example, a 96 px tall bar gives 96 px wide buttons. The float height is truncated to
        // int.
        params.width = (int) fragmentTopBarHeight;
        buttonXResize.setLayoutParams(params);

        // The same resizing is done for the direction bar, where both the back button and the
        // change-direction button are set to its height.
        fragmentTopBarHeight = topNavBarDirectionFragment.fragmentView.findViewById(R.id.top_nav_directional_relative_parent).getHeight();
        ImageButton buttonBackToRouteList = (ImageButton) topNavBarDirectionFragment.fragmentView.findViewById(R.id.top_nav_direction_button_left);
        ImageButton buttonChangeRouteDirection = (ImageButton) topNavBarDirectionFragment.fragmentView.findViewById(R.id.top_nav_change_direction_btn);
        RelativeLayout.LayoutParams changeDirectionParams = (RelativeLayout.LayoutParams) buttonChangeRouteDirection.getLayoutParams();
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) buttonBackToRouteList.getLayoutParams();
        changeDirectionParams.width = (int) fragmentTopBarHeight;
        backButtonParams.width = (int) fragmentTopBarHeight;
        buttonChangeRouteDirection.setLayoutParams(changeDirectionParams);
        buttonBackToRouteList.setLayoutParams(backButtonParams);

        //Resize the fragment
        stopEtasFragment.retarangeLayout();
    }

    @Override
    public void onclickRouteItemListener(final Route route) {
        //We are clicking on a new route
        //So the last stop index selected needs to be by default 0
        lastIndexOfStopSelected = 0;
        try {
            // The background task reads the clone r, while currentRoute keeps the tapped object
            // for later direction changes.
            final Route r = route.cloneRoute(route);

            currentRoute = route;

            // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
            // thread. This is why the header update is posted back with runOnUiThread, and why the
            // adapter is only attached to the ListView in onPostExecute.
            AsyncTask task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    progressView.setVisibility(View.VISIBLE);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {

                        // THIS CODE RUNS UI THREAD
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "I am herer");

                                // The direction button is shown only for routes that Utilities
                                // reports as having two directions.
                                if (Utilities.routeIdHasDirection(r.getId())) {
                                    topNavBarDirectionFragment.hideDirectionRouteButton(false);
                                } else {
                                    topNavBarDirectionFragment.hideDirectionRouteButton(true);
                                }
                                setDirectionLabelColor(r.getId(), goTopDirection);
                                // The header reads the localized "to" string followed by the
                                // direction name for this route and direction.
                                topNavBarDirectionFragment.setRouteDirectionName(getResources().getString(R.string.to) + " " + Utilities.getRouteDirectionName(r.getId(), goTopDirection));
                                topNavBarDirectionFragment.setRouteName(r.getRouteName());
                            }
                        });
                        // A fresh StopDataSource is opened and closed for each load. The query may
                        // run while the posted header update is still pending on the UI thread.
                        stopDataSource = new StopDataSource(RoutesActivity.this);
                        stopDataSource.open();

                        //Load the stops of the clicked route in the current direction
                        stopItems = stopDataSource.getStopsForRouteWhereDirection(r.getId(), goTopDirection);
                        stopDataSource.close();

                        ArrayList<StopWithStopEtas> arrayListStops = new ArrayList<>();
                        for (int x = 0; x < stopItems.size(); x++) {
                            Log.d("STOP_LIST_ADAPTER", stopItems.get(x).toString());
                            arrayListStops.add(stopItems.get(x).stopWithStopEtas);
                        }
                        // The first stop in query order becomes the highlighted stop. If the route
                        // has no stops, get(0) throws, the catch logs it, and the adapter and
                        // curentSelectedRoute keep their previous values.
                        closestStopToUser = stopItems.get(0);
                        int resID = R.layout.fragment_stop_list_item;
                        stopListAdapter = new StopListAdapter(RoutesActivity.this, resID, stopItems);
                        // The selected id is set only after the stops and their adapter load. Until
                        // then serverItemReceived still treats the screen as having no route open.
                        curentSelectedRoute = r.getId();
                        Log.d(TAG, "AFTER COUNT 333: " + arrayListStops.size());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.d(TAG, "Error: " + e.toString());
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    progressView.setVisibility(View.GONE);
                    // Runs after the load finishes, so the ETA panel and the stop list get the new
                    // closestStopToUser and adapter together. The drawer is made visible and the
                    // route list hidden only at this point.
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                    stopListView = (BounceListView) findViewById(R.id.list_selected_stops_for_route);
                    stopListView.setAdapter(stopListAdapter);
                    rightDrawer.setVisibility(View.VISIBLE);
                    mainScreen.setVisibility(View.INVISIBLE);
                }
            };
            // The cast passes a null Void array, which doInBackground receives but never reads.
            task.execute((Void[]) null);

        } catch (Exception e) {
            // Any exception from cloning or starting the task is logged by message, and the route
            // list stays on screen.
            Log.d("Navigate to stops intent", e.getMessage());
        }
    }

    /**
     * Picks color 1 only when the route has two directions and the top one is shown, and color 2
     * otherwise. For example, a two-way route going top gets 1, the same route after a flip gets
     * 2, and a one-way route always gets 2.
     */
    public void setDirectionLabelColor(long route, Boolean isGoingTop) {

        if (Utilities.routeIdHasDirection(route) && isGoingTop) {
            topNavBarDirectionFragment.setRouteDirectionNameColor(1);
        } else {
            topNavBarDirectionFragment.setRouteDirectionNameColor(2);
        }
    }


    @Override
    public void stopGotClicked(final RouteStopsStops item, int position) {
        // The stored position is read again in onPostExecute to scroll the list after the panel
        // updates.
        lastIndexOfStopSelected = position;
        stopEtasFragment.closeAllDrawers();
        final RouteStopsStops currentSelectedStop  =item;

        try {

            AsyncTask task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    progressView.setVisibility(View.VISIBLE);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The only background step is this assignment. The task therefore delays
                        // the panel update to onPostExecute and shows the progress view in
                        // between.
                        closestStopToUser = currentSelectedStop;

                    } catch (Exception e) {
                        Log.d(TAG, "Error: " + e.toString());
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                    progressView.setVisibility(View.GONE);
                    // The offset is minus the height of the first visible row, so the tapped row
                    // is placed that many pixels above the top edge. For example, with 120 px
                    // rows, position 4 sits at -120, which leaves it just scrolled out of view and
                    // puts row 5 at the top.
                    stopListView.setSelectionFromTop(lastIndexOfStopSelected, 0-stopListView.getChildAt(0).getHeight());
                }
            };
            task.execute((Void[]) null);

        } catch (Exception e) {
            Log.d("Navigate to stops intent", e.getMessage());
        }
    }


    @Override
    public void closeAllRoutesDrawers() {

        // routesViewDictionary maps each Route to its row view. Every row is reset, not just the
        // open one, so no drawer can stay slid open.
        Iterator it = listAdapter.routesViewDictionary.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry entry = (Map.Entry) it.next();
            View currentIterationView = (View) entry.getValue();
            // Sliding the inner layout back to translationX 0 closes the row's drawer.
            currentIterationView.findViewById(R.id.open_drawer_layout).animate().translationX(0L);
            final Route route = (Route) entry.getKey();
            // Resource names are built from the route's color string: a color of "blue" would look
            // up drawable "blue_close" and color "route_blue" by name through Utilities.getResId.
            final Long routeId = route.getId();
            ((ImageView) currentIterationView.findViewById(R.id.close_bar_image)).setImageDrawable(getResources().getDrawable(Utilities.getResId(route.getRouteColor()+"_close", R.drawable.class)));
            ((ImageView) currentIterationView.findViewById(R.id.image_slide_with_tooltip)).setBackgroundColor(getResources().getColor(Utilities.getResId("route_" + route.getRouteColor(), R.color.class)));
            ((ImageView) currentIterationView.findViewById(R.id.close_bar_image)).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void routeChangedBtnClicked() {
        //So that the ETA begins with the top unless the user selects another stop by pressing on the ETA
        lastIndexOfStopSelected = 0;

        //Close any of the ETAs opened if any
        stopEtasFragment.closeAllDrawers();
        Log.e(TAG, "In route change clicked current route" + curentSelectedRoute);
        //Check if the current route selected has more than one way
        if (Utilities.routeIdHasDirection(curentSelectedRoute)) {
            try {
                routeDataSource.open();
                final Route r = currentRoute.cloneRoute(currentRoute);
                routeDataSource.close();

                AsyncTask task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        progressView.setVisibility(View.VISIBLE);
                        // The flip happens on the UI thread before doInBackground starts, so the
                        // query, the label color and the direction name all use the new direction.
                        goTopDirection = !goTopDirection;
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {

                            // THIS CODE RUNS UI THREAD
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "I am herer");

                                    if (Utilities.routeIdHasDirection(r.getId())) {
                                        topNavBarDirectionFragment.hideDirectionRouteButton(false);
                                    } else {
                                        topNavBarDirectionFragment.hideDirectionRouteButton(true);
                                    }
                                    setDirectionLabelColor(r.getId(), goTopDirection);
                                    topNavBarDirectionFragment.setRouteDirectionName(getResources().getString(R.string.to) + " " + Utilities.getRouteDirectionName(r.getId(), goTopDirection));
                                    topNavBarDirectionFragment.setRouteName(r.getRouteName());
                                }
                            });
                            stopDataSource = new StopDataSource(RoutesActivity.this);
                            stopDataSource.open();

                            //Load the stops of the route in the new direction
                            stopItems = stopDataSource.getStopsForRouteWhereDirection(r.getId(), goTopDirection);
                            stopDataSource.close();
                            ArrayList<StopWithStopEtas> arrayListStops = new ArrayList<>();
                            for (int x = 0; x < stopItems.size(); x++) {
                                Log.d("STOP_LIST_ADAPTER", stopItems.get(x).toString());
                                arrayListStops.add(stopItems.get(x).stopWithStopEtas);
                            }
                            closestStopToUser = stopItems.get(0);
                            // The id is unchanged, because the route itself is the same; only its
                            // direction changed.
                            curentSelectedRoute = r.getId();
                            int resID = R.layout.fragment_stop_list_item;
                            stopListAdapter = new StopListAdapter(RoutesActivity.this, resID, stopItems);
                            Log.d(TAG, "AFTER COUNT 333: " + arrayListStops.size());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.d(TAG, "Error: " + e.toString());
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(final Void result) {
                        // The drawer is already visible, so only the ETA panel and the list
                        // adapter are replaced.
                        stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                        stopListView = (BounceListView) findViewById(R.id.list_selected_stops_for_route);
                        stopListView.setAdapter(stopListAdapter);
                        progressView.setVisibility(View.GONE);
                    }
                };
                task.execute((Void[]) null);

            } catch (Exception e) {
                Log.d("Navigate to stops intent", e.getMessage());
            }
        }
    }

    @Override
    public void xButtonClicked() {

        stopEtasFragment.closeAllDrawers();
        //Reset
        curentSelectedRoute = 0;
        mainScreen.setVisibility(View.VISIBLE);
        rightDrawer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void serverItemReceived(DownloadGeneralDataService.ResponseType responseType, Intent intent) {

        // Download results come in for every route, but this screen only needs them while a stop
        // panel is showing.
        if(curentSelectedRoute==0) {
            //No Route Activity Is on, so nothing cares
            return;
        }
        // Each response type is paired with one route id in the code, for example
        // STOPS_OVERTOWN_ETAS with 1 and STOPS_CORAL_WAY_ETAS with 7. A type refreshes the screen
        // only when that id is open and a highlighted stop exists. The intent is not read; times
        // come from Utilities.getTimingForStopID.
        switch (responseType) {
            case STOPS_OVERTOWN_ETAS: {
                if (curentSelectedRoute == 1 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Each recorded stop row starts its own AsyncTask through
                        // refreshTheStopInfo, so rows update independently and in no fixed order.
                        refreshTheStopInfo(entry);
                    }

                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    // The highlighted stop's times are replaced in its model first, so
                    // updateUiForData redraws the panel with the fresh list.
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
            case STOPS_HEALTH_ETAS: {
                if (curentSelectedRoute == 4 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        refreshTheStopInfo(entry);
                    }

                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
            case STOPS_BRICKELL_ETAS: {
                if (curentSelectedRoute == 5 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        refreshTheStopInfo(entry);

                    }

                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
            case STOPS_BISCAYNE_ETAS: {
                if (curentSelectedRoute == 6 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        refreshTheStopInfo(entry);
                    }

                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
            case STOPS_ALLAPATTAH_ETAS: {
                if (curentSelectedRoute == 2 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        refreshTheStopInfo(entry);
                    }

                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
            case STOPS_HEALTH_INNER_ETAS: {
                if (curentSelectedRoute == 3 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        refreshTheStopInfo(entry);
                    }

                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
            case STOPS_CORAL_WAY_ETAS: {
                if (curentSelectedRoute == 7 && closestStopToUser != null) {
                    //We need to update the mini-etas but not from the server, since it already dowloaded in a swift
                    //Get the stop_id and route_id
                    Iterator it = stopListAdapter.stopsViewDictionary.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        refreshTheStopInfo(entry);
                    }
                    //Update the Centre ETAs
                    closestStopToUser.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int)closestStopToUser.stopWithStopEtas.getId(), (int)closestStopToUser.routeStop.routeID));
                    stopEtasFragment.updateUiForData(closestStopToUser, goTopDirection);
                }
                break;
            }
        }
    }

    /**
     * synchronized only covers creating and starting the task; the lookup itself runs later on the
     * task's worker thread.
     */
    public synchronized void refreshTheStopInfo(final Map.Entry<RouteStopsStops, View> stopToWorkOn) {
        AsyncTask task = new AsyncTask<Void, Void, Void>() {

            // Holds the times fetched in doInBackground so the posted Runnable can read them.
            protected ArrayList<StopBusTime> busTimeTemp = new ArrayList<>();

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {
                // Stop and route ids are cast from long to int for the timing lookup.
                busTimeTemp = Utilities.getTimingForStopID((int)stopToWorkOn.getKey().stopWithStopEtas.getId(), (int)stopToWorkOn.getKey().stopWithStopEtas.getRouteID());
                // The model's times are updated too, so later taps or panel redraws for this stop
                // show the same list.
                stopToWorkOn.getKey().stopWithStopEtas.setBusses(busTimeTemp);
                // The TextView change is posted to the UI thread because views cannot be touched
                // from doInBackground.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(busTimeTemp.size()>=1) {
                            Integer time = busTimeTemp.get(0).getMinutesToStop();

                            Log.d("ERROR_TRACE_2222", "" + time);
                            // Only the first, nearest bus is shown. For example, 3 minutes shows
                            // "3", while 0 minutes shows "--", the same text as an empty list.
                            String timeToInsertString = (time == 0) ? "--" : Integer.toString(time);
                            ((TextView) stopToWorkOn.getValue().findViewById(R.id.stop_list_time_bus)).setText(timeToInsertString);
                        } else {
                            ((TextView) stopToWorkOn.getValue().findViewById(R.id.stop_list_time_bus)).setText("--");
                        }
                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
            }
        };
        task.execute((Void[]) null);
    }




    /**
     * These StopEtasFragment callbacks are left empty, so taps, favorite, reminder and share do
     * nothing on this screen.
     */
    @Override
    public void itemClosestStopGotTapped(RouteStopsStops r, StopEtasFragment.TapItemCount currentTap, View addedView) {

    }

    @Override
    public void itemClosestStopFavoriteButtonClicked(RouteStopsStops r, View viewClicked) {

    }

    @Override
    public void itemClosestStopReminderButtonClicked(RouteStopsStops r, View viewClicked) {

    }

    @Override
    public void itemClosestStopShareButtonClicked(RouteStopsStops r, View viewClicked) {

    }

    @Override
    public void itemClosestStopStaticMapButtonClicked(RouteStopsStops r, View viewClicked) {
        routeDataSource.close();
        Intent i = new Intent(this, MapActivity.class);
        // Ids are sent as strings through concatenation, along with the direction currently shown.
        // This activity then finishes, so returning means building the screen again from onCreate.
        i.putExtra(MapActivity.ROUTE_ID_INTENT, "" + r.routeStop.routeID);
        i.putExtra(MapActivity.STOP_ID_INTENT, "" + r.routeStop.stopID);
        i.putExtra(MapActivity.DIRECTION_INTENT, goTopDirection);
        startActivity(i);
        this.finish();
    }





    @Override
    public void itemAllarmWasSet(RouteAlarm r) {
        Log.d(TAG, "ALARM INTERFAD#");
        // The activity itself is passed as the context for scheduling.
        alarmManagerBroadcastReceiver.setAlarm(r, this);
    }

    @Override
    public void routeListAdapteStaticMapClicked(View view, Route item) {
        stopDataSource = new StopDataSource(this);
        try {
            stopDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The map from the route list always opens in the top direction, centred on that
        // direction's first stop; a route with no stops there makes get(0) throw.
        ArrayList<RouteStopsStops> routeStopsStopses = stopDataSource.getStopsForRouteWhereDirection(item.getId(), true);
        stopDataSource.close();
        Intent i = new Intent(this, MapActivity.class);
        i.putExtra(MapActivity.ROUTE_ID_INTENT, "" + item.getId());
        i.putExtra(MapActivity.STOP_ID_INTENT, "" + routeStopsStopses.get(0).routeStop.stopID);
        i.putExtra(MapActivity.DIRECTION_INTENT, true);
        startActivity(i);
        this.finish();
    }

    @Override
    public void closeTopBarButtonClicked(View view) {
        // Opens the map with no route or stop extras and finishes this screen.
        Intent i = new Intent(this, MapActivity.class);
        startActivity(i);
        this.finish();
    }
}
