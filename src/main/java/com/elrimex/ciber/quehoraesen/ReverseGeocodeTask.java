/*
 * Turns a latitude and longitude into a place name and then asks the activity for the weather
 * there. requestAddress runs in the background and fetches a reverse geocoding reply through
 * readUrl, using the device locale as the language. parseLocalityName runs in onPostExecute. It
 * walks every result and component for a locality name, falling back to sublocality and then
 * country, and passes the name with the stored viewId to requestWeather. If no name is found or
 * parsing fails, it only writes a log line and the activity is not called.
 */
package com.elrimex.ciber.quehoraesen;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class ReverseGeocodeTask extends AsyncTask {
    final MainActivity activity;
    final float latitude;
    final float longitude;
    /**
     * Passed through unchanged to requestWeather.
     */
    final int viewId;
    ReverseGeocodeTask(MainActivity activity, float lat, float lng, int viewId) {
        this.activity=activity;
        this.latitude=lat;
        this.longitude=lng;
        this. viewId=viewId;
    }

    protected String requestAddress(Void... voids) {
        String json = "";
        try {
            // Coordinates are written as float text and the language is the default locale's
            // toString. For example, 40.5, -3.7 and a Spanish-Spain locale give
            // latlng=40.5,-3.7&sensor=false&language=es_ES.
            String parameters="latlng="+String.valueOf(this.latitude)+","+ String.valueOf(this.longitude)+"&sensor=false&language="+
                    Locale.getDefault().toString();
            String myUrl = "http://maps.googleapis.com/maps/api/geocode/json?" + parameters;
            Log.e("66666",myUrl);
            // On failure the catch only logs, and the empty string returned later fails JSON
            // parsing.
            json = activity.readUrl(myUrl);
        } catch (Exception e) {
            Log.e("66666", e.toString());
        }
        return json;
    }

    protected void parseLocalityName(String jsonResult) {
        // Stays null until a name is found, and a null at the end means no weather request is
        // made.
        String localidad = null;

        Log.e("66666",jsonResult);
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // Empty input or a missing results key throws, and the catch only logs it.
            JSONArray resultArray = (JSONArray)jsonObject.get("results");

            for(int n=0; n < resultArray.length(); ++n) {
                JSONObject resultObject = resultArray.getJSONObject(n);
                if (resultObject.has("address_components")) {
                    JSONArray componentesArray = resultObject.getJSONArray("address_components");

                    for(int j=0; j < componentesArray.length(); ++j) {
                        JSONObject componente = componentesArray.getJSONObject(j);
                        if (resultObject.has("types")) {
                            JSONArray types = componente.getJSONArray("types");

                            // This scan runs for every component whatever was found before, so a
                            // locality in a later component replaces any name set earlier. The
                            // break ends the scan at the first locality tag that has a long_name.
                            for(int i=0; i < types.length(); ++i) {
                                if ("locality".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        localidad = componente.getString("long_name");
                                        break;
                                    }
                                }
                            }

                            // Sublocality, and country below, are tried only while no name is set,
                            // so they act as fallbacks that only a later locality can replace.
                            if (localidad == null) {
                                for(int i=0; i < types.length(); ++i){
                                    if ("sublocality".equals(types.getString(i))) {
                                        if (componente.has("long_name")) {
                                            localidad = componente.getString("long_name");
                                            break;
                                        }
                                    }
                                }
                            }
                            if(localidad==null){
                                for(int i=0; i < types.length(); ++i){
                                    if ("country".equals(types.getString(i))) {
                                        if (componente.has("long_name")) {
                                            localidad = componente.getString("long_name");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (localidad != null) {
                Log.e("666666", "SolicitaWeatherAYahoo");
                // Null time zone and title, unlike the call from TimeZoneTask, which supplies
                // both.
                activity.requestWeather(localidad, this.viewId, null, null);
            }
        } catch (Exception e) {
            Log.e("66666", e.toString());
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Worker thread: returns the raw JSON text.
        return requestAddress((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object s) {
        // UI thread: parses the reply and may start the weather request.
        parseLocalityName((String) s);
    }
}
