/*
 * Runs once per process, before any screen is created. It stores the application context for
 * static access and starts the download service straight away, so ETAs may start arriving before
 * the first activity shows. The seven arrays are plain static fields, one per route, shared by the
 * writer and the readers with no locking.
 */
package com.sylalia.miamitrolley.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sylalia.miamitrolley.services.DownloadGeneralDataService;

import org.json.JSONArray;

/**
 * Holds the application context and the latest ETAs of each route, which
 * DownloadGeneralDataService writes and Utilities.getTimingForStopID reads. A route's array stays
 * null until its first answer from the server.
 */
public class MiamiTrolleyApplication extends Application {

    /**
     * Set in onCreate; getAppContext returns null if it is called before then.
     */
    private static Context context;

    public static JSONArray stops_overtown_etas;
    public static JSONArray stops_allapattha_etas;
    public static JSONArray stops_health_district_inner_etas;
    public static JSONArray stops_health_distict_etas;
    public static JSONArray stops_brickel_south_etas;
    public static JSONArray stops_biscayne_north_etas;
    public static JSONArray stops_coral_way_etas;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        startService(new Intent(this, DownloadGeneralDataService.class));
    }

    public static Context getAppContext() {
        return context;
    }
}
