/*
 * Seeds the static Brickell ETA array, opens the Brickell route and taps stops one by one, reading
 * the ETA panel each time. The panel shows up to three ETAs with "--" for empty slots, an arriving
 * or not-arriving view, and a progress image chosen by the first ETA.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: a tapped stop's next three ETAs, whether a trolley is arriving, and the progress circle. */
@RunWith(RobolectricTestRunner.class)
public class StopEtasTest {

    /**
     * The stop row reacts to a tap on its parent linear layout, which fills the ETA panel for that
     * stop.
     */
    private static void tapStop(RoutesActivity routes, int position) {
        Screens.tap(Screens.row((ListView) routes.findViewById(R.id.list_selected_stops_for_route), position)
                .findViewById(R.id.fsli_parent_linear));
    }

    /**
     * The resource id the progress circle image was created from.
     */
    private static int progressImage(RoutesActivity routes) {
        return shadowOf(((ImageView) routes.findViewById(R.id.imageProgressNoDraw)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheNextThreeEtasAndTheArrivingState() throws Exception {
        // As the polling service stores them: stop 502 has four trolleys coming, 504 one, 506 none.
        MiamiTrolleyApplication.stops_brickel_south_etas = new JSONArray("["
                + "{\"id\":502,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"1\"},{\"equipmentID\":\"2\",\"minutes\":\"9\"},"
                + "{\"equipmentID\":\"3\",\"minutes\":\"17\"},{\"equipmentID\":\"4\",\"minutes\":\"25\"}]},"
                + "{\"id\":504,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"12\"}]},"
                + "{\"id\":507,\"enRoute\":[{\"equipmentID\":\"1\",\"minutes\":\"0\"},{\"equipmentID\":\"2\",\"minutes\":\"8\"}]}]");
        // In the Brickell list, stop 502 is at position 1, 504 at 2 and 507 at 4; position 3 has
        // no entry in the array.
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        Screens.openRoute(routes, "Brickell");

        tapStop(routes, 1);
        assertEquals("SE 8 St", Screens.text(routes, R.id.fse_stop_name));
        assertEquals("Brickell Ave at SE 8 St", Screens.text(routes, R.id.fse_route_name));
        // Only the first three of 502's four ETAs show, so 25 is dropped.
        assertEquals("1", Screens.text(routes, R.id.fse_minutes_main));
        assertEquals("9", Screens.text(routes, R.id.fse_minutes_second));
        assertEquals("17", Screens.text(routes, R.id.fse_minutes_third));
        // A first ETA of 1 minute shows the arriving view and hides the other; 12 minutes at stop
        // 504 shows the reverse.
        assertEquals(View.VISIBLE, routes.findViewById(R.id.fse_trolley_arriving).getVisibility());
        assertEquals(View.GONE, routes.findViewById(R.id.fse_trolley_not_arriving).getVisibility());
        // A first ETA of 1 minute gives loading_clear, while 0 minutes at position 4 gives
        // loading_done.
        assertEquals(R.drawable.loading_clear, progressImage(routes));

        tapStop(routes, 2);
        assertEquals("12", Screens.text(routes, R.id.fse_minutes_main));
        // A single ETA leaves the later slots showing "--".
        assertEquals("--", Screens.text(routes, R.id.fse_minutes_second));
        assertEquals(View.GONE, routes.findViewById(R.id.fse_trolley_arriving).getVisibility());
        assertEquals(View.VISIBLE, routes.findViewById(R.id.fse_trolley_not_arriving).getVisibility());

        tapStop(routes, 4);
        assertEquals("0", Screens.text(routes, R.id.fse_minutes_main));
        assertEquals("8", Screens.text(routes, R.id.fse_minutes_second));
        assertEquals(R.drawable.loading_done, progressImage(routes));

        tapStop(routes, 3);
        // A stop with no entry in the array shows "--" even in the main slot.
        assertEquals("--", Screens.text(routes, R.id.fse_minutes_main));
    }
}
