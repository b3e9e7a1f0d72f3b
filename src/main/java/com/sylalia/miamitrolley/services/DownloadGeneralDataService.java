/*
 * Background service that starts polling as soon as it is created, requesting stop ETAs for seven
 * routes every 25 seconds. Each route is fetched on its own thread through ServerConnection. A
 * non-empty result replaces that route's static field in MiamiTrolleyApplication and is announced
 * with an "android.intent.action.NEWDATAFROMSERVER" broadcast that carries the ResponseType.
 * onDestroy cancels the timer, and binding hands clients the service instance.
 */
package com.sylalia.miamitrolley.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sylalia.miamitrolley.application.MiamiTrolleyApplication;
import com.sylalia.miamitrolley.providers.ServerConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class DownloadGeneralDataService extends Service  {

    /**
     * Replaced rather than reused on each schedule, because a cancelled java.util.Timer cannot
     * accept new tasks.
     */
    private Timer updateDataFromServer = new Timer();

    private Runnable updateDataFromServerRunnable = new  Runnable(){
        public void run() {
            updateDataFromServer();
        }
    };

    private void scheduleRunnableServer(){
        updateDataFromServer.cancel();
        updateDataFromServer = new Timer();
        // The first poll runs after 1 ms and later polls every 25000 ms; at a fixed rate, a late
        // run is followed by quicker ones to keep the average period. The tasks run on the timer's
        // own thread, not the main thread.
        updateDataFromServer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                updateDataFromServerRunnable.run();
            }
        }, 1, 25000);
    }

    /**
     * Sends seven get_stop_etas requests with these routeIDs: Allapattah 2, Biscayne 6, Brickell
     * 5, Health District 4, Health Inner 3, Overtown 1, Coral Way 7. Each call only starts a
     * thread, so the seven fetches run in parallel.
     */
    private void updateDataFromServer(){
        //Update All Allapattah ETAS.
        Log.d("ERROR TRACE","HEEEEE");
        Map<String,String> valuesForAllapattah = new HashMap<String,String>();
        valuesForAllapattah.put("routeID","2");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_ALLAPATTAH_ETAS, valuesForAllapattah);

        //Update All Biscayne ETAS.
        Map<String,String> valuesForBiscayne = new HashMap<String,String>();
        valuesForBiscayne.put("routeID","6");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_BISCAYNE_ETAS, valuesForBiscayne);

        //Update All Brickell ETAS.
        Map<String,String> valuesForBrickell = new HashMap<String,String>();
        valuesForBrickell.put("routeID","5");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_BRICKELL_ETAS, valuesForBrickell);


        //Update All Health District ETAS.
        Map<String,String> valuesForHealthDistrict = new HashMap<String,String>();
        valuesForHealthDistrict.put("routeID","4");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_HEALTH_ETAS, valuesForHealthDistrict);

        //Update All Health District Inner ETAS.
        Map<String,String> valuesForHealthInner = new HashMap<String,String>();
        valuesForHealthInner.put("routeID","3");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_HEALTH_INNER_ETAS, valuesForHealthInner);

        //Update All Overtown ETAS.
        Map<String,String> valuesForOvertown = new HashMap<String,String>();
        valuesForOvertown.put("routeID","1");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_OVERTOWN_ETAS, valuesForOvertown);

        //Update All Coral Way Etas
        Map<String,String> valuesForCoralWay = new HashMap<String,String>();
        valuesForCoralWay.put("routeID","7");
        updateGeneralData("get_stop_etas", ResponseType.STOPS_CORAL_WAY_ETAS, valuesForCoralWay);

    }

    private String TAG = "DownloadGeneralDataService TAG";
    private ServerConnection mServerConnection = new ServerConnection();

    @Override
    public void onCreate() {
        super.onCreate();
        if(mServerConnection == null){
            mServerConnection = new ServerConnection();
        }
        scheduleRunnableServer();
    }

    /**
     * updateDataFromServer passes only the seven _ETAS constants; any other value reaches the
     * switch's default, where nothing is stored, though a non-empty result would still be
     * broadcast.
     */
    public enum ResponseType{
        STOPS_RECIEVED,
        ROUTES_RECIEVED,
        STOPS_ALLAPATTAH,
        STOPS_BRICKELL,
        STOPS_BISCAYNE,
        STOP_HEALTH_INNER,
        STOPS_HEALTH,
        STOPS_OVERTOWN,
        STOPS_ALLAPATTAH_ETAS,
        STOPS_BRICKELL_ETAS,
        STOPS_BISCAYNE_ETAS,
        STOPS_HEALTH_INNER_ETAS,
        STOPS_HEALTH_ETAS,
        STOPS_OVERTOWN_ETAS,
        STOPS_CORAL_WAY_ETAS,
        SERVICE_ANNOUNCEMENTS
    }

    /**
     * synchronized covers only creating and starting the thread; the network call and the writes
     * to the static fields happen later on that thread, outside the lock.
     */
    private synchronized void updateGeneralData(String service_name,final ResponseType responseType,final Map<String,String> params){

        Log.d("ERROR_TRACE_222","Going for: "+service_name +" "+responseType.toString());

        final String service = service_name;

        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds the JSON key that ServerConnection reads; each caller builds its own map,
                // so no two threads write to the same map.
                params.put("service",service);
                JSONArray serverObject = mServerConnection.getDataFromServerWithParams(params);
                // With no braces this if governs only the switch; an empty array, which is also
                // what failures return, keeps the last stored value for that route.
                if(serverObject.length() != 0)

                    switch (responseType) {
                        case STOPS_ALLAPATTAH_ETAS:
                            MiamiTrolleyApplication.stops_allapattha_etas = serverObject;
                            Log.d("ERROR_TRACE_222","Allapattah: "+MiamiTrolleyApplication.stops_allapattha_etas.toString());
                            break;
                        case STOPS_BISCAYNE_ETAS:
                            MiamiTrolleyApplication.stops_biscayne_north_etas = serverObject;
                            Log.d("ERROR_TRACE_222","Biscayne: "+MiamiTrolleyApplication.stops_biscayne_north_etas.toString());
                            break;
                        case STOPS_BRICKELL_ETAS:
                            MiamiTrolleyApplication.stops_brickel_south_etas = serverObject;
                            Log.d("ERROR_TRACE_222","Brickell: "+MiamiTrolleyApplication.stops_brickel_south_etas.toString());
                            break;
                        case STOPS_HEALTH_ETAS:
                            MiamiTrolleyApplication.stops_health_distict_etas = serverObject;
                            Log.d("ERROR_TRACE_222","HEalth etas: "+MiamiTrolleyApplication.stops_health_distict_etas.toString());
                            break;
                        case STOPS_HEALTH_INNER_ETAS:
                            MiamiTrolleyApplication.stops_health_district_inner_etas = serverObject;
                            break;
                        case STOPS_OVERTOWN_ETAS:
                            MiamiTrolleyApplication.stops_overtown_etas = serverObject;
                            Log.d("ERROR_TRACE_2222","healthInner: "+MiamiTrolleyApplication.stops_overtown_etas.toString());
                            break;
                        case STOPS_CORAL_WAY_ETAS:
                            MiamiTrolleyApplication.stops_coral_way_etas = serverObject;
                            Log.d("ERROR_TRACE_2222","Coral Way: "+MiamiTrolleyApplication.stops_coral_way_etas.toString());
                            break;
                        default:
                            break;
                    }

                // Receivers learn which data changed from the ResponseType extra under "service",
                // which travels as a Serializable enum.
                if(serverObject.length()> 0) {
                    //Send Broadcast Message.
                    Intent intentToSendToActivity = new Intent();
                    intentToSendToActivity.setAction("android.intent.action.NEWDATAFROMSERVER");
                    intentToSendToActivity.putExtra("service", responseType);
                    sendBroadcast(intentToSendToActivity);


                }
            }
        });



        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // restarts polling.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future polls; fetch threads that have already started still run and may store and
        // broadcast their results.
        updateDataFromServer.cancel();
        Log.d(TAG,"Service Stoped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private final IBinder binder = new ServiceBinder();

    /**
     * getService gives a bound client this service instance.
     */
    public class ServiceBinder extends Binder
    {
        /*
        * Returns a reference to the Service.
        */
        public DownloadGeneralDataService getService()
        {
            return DownloadGeneralDataService.this;
        }
    }
}
