/*
 * Fetches the time zone of a chosen Sitio and then starts the weather lookup for it.
 * requestTimeZone runs in the background, stores the current GMT time in seconds on the activity
 * as requestTimestamp and queries the timezone service with the place's coordinates and that time.
 * parseTimeZone runs on the UI thread. It builds a short place label and passes it, with the zone
 * and its display name, to requestWeather for the remote clock. When the reply cannot be parsed,
 * it calls onWeatherNotFound with the label instead.
 */
package com.elrimex.ciber.quehoraesen;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

class TimeZoneTask extends AsyncTask {
    final MainActivity activity;
    final Sitio location;
    TimeZoneTask(MainActivity activity, Sitio location){
        this.activity=activity;
        this.location=location;
    }//Solicita la zona horaria de una localizacion

    protected String requestTimeZone(Void... voids){
        String json = "";

        try {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // Milliseconds are cut to whole seconds, for example 12345 ms becomes 12. The same
            // value is stored on the activity and sent as the timestamp.
            long now_seconds = c.getTimeInMillis() / 1000L;
            activity.requestTimestamp = now_seconds;
            // The coordinates are the Sitio's lat and lng strings as read from the geocoding
            // reply.
            String sURL = "https://maps.googleapis.com/maps/api/timezone/json?location=" + this.location.latitude + "," + this.location.longitude + "&timestamp=" + now_seconds + "&key=YOUR_API_KEY";
            json = activity.readUrl(sURL);
        } catch (Exception e) {
            Log.e("SolicitaListaGoogleGeo", e.toString());
        }
        return json;
    }

    protected void parseTimeZone(String json){
    //Parse zona horaria
        JSONObject jsonObject = null;
        String displayName="";
        // Declared before the try so that the catch can report the label built so far.
        String lugar="";
        try {
            // Counts the parts appended, country and locality first. Extra admin areas are appended
            // only while fewer than two are present.
            int num_campos=0;
            if(this.location.country!=null && !this.location.country.equals("")){
                lugar=this.location.country;
                num_campos=1;
            }
            // Without a country the label starts with a space, for example " Madrid".
            if(this.location.locality!=null && !this.location.locality.equals("")){
                lugar+=" "+this.location.locality;
                num_campos++;
            }
            // Each fallback checks the counter again and raises it when it appends.
            if(num_campos<2){
                if(this.location.adminArea3!=null && !this.location.adminArea3.equals("")) {
                    lugar+=" "+this.location.adminArea3;
                    num_campos++;
                }
            }
            if(num_campos<2){
                if(this.location.adminArea2!=null && !this.location.adminArea2.equals("")) {
                    lugar+=" "+this.location.adminArea2;
                    num_campos++;
                }
            }
            if(num_campos<2){
                if(this.location.adminArea1!=null && !this.location.adminArea1.equals("")) {
                    lugar+=" "+this.location.adminArea1;
                    num_campos++;
                }
            }
            if(num_campos<2){
                if(this.location.sublocality!=null && !this.location.sublocality.equals("")) {
                    lugar+=" "+this.location.sublocality;
                    num_campos++;
                }
            }
            // The label is complete before parsing begins, so even an empty or broken reply still
            // leaves a label for onWeatherNotFound. Example: country Spain, no locality, no
            // adminArea3 and adminArea2 Madrid give "Spain Madrid".
            jsonObject = new JSONObject(json);
            // getTimeZone falls back to GMT for an id it does not know. A missing timeZoneId or
            // timeZoneName key throws and reaches the catch.
            TimeZone tz = TimeZone.getTimeZone(jsonObject.getString("timeZoneId"));
            displayName = jsonObject.getString("timeZoneName");
            // R.id.horaRemota tells requestWeather that this is the remote clock's lookup.
            activity.requestWeather(lugar, R.id.horaRemota, tz, displayName);

        } catch (Exception e) {
            Log.e("SolicitaListaGoogleGeo", e.toString());
            activity.onWeatherNotFound(lugar);
        }
    }
    @Override
    protected Object doInBackground(Object[] objects) {
        // Worker thread: returns the raw JSON text.
        return requestTimeZone((Void[]) objects);
    }

    @Override
    protected void onPostExecute (Object result){
        // UI thread: builds the label and hands on the zone or the not-found case.
        parseTimeZone((String) result);
    }
}
