/*
 * Sends the launch to one screen and then finishes, so back from that screen does not land on the
 * splash. first_open in the default preferences is checked before the home choice stored in the
 * "settings" file. first_open defaults to true, so a device that never stored it gets the
 * walkthrough.
 */
package com.sylalia.miamitrolley.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher: the walkthrough on the first open, else the screen chosen under Set home screen
 * (0 map, 1 routes, 2 favorites).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class<?> screen;
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_open", true)) {
            screen = WalkThroughActivity.class;
        } else {
            int homeScreen = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("pref_home_screen", 0);
            // Any value other than 1 or 2, including the default 0, opens the map.
            screen = (homeScreen == 1) ? RoutesActivity.class
                    : (homeScreen == 2) ? FavoritesActivity.class : MapActivity.class;
        }
        startActivity(new Intent(this, screen));
        finish();
    }
}
