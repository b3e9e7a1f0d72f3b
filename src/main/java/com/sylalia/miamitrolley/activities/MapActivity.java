/*
 * Chooses a route, a direction and a stop, either from the launching intent or from the device's
 * last fix, and draws them. onCreate loads every route once into routes. showStop is the single
 * path that loads a direction's stops, sets currentRoute, currentStop and goTopDirection, and
 * redraws the top bar, markers, camera and ETA panel. The direction button, the route list and the
 * ETA broadcasts either go back through showStop or reuse the state it left. These three fields
 * therefore describe the shown stop whenever currentStop is non-null. showStopNearMe gathers
 * candidate stops, with a parallel list of their directions, before it hands the winner to
 * showStop.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sylalia.miamitrolley.Modules.Route;
import com.sylalia.miamitrolley.Modules.RouteAlarm;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.Modules.StopWithStopEtas;
import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.SqlLite.RouteDataSource;
import com.sylalia.miamitrolley.SqlLite.StopDataSource;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.customAlarm.AlarmManagerBroadcastReceiver;
import com.sylalia.miamitrolley.dialog.CustomAlertDialog;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.RoutesListAdapter;
import com.sylalia.miamitrolley.fragments.StopEtasFragment;
import com.sylalia.miamitrolley.fragments.TopNavDirectionFragment;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;
import com.sylalia.miamitrolley.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The map: a route's stops in one direction with one stop's ETAs, or, with no route (or route
 * "0"), the stop of any route nearest to the device's last known location.
 */
