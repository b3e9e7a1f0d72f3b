/*
 * Drives the Routes screen through the Screens helpers to check a route's stop list, the direction
 * toggle and the way back to the route list, and it also reads the route-stop table directly
 * through RouteStopDataSource. The last test writes the shared static
 * MiamiTrolleyApplication.stops_brickel_south_etas. It sets the field before the screen opens and
 * clears it once the rows are built, so the value does not reach later tests.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.RouteStop;
import com.sylalia.miamitrolley.SqlLite.RouteStopDataSource;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4: a route's stops in the current direction, the direction button, and x back to the list. */
@RunWith(RobolectricTestRunner.class)
public class RouteStopsTest {

    /**
     * Reads the stop-name text of every adapter row in adapter order. Screens.row lays the list
     * out before each read, so the child views exist for every position asked for.
     */
    private static List<String> stopNames(RoutesActivity routes) {
        ListView list = routes.findViewById(R.id.list_selected_stops_for_route);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) Screens.row(list, i).findViewById(R.id.stop_list_stop_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheStopsFlipsTheDirectionAndGoesBack() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.openRoute(routes, "Brickell");
        assertEquals(View.VISIBLE, routes.findViewById(R.id.route_activity_right_drawer).getVisibility());
        // The outbound direction lists the stops in this order, and the direction label names the
        // last stop.
        assertEquals(Arrays.asList("Brickell Key", "SE 8 St", "SE 15 Rd", "Vizcaya", "Mercy Hospital"), stopNames(routes));
        assertEquals("to Mercy Hospital", Screens.text(routes, R.id.top_nav_direction_route_direction));
        assertEquals("Brickell Key Dr", ((TextView) Screens.row((ListView) routes.findViewById(R.id.list_selected_stops_for_route), 0)
                .findViewById(R.id.stop_list_cross_street)).getText().toString());

        Screens.tap(routes, R.id.top_nav_change_direction_btn);
        // The flipped list is not the outbound list reversed word for word: the return leg names
        // SW streets where the outbound leg names SE ones.
        assertEquals(Arrays.asList("Mercy Hospital", "Vizcaya", "SW 15 Rd", "SW 8 St", "Brickell Key"), stopNames(routes));
        assertEquals("to Brickell Key", Screens.text(routes, R.id.top_nav_direction_route_direction));

        // The left nav button closes the stop drawer. The screen sets it INVISIBLE rather than
        // GONE, and the main route list shows again.
        Screens.tap(routes, R.id.top_nav_direction_button_left);
        assertEquals(View.VISIBLE, routes.findViewById(R.id.main_route_list).getVisibility());
        assertEquals(View.INVISIBLE, routes.findViewById(R.id.route_activity_right_drawer).getVisibility());

        // Opening another route after going back reuses the same drawer. For Overtown the test
        // requires the same five stops before and after the direction tap, with a label that names
        // Overtown itself.
        Screens.openRoute(routes, "Overtown");
        List<String> overtown = stopNames(routes);
        assertEquals(5, overtown.size());
        Screens.tap(routes, R.id.top_nav_change_direction_btn);
        assertEquals(overtown, stopNames(routes));
        assertEquals("to Overtown", Screens.text(routes, R.id.top_nav_direction_route_direction));
    }

    @Test
    public void aRoutesStopsAreThoseWithAnOrderInEitherDirection() throws Exception {
        // Reads the table directly, without any screen. The data source must be opened before the
        // query and is closed afterwards.
        RouteStopDataSource routeStops = new RouteStopDataSource(RuntimeEnvironment.getApplication());
        routeStops.open();
        List<Long> stopIDs = new ArrayList<>();
        for (RouteStop routeStop : routeStops.getRouteStopsForRouteID(1)) stopIDs.add(routeStop.stopID);
        // Route 1's stops come back in stopID order, each listed once, even where a stop has an
        // order in only one direction.
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L, 105L), stopIDs);
        routeStops.close();
    }

    /** A row that showed a stop's minutes, reused for a stop with no trolley coming, shows "--". */
    @Test
    public void aReusedRowShowsNoMinutesForAStopWithoutTrolleys() throws Exception {
        // Only stop 502 has a trolley coming, in 9 minutes. The rows keep the value they read
        // while the route opened, which is why row 1 still shows 9 after the field is cleared
        // below.
        MiamiTrolleyApplication.stops_brickel_south_etas = new JSONArray("[{\"id\":502,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"9\"}]}]");
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.openRoute(routes, "Brickell");
        MiamiTrolleyApplication.stops_brickel_south_etas = null;
        ListView list = routes.findViewById(R.id.list_selected_stops_for_route);
        View se8St = Screens.row(list, 1);
        assertEquals("9", ((TextView) se8St.findViewById(R.id.stop_list_time_bus)).getText().toString());
        // Passes row 1's view as the convertView for position 0, which has no ETA entry. The
        // adapter must overwrite the stale "9" rather than keep it.
        View reused = list.getAdapter().getView(0, se8St, list);
        assertEquals("--", ((TextView) reused.findViewById(R.id.stop_list_time_bus)).getText().toString());
    }
}
