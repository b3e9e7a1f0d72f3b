/*
 * Checks the Routes screen's list against the seeded routes: each row's name, the drawable its
 * close bar was created from and the title. It also checks that a row dragged open is reset when
 * the adapter reuses its view for another position.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.RoutesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 3: the routes that RouteDataSource seeds, each with its colour art. */
@RunWith(RobolectricTestRunner.class)
public class RoutesListTest {

    @Test
    public void listsTheSeededRoutesByNameWithTheirColours() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        ListView list = routes.findViewById(R.id.routes_list_view);
        // Names and bars are paired by index, so row i must show names[i] with bars[i]; the count
        // check first keeps the loop from running past the rows.
        String[] names = {"Allapattah", "Biscayne", "Brickell", "Health District", "Overtown", "Stadium"};
        int[] bars = {R.drawable.green_close, R.drawable.red_close, R.drawable.orange_close,
                R.drawable.lightblue_close, R.drawable.purple_close, R.drawable.blue_close};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            android.view.View row = Screens.row(list, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.route_name_route_item)).getText().toString());
            // The Robolectric shadow records the resource id a drawable was loaded from, which is
            // how the colour art is identified here.
            assertEquals(bars[i], shadowOf(((ImageView) row.findViewById(R.id.close_bar_image)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("Routes", ((TextView) routes.findViewById(R.id.top_nav_text)).getText().toString());
    }

    /** A row swiped open, then reused for another route as the list scrolls, shows that route closed. */
    @Test
    public void aRowSwipedOpenIsClosedWhenReusedForAnotherRoute() {
        RoutesActivity routes = Screens.open(RoutesActivity.class);
        ListView list = routes.findViewById(R.id.routes_list_view);
        View row = Screens.row(list, 0);
        View drawer = row.findViewById(R.id.open_drawer_layout);
        // A rightward drag on row 0's drawer layout, from x 10 to x 200 over 40 ms. Idling the
        // looper for a second lets any animation settle before translationX is read.
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 10, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 200, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.getTranslationX() > 0);

        // Hands the swiped row back to the adapter as the convertView for position 1. The reused
        // view must show the new route closed: translation 0 and a transparent close bar
        // background.
        View reused = list.getAdapter().getView(1, row, list);
        assertEquals(0f, reused.findViewById(R.id.open_drawer_layout).getTranslationX(), 0f);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) reused.findViewById(R.id.close_bar_image).getBackground()).getColor());
    }
}