public class MapActivity extends NavigationClass implements
        TopNavDirectionFragment.OnItemClickedNavigationTopListener,
        StopEtasFragment.StopEtasInterface,
        RoutesListAdapter.OnMapRouteItemInterfaceClickListener {

    /** Route id as decimal text; absent or "0" means the stop nearest the rider. */
    public static final String ROUTE_ID_INTENT = "ROUTE_ID_INTENT";
    /** Stop id as decimal text; a stop not on the route shows the route's first stop. */
    public static final String STOP_ID_INTENT = "STOP_ID_INTENT";
    /** true for the route's top direction. */
    public static final String DIRECTION_INTENT = "DIRECTION_INTENT";

    /**
     * Zoom level the camera takes on the chosen stop; a larger value is closer.
     */
    private static final float STOP_ZOOM = 16f;

    private TopNavDirectionFragment topNavDirectionFragment;
    private StopEtasFragment stopEtasFragment;
    private GoogleMap map;
    private ListView routesListView;
    private ArrayList<Route> routes;
    /**
     * One receiver kept for the screen's life, used here only to schedule the alarms that the ETA
     * panel asks for.
     */
    private AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();

    /** The shown route and stop; null while no stop is shown. */
    public Route currentRoute;
    public RouteStopsStops currentStop;
    /**
     * Starts true; a route picked from the list keeps whichever direction was shown last.
     */
    public boolean goTopDirection = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLanguage();
        setContentView(R.layout.activity_map);

        FragmentManager fm = getFragmentManager();
        BottomBar bottombarFragment = (BottomBar) fm.findFragmentById(R.id.bottomBarFragment);
        bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.NEARME);
        topNavDirectionFragment = (TopNavDirectionFragment) fm.findFragmentById(R.id.top_bar_nav_direction_fragment);
        stopEtasFragment = (StopEtasFragment) fm.findFragmentById(R.id.am_stop_etas_fragment);
        map = ((MapFragment) fm.findFragmentById(R.id.map)).getMap();

        RouteDataSource routeDataSource = new RouteDataSource(this);
        try {
            routeDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // routes is loaded once and serves the list, the nearest-stop search and showStop's lookup
        // of currentRoute.
        routes = routeDataSource.getAllRoutes();
        routeDataSource.close();
        routesListView = (ListView) findViewById(R.id.am_multiple_routes);
        routesListView.setAdapter(new RoutesListAdapter(this, R.layout.route_item, routes));

        String routeID = getIntent().getStringExtra(ROUTE_ID_INTENT);
        // An absent id or "0" goes to the nearest stop. Otherwise both ids are parsed as decimal
        // longs, so a missing or non-numeric STOP_ID_INTENT throws NumberFormatException. The
        // direction defaults to true when the extra is absent.
        if (routeID == null || routeID.equals("0")) {
            showStopNearMe();
        } else {
            showStop(Long.parseLong(routeID), Long.parseLong(getIntent().getStringExtra(STOP_ID_INTENT)),
                    getIntent().getBooleanExtra(DIRECTION_INTENT, true));
        }
    }

    /**
     * The better of the GPS and network providers' last fixes picks the nearest stop of every
     * route in each of its directions.
     */
    private void showStopNearMe() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // A null fix is skipped before isBetterLocation is asked, so location stays null only when
        // neither provider's fix was taken.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null && Utilities.isBetterLocation(lastKnown, location)) {
                location = lastKnown;
            }
        }
        // With no fix, no stop is ever set. currentStop therefore stays null, so later ETA
        // broadcasts and the direction button do nothing.
        if (location == null) {
            stopEtasFragment.view.setVisibility(View.GONE);
            CustomAlertDialog.CustomAlertDialogBuilder(this)
                    .setHead(getString(R.string.oh_no))
                    .setMessage(getString(R.string.oh_no_text))
                    .setButtonText(getString(R.string.oh_no_button_dismiss))
                    .show();
            return;
        }

        // stops and directions are parallel lists: index i holds a stop and the direction it was
        // found in. A stop served in both directions appears twice.
        ArrayList<StopWithStopEtas> stops = new ArrayList<>();
        ArrayList<Boolean> directions = new ArrayList<>();
        StopDataSource stopDataSource = new StopDataSource(this);
        try {
            stopDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (Route route : routes) {
            for (boolean direction : new boolean[]{true, false}) {
                // break rather than continue works because the false pass is the last one, so a
                // route without directions adds only its top-direction stops.
                if (!direction && !Utilities.routeIdHasDirection(route.getId())) break;
                for (RouteStopsStops routeStop : stopDataSource.getStopsForRouteWhereDirection(route.getId(), direction)) {
                    stops.add(routeStop.stopWithStopEtas);
                    directions.add(direction);
                }
            }
        }
        stopDataSource.close();

        StopWithStopEtas closest = Utilities.closestStopInArrayList(location, stops);
        // indexOf maps the winner back to its direction. For example, if a route's top direction
        // added indices 0–4 and its other direction added 5–9, a winner at index 7 gives
        // directions.get(7) == false. indexOf returns the first entry equal to the winner, which
        // for a stop on both directions is the top one.
        showStop(closest.getRouteID(), closest.getId(), directions.get(stops.indexOf(closest)));
    }

    /**
     * Shows the route in the given direction: its name and direction in the top bar, a marker per
     * stop, and the camera and the ETA panel on the given stop.
     */
    private void showStop(long routeID, long stopID, boolean direction) {
        StopDataSource stopDataSource = new StopDataSource(this);
        try {
            stopDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrayList<RouteStopsStops> stops = stopDataSource.getStopsForRouteWhereDirection(routeID, direction);
        stopDataSource.close();
        // An empty direction returns before any field or view changes, so the previous stop,
        // markers and panel stay as they were.
        if (stops.isEmpty()) return;

        // The first stop is the fallback. A stopID not on this direction, such as the 0 that the
        // route list passes, lands there; if the id appears more than once, the last match wins.
        RouteStopsStops stop = stops.get(0);
        for (RouteStopsStops routeStop : stops) {
            if (routeStop.routeStop.stopID == stopID) stop = routeStop;
        }
        // If routeID is not among routes, currentRoute keeps its previous value.
        for (Route route : routes) {
            if (route.getId() == routeID) currentRoute = route;
        }
        // routeChangedBtnClicked and serverItemReceived read these three fields later.
        currentStop = stop;
        goTopDirection = direction;

        topNavDirectionFragment.hideDirectionRouteButton(!Utilities.routeIdHasDirection(routeID));
        // Colour 1 marks the top direction of a route that has directions; every other case,
        // including all routes without directions, gets 2.
        topNavDirectionFragment.setRouteDirectionNameColor((Utilities.routeIdHasDirection(routeID) && direction) ? 1 : 2);
        // For Brickell's SE 8 St in direction 1, FavoritesTest expects this text to read "to Mercy
        // Hospital".
        topNavDirectionFragment.setRouteDirectionName(getResources().getString(R.string.to) + " " + Utilities.getRouteDirectionName(routeID, direction));
        topNavDirectionFragment.setRouteName(currentRoute.getRouteName());

        // Clearing first drops the previous route's markers, so only this direction's stops
        // remain.
        map.clear();
        for (RouteStopsStops routeStop : stops) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(routeStop.stopWithStopEtas.getStopLat(), routeStop.stopWithStopEtas.getStopLong()))
                    .title(routeStop.stopWithStopEtas.getStopShortName()));
        }
        // The camera centres on the chosen stop, which is the first stop only when the fallback
        // was taken.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(stop.stopWithStopEtas.getStopLat(), stop.stopWithStopEtas.getStopLong()), STOP_ZOOM));

        // The panel may have been hidden by the no-location path, so it is made visible again. Its
        // drawers are closed before it is refilled.
        stopEtasFragment.view.setVisibility(View.VISIBLE);
        stopEtasFragment.closeAllDrawers();
        stopEtasFragment.updateUiForData(stop, direction);
    }

    /** The left button shows or hides the list of all routes. */
    @Override
    public void xButtonClicked() {
        routesListView.setVisibility(routesListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void routeChangedBtnClicked() {
        // Only routes with two directions flip. The same stopID is looked up in the opposite
        // direction, and showStop falls back to that direction's first stop when the stop is not
        // served there.
        if (currentRoute != null && Utilities.routeIdHasDirection(currentRoute.getId())) {
            showStop(currentRoute.getId(), currentStop.routeStop.stopID, !goTopDirection);
        }
    }

    /** A route picked in the list is shown from its first stop in the current direction. */
    @Override
    public void onMapRouteItemClicked(Route r) {
        routesListView.setVisibility(View.GONE);
        // Stop id 0 makes showStop fall back to the first stop, unless a stop in that direction
        // has id 0.
        showStop(r.getId(), 0, goTopDirection);
    }

    @Override
    public void serverItemReceived(DownloadGeneralDataService.ResponseType responseType, Intent intent) {
        // Broadcasts that arrive before any stop is shown, for example after the no-location
        // dialog, are dropped.
        if (currentStop == null) return;
        int routeIDReceived = routeIdOf(responseType);
        // routeIdOf gives 0 for types that carry no route. For example, STOPS_BRICKELL_ETAS maps
        // to 5 and refreshes the panel only while a route-5 stop is shown.
        if (routeIDReceived == currentStop.routeStop.routeID) {
            // The stop's long id is narrowed to int for the timing lookup. Its busses are
            // replaced, then the panel is redrawn for the same direction.
            currentStop.stopWithStopEtas.setBusses(Utilities.getTimingForStopID((int) currentStop.stopWithStopEtas.getId(), routeIDReceived));
            stopEtasFragment.updateUiForData(currentStop, goTopDirection);
        }
    }

    @Override
    public void itemAllarmWasSet(RouteAlarm alarm) {
        alarmManagerBroadcastReceiver.setAlarm(alarm, this);
    }

    /**
     * Taps on the panel's items and its card buttons have no effect on this screen.
     */
    @Override
    public void itemClosestStopGotTapped(RouteStopsStops routeStop, StopEtasFragment.TapItemCount currentTapCount, View optionBarView) {
    }

    @Override
    public void itemClosestStopFavoriteButtonClicked(RouteStopsStops routeStop, View itemCard) {
    }

    @Override
    public void itemClosestStopShareButtonClicked(RouteStopsStops routeStop, View itemCard) {
    }

    @Override
    public void itemClosestStopReminderButtonClicked(RouteStopsStops routeStop, View itemCard) {
    }

    @Override
    public void itemClosestStopStaticMapButtonClicked(RouteStopsStops routeStop, View itemCard) {
    }

    /**
     * Overriding without calling super means the back button does nothing on the map.
     */
    @Override
    public void onBackPressed() {
    }
}
