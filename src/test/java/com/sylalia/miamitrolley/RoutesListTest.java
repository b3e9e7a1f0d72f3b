package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.RoutesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the routes that RouteDataSource seeds, each with its colour art. */
@RunWith(RobolectricTestRunner.class)
public class RoutesListTest {

    @Test
    public void listsTheSeededRoutesByNameWithTheirColours() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        ListView list = routes.findViewById(R.id.routes_list_view);
        String[] names = {"Allapattah", "Biscayne", "Brickell", "Health District", "Overtown", "Stadium"};
        int[] bars = {R.drawable.green_close, R.drawable.red_close, R.drawable.orange_close,
                R.drawable.lightblue_close, R.drawable.purple_close, R.drawable.blue_close};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            android.view.View row = Screens.row(list, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.route_name_route_item)).getText().toString());
            assertEquals(bars[i], shadowOf(((ImageView) row.findViewById(R.id.close_bar_image)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("Routes", ((TextView) routes.findViewById(R.id.top_nav_text)).getText().toString());
    }
}
