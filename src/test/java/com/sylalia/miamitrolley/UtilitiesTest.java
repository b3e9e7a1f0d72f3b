/*
 * Checks Utilities' helpers under Robolectric, which supplies a real application Context and
 * Location class on the JVM. The streets and fix builders shape each case's input. No state is
 * shared between tests, so they can run in any order.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.Modules.StopBusTime;
import com.sylalia.miamitrolley.Modules.StopWithStopEtas;
import com.sylalia.miamitrolley.util.Utilities;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rules the stop lines, the ETA readings and Near me rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Relies on a new RouteStopsStops already holding a routeStop, since only its two street
     * fields are set here.
     */
    private static String streets(String street, String cross) {
        RouteStopsStops stop = new RouteStopsStops();
        stop.routeStop.st_name = street;
        stop.routeStop.cross_st = cross;
        return Utilities.getCrossStreetName(stop, RuntimeEnvironment.getApplication());
    }

    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void aStopsStreetLineJoinsWhatItHas() {
        assertEquals("", streets("", ""));
        // One side alone comes back unchanged, with no joining word, whichever side it is.
        assertEquals("NW 7 St", streets("", "NW 7 St"));
        assertEquals("NW 20 St", streets("NW 20 St", ""));
        assertEquals("Biscayne Blvd at NE 6 St", streets("Biscayne Blvd", "NE 6 St"));
    }

    @Test
    public void etasAreReadForTheStopOnlyAtMostThreeAndUntilABadValue() throws Exception {
        JSONArray etas = new JSONArray("[{\"id\":7,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"9\"}]},"
                + "{\"id\":8,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"2\"},{\"equipmentID\":\"2\",\"minutes\":\"6\"},"
                + "{\"equipmentID\":\"3\",\"minutes\":\"10\"},{\"equipmentID\":\"4\",\"minutes\":\"14\"}]},"
                + "{\"id\":9,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"3\"},{\"equipmentID\":\"2\",\"minutes\":\"soon\"}]}]");
        ArrayList<StopBusTime> eight = Utilities.populateArrayWithStopTimeFromJsonArray(etas, 8);
        // Of stop 8's readings 2, 6, 10 and 14, only the first three stay, in order, and stop 7's
        // 9 never enters.
        assertEquals(3, eight.size());
        assertEquals(2, eight.get(0).getMinutesToStop());
        assertEquals(10, eight.get(2).getMinutesToStop());
        // Reading for stop 9 ends at "soon" without throwing, keeping the 3 before it.
        assertEquals(1, Utilities.populateArrayWithStopTimeFromJsonArray(etas, 9).size());
        // An id absent from the array gives an empty list, not null.
        assertEquals(0, Utilities.populateArrayWithStopTimeFromJsonArray(etas, 10).size());
    }

    @Test
    public void stopsAreRearrangedToStartAfterTheClosestAndTheirOrderKept() {
        // Insertion order makes the keys run 5, 4, 3, 2, 1, and the views are null because only
        // key order is checked.
        Map<StopWithStopEtas, View> stops = new LinkedHashMap<>();
        for (long id = 5; id >= 1; id--) {
            StopWithStopEtas stop = new StopWithStopEtas();
            stop.setRouteID(2);
            stop.setId(id);
            stops.put(stop, null);
        }
        List<Long> ids = new ArrayList<>();
        // The closest is the third key, id 3: the result runs on from 2 to 1, wraps to 5 and 4,
        // and drops 3 itself.
        for (StopWithStopEtas stop : Utilities.refractorMapViewForClosesStop(stops, new ArrayList<>(stops.keySet()).get(2)).keySet()) {
            ids.add(stop.getId());
        }
        assertEquals(Arrays.asList(2L, 1L, 5L, 4L), ids);
    }

    @Test
    public void aMissingAssetGivesAStreamThatEnds() throws Exception {
        // A missing asset gives a stream rather than null or an exception, and its first read is
        // -1, end of stream.
        assertEquals(-1, Utilities.getAssetRessource(RuntimeEnvironment.getApplication(), "no_such_file.txt").read());
    }

    @Test
    public void aFixIsBetterWhenMuchNewerOrMoreAccurate() {
        long now = System.currentTimeMillis();
        Location current = fix("gps", now, 50);
        assertTrue(Utilities.isBetterLocation(fix("network", now, 50), null));
        // Three minutes newer wins even at 500 m against 50 m.
        assertTrue(Utilities.isBetterLocation(fix("network", now + 3 * 60000, 500), current));
        // Three minutes older loses even at 5 m against 50 m.
        assertFalse(Utilities.isBetterLocation(fix("network", now - 3 * 60000, 5), current));
        // Thirty seconds older still wins on accuracy, so age alone decides only past a larger
        // gap.
        assertTrue(Utilities.isBetterLocation(fix("network", now - 30000, 10), current));
        assertTrue(Utilities.isBetterLocation(fix("gps", now + 30000, 150), current));
        // Unlike the same-provider case above, a newer but less accurate fix from another provider
        // loses.
        assertFalse(Utilities.isBetterLocation(fix("network", now + 30000, 150), current));
    }
}
