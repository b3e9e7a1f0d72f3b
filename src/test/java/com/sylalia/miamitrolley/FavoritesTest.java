/*
 * Exercises favorites end to end. The star on a route's stop panel writes to and deletes from the
 * favorites table. The Favorites screen lists rows, removes one and shows its empty view. A row's
 * map button opens MapActivity on that stop and direction. The data source's lookups are matched
 * by route, stop and direction. stored reads the table directly, so the assertions do not depend
 * on what the UI shows. favoriteSe8St is shared setup that leaves a Favorites screen with SE 8 St
 * on Brickell stored.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.Modules.Favorite;
import com.sylalia.miamitrolley.SqlLite.FavoriteDataSource;
import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 6: the star on a stop, the Favorites screen, its star and its map button. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Opens and closes its own data source on each call, so it sees whatever the UI has written so
     * far.
     */
    static ArrayList<Favorite> stored() throws Exception {
        FavoriteDataSource favorites = new FavoriteDataSource(RuntimeEnvironment.getApplication());
        favorites.open();
        ArrayList<Favorite> all = favorites.getAllFavorites();
        favorites.close();
        return all;
    }

    /**
     * Reads the resource id the star's drawable was created from, which tells star_yellow apart
     * from star_white.
     */
    private static int star(View screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.fsebo_star_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Stars Brickell's SE 8 St and opens the Favorites screen from the bottom bar. */
    static FavoritesActivity favoriteSe8St() {
        // The Brickell stop at position 1 is SE 8 St, stop 502, as the first test's stored row
        // shows.
        RoutesActivity routes = Screens.openStop("Brickell", 1);
        Screens.tap(routes, R.id.fsebo_add_remove_fav);
        Screens.tap(routes, R.id.favorite_nav_icon);
        return (FavoritesActivity) Screens.follow(routes);
    }

    @Test
    public void theStarStoresTheStopAndPressedAgainRemovesIt() throws Exception {
        RoutesActivity routes = Screens.openStop("Brickell", 1);
        Screens.tap(routes, R.id.fsebo_add_remove_fav);
        Favorite favorite = stored().get(0);
        // The first argument is only the failure message. The expected line is route 5, stop 502,
        // stop name, route name and direction 1, joined by spaces.
        assertEquals(favorite.toString(), "5 502 SE 8 St Brickell 1", favorite.getFav_routeID() + " " + favorite.getFav_stopID() + " "
                + favorite.getFav_stop_name() + " " + favorite.getFav_route_name() + " " + favorite.getFav_direction());
        assertEquals(R.drawable.star_yellow, star(routes.getWindow().getDecorView()));

        // A second press on the same star deletes the row and turns the star back to white.
        Screens.tap(routes, R.id.fsebo_add_remove_fav);
        assertEquals(0, stored().size());
        assertEquals(R.drawable.star_white, star(routes.getWindow().getDecorView()));
    }

    @Test
    public void theFavoritesScreenListsThemAndARowsStarRemovesOne() throws Exception {
        FavoritesActivity favorites = favoriteSe8St();
        ListView list = favorites.findViewById(R.id.favorite_list_view);
        View row = Screens.row(list, 0);
        assertEquals("SE 8 St", ((TextView) row.findViewById(R.id.fse_stop_name)).getText().toString());
        assertEquals("Brickell Ave at SE 8 St", ((TextView) row.findViewById(R.id.fse_route_name)).getText().toString());

        // The row body is tapped before its buttons; the star already shows yellow because the row
        // is a stored favorite.
        Screens.tap(row.findViewById(R.id.fse_submain_layout));
        assertEquals(R.drawable.star_yellow, star(row));
        Screens.tap(row.findViewById(R.id.fsebo_add_remove_fav));
        // Removing the only row empties both the adapter and the table. The list's empty view then
        // shows with the no_fav_yet text.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, stored().size());
        TextView empty = (TextView) list.getEmptyView().findViewById(R.id.niil_text);
        assertEquals(favorites.getString(R.string.no_fav_yet), empty.getText().toString());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void aRowsMapButtonOpensTheMapOnThatStop() {
        FavoritesActivity favorites = favoriteSe8St();
        View row = Screens.row((ListView) favorites.findViewById(R.id.favorite_list_view), 0);
        Screens.tap(row.findViewById(R.id.fse_submain_layout));
        Screens.tap(row.findViewById(R.id.fsebo_go_static_map));

        MapActivity map = (MapActivity) Screens.follow(favorites);
        // Stop 502 together with Brickell's "to Mercy Hospital" text shows that the map used the
        // favorite's route, stop and direction 1.
        assertEquals(502, map.currentStop.routeStop.stopID);
        assertEquals("to Mercy Hospital", Screens.text(map, R.id.top_nav_direction_route_direction));
    }

    @Test
    public void aFavoriteIsFoundAtItsStopAndInItsDirectionOnlyOnRoutesThatHaveOne() throws Exception {
        FavoriteDataSource favorites = new FavoriteDataSource(RuntimeEnvironment.getApplication());
        favorites.open();
        // The arguments go in as strings, in the order route, stop, stop name, route name and
        // direction.
        favorites.createFavoriteEntry("5", "501", "Brickell Key", "Brickell", "1");
        favorites.createFavoriteEntry("1", "101", "NW 6 St", "Overtown", "1");
        // Brickell (5) matches only its stored direction 1. Overtown (1) is also found with
        // direction 0 although it was stored with 1, so direction counts only on routes that have
        // one.
        assertNotNull(favorites.getFavoriteByRouteIDStopIDDirection(5, 501, (byte) 1));
        assertNull(favorites.getFavoriteByRouteIDStopIDDirection(5, 501, (byte) 0));
        assertNotNull(favorites.getFavoriteByRouteIDStopIDDirection(1, 101, (byte) 0));
        // Without a direction, the lookup finds 501 on route 5, nothing for 502, which was never
        // stored, and nothing on route 3.
        assertEquals(501, favorites.getFavoriteByRouteIDStopID(5, 501).getFav_stopID());
        assertNull(favorites.getFavoriteByRouteIDStopID(5, 502));
        assertNull(favorites.getFavoriteByRouteIDStopID(3, 301));
        favorites.close();
    }
}
