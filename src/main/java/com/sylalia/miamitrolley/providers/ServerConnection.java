/*
 * Fetches a JSON array from a route endpoint with an HTTP GET. The URL is the base plus
 * "getroute/" plus the map's routeID, and the array is read from the response field named by the
 * map's service entry. Non-200 responses and the caught network and JSON errors all yield an empty
 * array instead of an exception.
 */
package com.sylalia.miamitrolley.providers;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerConnection {

    // The server's base URL is the "trolley.server" system property when set.
    private static String URL = System.getProperty("trolley.server", "http://203.0.113.10/trolley/index.php/") + "getroute/";
    private static String TAG = "SERVERCONNECTION";

    public static void  postData() {
    }

    /**
     * Example: routeID "2" with service "get_stop_etas" requests base + "getroute/2" and returns
     * the array stored under the get_stop_etas key. A missing routeID appends the text null, and a
     * null map throws before the try is reached.
     */
    public JSONArray getDataFromServerWithParams(Map<String,String> paramsMap){
        JSONArray resultArray = new JSONArray();
        StringBuilder sb = new StringBuilder();
        sb.append(URL+paramsMap.get("routeID"));

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet();
        HttpParams httpParameters = new BasicHttpParams();
        // Both the connection wait and the socket read wait are capped at 20 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);

        Log.d("ERROR_TRACE_2222",sb.toString());
        Log.d("ERROR_TRACE_2222",paramsMap.toString());
        httpGet.setURI(URI.create(sb.toString()));
        httpGet.setParams(httpParameters);


        try{
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            // Any other status skips parsing and returns the initial empty array.
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                //Grab the response
                String responseBody = EntityUtils.toString(httpResponse.getEntity());
                Log.d("ERROR_TRACE_222", "THE RESPONSE STRING: "+responseBody);
                // The cast assumes the body is a JSON object; any other top-level value raises
                // ClassCastException, which none of the catches below handles.
                JSONObject jObject = (JSONObject) new JSONTokener(responseBody).nextValue();
                resultArray = new JSONArray(jObject.getString(paramsMap.get("service")));

            }
        }catch(NullPointerException e){
            resultArray = new JSONArray();
            Log.d(TAG, "JSON Error 0" + e);
        }catch(JSONException e){
            resultArray = new JSONArray();
            Log.d(TAG,"JSON Error 1" + e);
        }catch(ClientProtocolException e){
            resultArray = new JSONArray();
            Log.d(TAG, "JSON Error 2" + e);
        }catch(IOException e){
            resultArray = new JSONArray();
            Log.d(TAG, "JSON Error 3" + e);
        } finally{
            // A new client is built for each call, so its connection manager is shut down on every
            // exit, including after errors.
            httpClient.getConnectionManager().shutdown();
        }
        return resultArray;

    }


}
