package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.StopBusTime;
import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.providers.ServerConnection;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;
import com.sylalia.miamitrolley.util.Utilities;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Job 11: the service polls the stand-in server for every route and the shown screens refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveEtasTest {

    private DownloadGeneralDataService service;

    @Before
    public void noEtasYet() {
        // The ETA fields are static and outlive a test, so each one starts empty. Coral Way is
        // left out here because the first test sets it itself.
        MiamiTrolleyApplication.stops_overtown_etas = null;
        MiamiTrolleyApplication.stops_allapattha_etas = null;
        MiamiTrolleyApplication.stops_health_district_inner_etas = null;
        MiamiTrolleyApplication.stops_health_distict_etas = null;
        MiamiTrolleyApplication.stops_brickel_south_etas = null;
        MiamiTrolleyApplication.stops_biscayne_north_etas = null;
    }

    @After
    public void stopPolling() throws Exception {
        if (service != null) StandInServer.stopPolling(service);
    }

    /** What a stop row shows for the stored ETAs: the first trolley's minutes, "--" for none or 0. */
    private static String expectedRowMinutes(int stopID, int routeID) {
        ArrayList<StopBusTime> etas = Utilities.getTimingForStopID(stopID, routeID);
        // A stop with no trolleys, or whose first trolley is 0 minutes away, shows "--". A first
        // ETA of 4 shows "4".
        return etas.isEmpty() || etas.get(0).getMinutesToStop() == 0 ? "--" : "" + etas.get(0).getMinutesToStop();
    }

    /**
     * True only once the Brickell ETAs are stored and each row i shows the first stored minutes
     * for stopIDs[i] on route 5. Any mismatch returns false so the caller keeps waiting.
     */
    private static boolean rowsShowStoredMinutes(ListView stops, int[] stopIDs) {
        for (int i = 0; i < stopIDs.length; i++) {
            String shown = ((TextView) Screens.row(stops, i).findViewById(R.id.stop_list_time_bus)).getText().toString();
            if (MiamiTrolleyApplication.stops_brickel_south_etas == null || !shown.equals(expectedRowMinutes(stopIDs[i], 5))) return false;
        }
        return true;
    }

    @Test
    public void aPollBringsEachStopsMinutesToTheOpenRoute() throws Exception {
        JSONArray coralWayBefore = new JSONArray("[{\"id\":701,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"4\"}]}]");
        MiamiTrolleyApplication.stops_coral_way_etas = coralWayBefore;
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.openRoute(routes, "Brickell");
        ListView stops = routes.findViewById(R.id.list_selected_stops_for_route);
        // Before any poll, both the stop row and the ETA panel read "--".
        assertEquals("--", ((TextView) Screens.row(stops, 0).findViewById(R.id.stop_list_time_bus)).getText().toString());
        assertEquals("--", Screens.text(routes, R.id.fse_minutes_main));

        service = StandInServer.startPolling();
        // Brickell's stops in the order the open list shows them, matched row by row.
        int[] stopIDs = {501, 502, 504, 506, 507};
        Screens.await(() -> rowsShowStoredMinutes(stops, stopIDs));
        // Waits for every other polled route as well, so the whole poll has run and not just
        // Brickell's request.
        Screens.await(() -> MiamiTrolleyApplication.stops_overtown_etas != null && MiamiTrolleyApplication.stops_allapattha_etas != null
                && MiamiTrolleyApplication.stops_health_district_inner_etas != null && MiamiTrolleyApplication.stops_health_distict_etas != null
                && MiamiTrolleyApplication.stops_biscayne_north_etas != null);
        ArrayList<StopBusTime> first = Utilities.getTimingForStopID(501, 5);
        // Stop 501 has three trolleys coming, and the panel shows the first two.
        assertEquals(3, first.size());
        assertEquals("" + first.get(0).getMinutesToStop(), Screens.text(routes, R.id.fse_minutes_main));
        assertEquals("" + first.get(1).getMinutesToStop(), Screens.text(routes, R.id.fse_minutes_second));

        // Coral Way (7) has no stops on the server, which answers 404: the stored ETAs stay.
        Map<String, String> coralWay = new HashMap<>();
        coralWay.put("routeID", "7");
        coralWay.put("service", "get_stop_etas");
        // The 404 gives an empty array, not an exception.
        assertEquals(0, new ServerConnection().getDataFromServerWithParams(coralWay).length());
        // assertSame rather than equals: the very array set before polling must still be stored,
        // so the empty answer did not replace it.
        assertSame(coralWayBefore, MiamiTrolleyApplication.stops_coral_way_etas);
    }

    @Test
    public void aServerThatNeverAnswersGivesNoEtasOnceTheTimeoutPasses() throws Exception {
        Field url = ServerConnection.class.getDeclaredField("URL");
        url.setAccessible(true);
        Object ownURL = url.get(null);
        // The socket listens but never accepts or writes, so the request waits for an answer that
        // never comes.
        try (ServerSocket silent = new ServerSocket(0)) {
            url.set(null, "http://127.0.0.1:" + silent.getLocalPort() + "/trolley/index.php/getroute/");
            Map<String, String> brickell = new HashMap<>();
            brickell.put("routeID", "5");
            brickell.put("service", "get_stop_etas");
            // Runs the request on its own thread so the test can bound it: get throws
            // TimeoutException if the client's own timeout has not ended it within 30 seconds.
            FutureTask<JSONArray> request = new FutureTask<>(() -> new ServerConnection().getDataFromServerWithParams(brickell));
            new Thread(request).start();
            assertEquals(0, request.get(30, TimeUnit.SECONDS).length());
        } finally {
            url.set(null, ownURL);
        }
    }

    @Test
    public void aPollRefreshesEachFavoritesMinutes() throws Exception {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.openRoute(routes, "Brickell");
        // Row 1 of Brickell is stop 502. These taps select it, open its panel, add it to the
        // favorites and switch to the Favorites screen.
        Screens.tap(Screens.row((ListView) routes.findViewById(R.id.list_selected_stops_for_route), 1).findViewById(R.id.fsli_parent_linear));
        Screens.tap(routes, R.id.fse_submain_layout);
        Screens.tap(routes, R.id.fsebo_add_remove_fav);
        Screens.tap(routes, R.id.favorite_nav_icon);
        FavoritesActivity screen = (FavoritesActivity) Screens.follow(routes);
        ListView list = screen.findViewById(R.id.favorite_list_view);
        Screens.row(list, 0);
        // Reads getChildAt(0), the view the list holds, so the later check sees a refresh of the
        // shown row and not a freshly built one.
        assertEquals("--", ((TextView) list.getChildAt(0).findViewById(R.id.fse_minutes_main)).getText().toString());

        service = StandInServer.startPolling();
        Screens.await(() -> {
            ArrayList<StopBusTime> etas = Utilities.getTimingForStopID(502, 5);
            View row = list.getChildAt(0);
            return !etas.isEmpty() && ((TextView) row.findViewById(R.id.fse_minutes_main)).getText().toString()
                    .equals("" + etas.get(0).getMinutesToStop());
        });
        assertTrue(MiamiTrolleyApplication.stops_brickel_south_etas.length() > 0);
    }
}
