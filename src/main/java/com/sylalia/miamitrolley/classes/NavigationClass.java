/*
 * Gives every screen three shared behaviours. Bottom-bar navigation starts the target screen and
 * finishes the current one. A locale switch comes from the "settings" preferences. A receiver
 * forwards ETA broadcasts to the overridable serverItemReceived. The receiver is registered in
 * onResume and unregistered in onPause, so broadcasts sent while a screen is paused never reach
 * it. routeIdOf turns a broadcast's response type into the route id that subclasses compare
 * against their shown stop.
 */
package com.sylalia.miamitrolley.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.sylalia.miamitrolley.activities.FavoritesActivity;
import com.sylalia.miamitrolley.activities.MapActivity;
import com.sylalia.miamitrolley.activities.MoreActivity;
import com.sylalia.miamitrolley.activities.RemindersActivity;
import com.sylalia.miamitrolley.activities.RoutesActivity;
import com.sylalia.miamitrolley.interfaces.NavigationInterface;
import com.sylalia.miamitrolley.services.DownloadGeneralDataService;

import java.util.Locale;

/**
 * Base of the screens: the bottom bar's destinations, the language chosen under More, and the
 * ETA broadcasts of DownloadGeneralDataService, handed to serverItemReceived while the screen is
 * shown.
 */
public class NavigationClass extends TypeFaceActivityClass implements NavigationInterface {

    public interface OnServerItemRecieved {
        void serverItemReceived(DownloadGeneralDataService.ResponseType responseType, Intent intent);
    }

    private final BroadcastReceiver serverDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The type travels as the Serializable "service" extra. A broadcast without it passes
            // null on, and switching on null in routeIdOf throws NullPointerException.
            serverItemReceived((DownloadGeneralDataService.ResponseType) intent.getSerializableExtra("service"), intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and unregistration must stay paired in onResume and onPause.
        // unregisterReceiver throws for a receiver that is not registered, so moving either call
        // alone breaks pausing.
        registerReceiver(serverDataReceiver, new IntentFilter("android.intent.action.NEWDATAFROMSERVER"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(serverDataReceiver);
        super.onPause();
    }

    /**
     * Applies the "pref_language" setting (1 = Spanish, anything else English) to this screen's
     * resources; call it before setContentView.
     */
    public void setLanguage() {
        int langID = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("pref_language", 0);
        Locale locale = new Locale(langID == 1 ? "es" : "en");
        // Locale.setDefault changes the default for the whole process, not only this screen's
        // resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * The id of the route whose ETAs a broadcast of this type carries; 0 for other types.
     */
    protected static int routeIdOf(DownloadGeneralDataService.ResponseType responseType) {
        // Types not listed keep 0. For example, STOPS_BRICKELL_ETAS gives 5 and
        // STOPS_HEALTH_INNER_ETAS gives 3; these ids must match the route ids stored for the
        // stops.
        int routeIDReceived = 0;
        switch (responseType){
            case STOPS_OVERTOWN_ETAS:
                routeIDReceived = 1;
                break;
            case STOPS_BRICKELL_ETAS:
                routeIDReceived = 5;
                break;
            case STOPS_CORAL_WAY_ETAS:
                routeIDReceived = 7;
                break;
            case STOPS_HEALTH_ETAS:
                routeIDReceived = 4;
                break;
            case STOPS_ALLAPATTAH_ETAS:
                routeIDReceived = 2;
                break;
            case STOPS_HEALTH_INNER_ETAS:
                routeIDReceived = 3;
                break;
            case STOPS_BISCAYNE_ETAS:
                routeIDReceived = 6;
                break;
        }
        return routeIDReceived;
    }

    /**
     * Screens that show ETAs override this (the OnServerItemRecieved signature).
     */
    public void serverItemReceived(DownloadGeneralDataService.ResponseType responseType, Intent intent) {
    }

    /**
     * The current screen finishes as the next one starts, so bottom-bar moves do not pile screens
     * up on the back stack; BottomBarTest checks isFinishing for this.
     */
    private void navigateTo(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    public void navigateRoutes() {
        navigateTo(RoutesActivity.class);
    }

    @Override
    public void navigateNearMe() {
        navigateTo(MapActivity.class);
    }

    @Override
    public void navigateFavorites() {
        navigateTo(FavoritesActivity.class);
    }

    @Override
    public void navigateReminders() {
        navigateTo(RemindersActivity.class);
    }

    @Override
    public void navigateMore() {
        navigateTo(MoreActivity.class);
    }
}
