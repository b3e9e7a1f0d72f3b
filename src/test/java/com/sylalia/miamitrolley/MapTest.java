/*
 * Checks MapActivity in five cases. It is opened from a stop's ETA panel, from fixed extras, from
 * the rider's last known location and with no location, and one case uses the top bar's route list
 * and direction flip. assertShows compares the top bar and panel texts, counts the markers and
 * checks that the camera is centred on currentStop. One test also sets a reminder from the map's
 * panel through RemindersTest's helpers. Another follows the polling service until the panel shows
 * polled minutes.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;
import com.sylalia.miamitrolley.util.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 and 19: a stop on the map, the stop nearest the rider, the top bar, the alert. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Reaches the GoogleMap held by the map fragment in the activity's layout.
     */
    private static GoogleMap map(MapActivity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static void assertShows(MapActivity activity, String route, String direction, String stop, int markers) {
        assertEquals(route, Screens.text(activity, R.id.top_nav_direction_route_name));
        assertEquals(direction, Screens.text(activity, R.id.top_nav_direction_route_direction));
        assertEquals(stop, Screens.text(activity, R.id.fse_stop_name));
        assertEquals(markers, map(activity).getMarkers().size());
        LatLng target = map(activity).getCameraPosition().target;
        // A tolerance of 1e-4 degrees, about eleven metres of latitude, allows for rounding in the
        // camera position.
        assertEquals(activity.currentStop.stopWithStopEtas.getStopLat(), target.latitude, 1e-4);
        assertEquals(activity.currentStop.stopWithStopEtas.getStopLong(), target.longitude, 1e-4);
    }

    /**
     * Every fix gets the same 20 m accuracy, so only provider, place and time differ between the
     * fixes a test compares.
     */
    private static Location at(String provider, double lat, double lng, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        location.setTime(time);
        return location;
    }

    @Test
    public void theEtaPanelsMapButtonShowsTheStopOnItsRoute() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.openRoute(routes, "Brickell");
        // Row 2 of Brickell is SE 15 Rd. These taps select it, open its panel and press the map
        // button.
        Screens.tap(Screens.row((ListView) routes.findViewById(R.id.list_selected_stops_for_route), 2).findViewById(R.id.fsli_parent_linear));
        Screens.tap(routes, R.id.fse_submain_layout);
        Screens.tap(routes, R.id.fsebo_go_static_map);

        MapActivity map = (MapActivity) Screens.follow(routes);
        assertShows(map, "Brickell", "to Mercy Hospital", "SE 15 Rd", 5);

        Screens.tap(map, R.id.fse_submain_layout);
        Screens.tap(map, R.id.fsebo_add_remove_reminder);
        // Picks Monday only, with hour and minute left at their start, so exactly one alarm is
        // expected.
        RemindersTest.pick(map.findViewById(R.id.fsr_reminder_drawer), 0, 0, false, R.id.fsr_img_mon);
        Screens.tap(map, R.id.fsr_confirm_save_reminder_btn);
        assertEquals(1, RemindersTest.scheduled().size());
    }

    @Test
    public void theShownStopsEtasFollowThePolls() throws Exception {
        // Cleared so the panel starts at "--" and a number can only come from a poll.
        MiamiTrolleyApplication.stops_brickel_south_etas = null;
        MapActivity map = Screens.open(MapActivity.class, new Intent().putExtra(MapActivity.ROUTE_ID_INTENT, "5")
                .putExtra(MapActivity.STOP_ID_INTENT, "504").putExtra(MapActivity.DIRECTION_INTENT, true));
        assertEquals("--", Screens.text(map, R.id.fse_minutes_main));
        DownloadGeneralDataService service = StandInServer.startPolling();
        try {
            // The expected minutes are read from the ETAs stored for stop 504 once they exist, so
            // the check does not depend on the exact server data.
            Screens.await(() -> MiamiTrolleyApplication.stops_brickel_south_etas != null
                    && Screens.text(map, R.id.fse_minutes_main).equals("" + Utilities.getTimingForStopID(504, 5).get(0).getMinutesToStop()));
        } finally {
            // Stops the service even when the wait fails, so it does not keep polling into later
            // tests.
            StandInServer.stopPolling(service);
        }
    }

    @Test
    public void nearMeShowsTheStopNearestTheBetterFix() {
        LocationManager locations = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        // An old GPS fix beside Culmer (Overtown) loses to a fresh network fix beside Freedom Tower (Biscayne, to Brickell only).
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 25.7822, -80.2046, now - 10 * 60000));
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 25.7796, -80.1894, now));

        MapActivity map = Screens.open(MapActivity.class);
        // The fresh network fix wins, so the map shows the Biscayne stop with that route's four
        // markers.
        assertShows(map, "Biscayne", "to Brickell", "Freedom Tower", 4);
    }

    @Test
    public void nearMeWithNoLocationSaysSoUntilDismissed() {
        // Extras give route "0" and stop "0", and the intent names its component explicitly. The
        // screen must then show the no-location dialog.
        Intent firstOpen = new Intent().putExtra(MapActivity.ROUTE_ID_INTENT, "0").putExtra(MapActivity.STOP_ID_INTENT, "0");
        MapActivity map = Screens.open(MapActivity.class, new Intent(firstOpen).setClassName("com.sylalia.miamitrolley", MapActivity.class.getName()));
        assertEquals(map.getString(R.string.oh_no), Screens.text(map, R.id.ad_head));
        assertEquals(map.getString(R.string.oh_no_text), Screens.text(map, R.id.ad_text));
        // No stop is chosen and no marker is drawn while the dialog shows.
        assertNull(map.currentStop);
        assertEquals(0, map(map).getMarkers().size());

        Screens.tap(map, R.id.ad_dismiss_dialog);
        // Dismissing removes the dialog's views from the layout, not just hides them.
        assertNull(map.findViewById(R.id.ad_head));

        // A fresh open with no extras shows the dialog again, so dismissal is not remembered.
        MapActivity again = Screens.open(MapActivity.class);
        assertEquals(again.getString(R.string.oh_no), Screens.text(again, R.id.ad_head));
    }

    @Test
    public void theTopBarPicksARouteAndFlipsItsDirection() {
        Intent omni = new Intent().putExtra(MapActivity.ROUTE_ID_INTENT, "2").putExtra(MapActivity.STOP_ID_INTENT, "201")
                .putExtra(MapActivity.DIRECTION_INTENT, true);
        MapActivity map = Screens.open(MapActivity.class, omni);
        assertShows(map, "Allapattah", "to NW 27 Ave", "Omni", 5);

        // Flipping changes the direction text while Omni stays the shown stop.
        Screens.tap(map, R.id.top_nav_change_direction_btn);
        assertShows(map, "Allapattah", "to Omni", "Omni", 5);

        Screens.tap(map, R.id.top_nav_direction_button_left);
        ListView routes = map.findViewById(R.id.am_multiple_routes);
        assertEquals(View.VISIBLE, routes.getVisibility());
        // Row 5 of the route list is Stadium. Picking it hides the list and moves to that route's
        // stop NW 20 St.
        Screens.touch(Screens.row(routes, 5).findViewById(R.id.open_drawer_layout));
        assertEquals(View.GONE, routes.getVisibility());
        assertShows(map, "Stadium", "to Stadium", "NW 20 St", 5);

        Screens.tap(map, R.id.top_nav_change_direction_btn);
        // For Stadium, flipping leaves the same direction text, stop and markers.
        assertShows(map, "Stadium", "to Stadium", "NW 20 St", 5);
    }
}
