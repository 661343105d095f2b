/*
 * Fetches weather and location details for a place name from the Yahoo YQL weather service and
 * fills either the remote or the local clock panel, chosen by viewId. requestWeather runs in the
 * background and returns the JSON text. parseWeather runs from onPostExecute on the UI thread and
 * reads the reply's creation time and the channel's location, sunrise, sunset and temperature. For
 * the remote panel, the creation time starts the remote clock. For the local panel, it updates the
 * local and GMT clocks. An empty reply, missing results or location, or bad JSON ends in
 * onWeatherNotFound for the remote panel only.
 */
package com.elrimex.ciber.quehoraesen;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherTask extends AsyncTask {

    final MainActivity activity;
    final String place;
    /**
     * R.id.horaRemota or R.id.horaLocal picks the panel that parseWeather fills; any other id
     * fills nothing.
     */
    final int viewId;
    /**
     * Time zone display name written to lblTimeZone on the remote panel.
     */
    final String title;
    /**
     * Zone handed to startRemoteClock; it is null when the request comes from ReverseGeocodeTask.
     */
    final TimeZone timeZone;

    WeatherTask(MainActivity act, String lugar, int viewId, String title, TimeZone timeZoneConocida){
        this.activity=act;
        this.place=lugar;
        this.viewId=viewId;
        this.title=title;
        this.timeZone=timeZoneConocida;
    }

    protected String requestWeather(Void... voids) {
        String json = "";
        try {
            // The one-argument encode uses the platform default charset, so "Buenos Aires" becomes
            // Buenos+Aires inside the quoted text condition.
            String consulta = URLEncoder.encode(this.place.trim());
            String myUrl = "https://query.yahooapis.com/v1/public/yql?q=select * from weather.forecast where woeid in (select woeid from geo.places(1) where text='" + consulta + "')&format=json";
            Log.e("77777", myUrl);
            json = this.activity.readUrl(myUrl);
        } catch (Exception e) {
            Log.e("77777e", e.toString());
        }
        // Empty on any failure, which parseWeather treats as having no data.
        return json;
    }

    protected void parseWeather(String json) {
        // All views are looked up up front, though each branch uses only its own panel's views.
        TextView lblTimeZone = this.activity.findViewById(R.id.lblTimeZone);
        TextView lblSol = this.activity.findViewById(R.id.lblSol);
        TextView lblTemperatura = this.activity.findViewById(R.id.lblTemperatura);
        TextView horaLocaltitle = this.activity.findViewById(R.id.horaLocaltitle);
        TextView lblSolLocal = this.activity.findViewById(R.id.lblSolLocal);
        TextView lblTemperaturaLocal = this.activity.findViewById(R.id.lblTemperaturaLocal);
        TextView remotositio = this.activity.findViewById(R.id.remotosite);
        TextView lblBuscado = this.activity.findViewById(R.id.lblBuscado);
        TextView mensajeLocal = this.activity.findViewById(R.id.mensajes_horaLocal);
        TextView mensajeRemoto = activity.findViewById(R.id.mensajes_horaremota);

        // A null or empty reply leads only the remote panel to report not found.
        if (json != null && !json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject query = (JSONObject)jsonObject.get("query");
                String creado = query.getString("created");
                // results is JSON null for an unknown place, and its toString is then "null".
                if (!query.get("results").toString().equals("null")) {
                    JSONObject queryResultObject = (JSONObject) query.get("results");
                    JSONObject channelObject = (JSONObject) queryResultObject.get("channel");
                    if (channelObject.has("location")) {
                        JSONObject locationObject = (JSONObject) channelObject.get("location");
                        String ciudad = locationObject.getString("city");
                        String comunidad = locationObject.getString("region");
                        String pais = locationObject.getString("country");
                        JSONObject astronomyObject = (JSONObject) channelObject.get("astronomy");
                        String amanecer = astronomyObject.getString("sunrise");
                        String atardecer = astronomyObject.getString("sunset");
                        JSONObject itemObject = (JSONObject) channelObject.get("item");
                        JSONObject conditionObject = (JSONObject) itemObject.get("condition");
                        String temp = conditionObject.getString("temp");
                        String code = conditionObject.getString("code");
                        if (this.viewId == R.id.horaRemota) {
                            try {
                                Calendar calendario = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                df.setCalendar(calendario);
                                // The formatter's calendar is set to UTC, so the trailing Z
                                // timestamp parses to the absolute instant the reply was created.
                                calendario.setTime(df.parse(creado));
                                Date fecha = calendario.getTime();
                                mensajeRemoto.setVisibility(View.GONE);
                                lblTimeZone.setText(this.title);
                                // The activity's loading flag is cleared before the remote clock
                                // starts.
                                this.activity.loadingRemoteTime = false;
                                this.activity.startRemoteClock(fecha, this.timeZone);
                            } catch (Exception e) {
                                Log.e("777777", e.toString());
                            }

                            lblBuscado.setText(this.place);
                            remotositio.setText(ciudad + " " + comunidad + " " + pais);
                            // Large screens get the full sunrise and sunset labels, and other
                            // screens the short ones.
                            if (DeviceUtils.isLargeScreen(this.activity.context)) {
                                lblSol.setText(this.activity.context.getString(R.string.sunrise) + ": " + amanecer + "\n" + this.activity.context.getString(R.string.sunset) + ": " + atardecer);
                            } else {
                                lblSol.setText(this.activity.context.getString(R.string.sunrise_corto) + ": " + amanecer + "\n" + this.activity.context.getString(R.string.sunset_corto) + ": " + atardecer);
                            }

                            // Fahrenheit to Celsius in integer arithmetic, which truncates. For
                            // example, 75 gives (43*5)/9 = 215/9 = 23, shown as "23ºC / 75ºF".
                            lblTemperatura.setText(String.valueOf((Integer.parseInt(temp) - 32) * 5 / 9) + "ºC / " + temp + "ºF");
                        } else if (this.viewId == R.id.horaLocal) {
                            Date fecha;
                            try {
                                Calendar calendario = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                                df.setCalendar(calendario);
                                calendario.setTime(df.parse(creado));
                                fecha = calendario.getTime();
                                // Parsed as UTC, then sent to the local and GMT clocks.
                                this.activity.updateLocalTime(fecha);
                                this.activity.updateGmtTime(fecha);
                                mensajeLocal.setVisibility(View.GONE);
                            } catch (ParseException e) {
                                Log.e("777777", e.toString());
                            }

                            horaLocaltitle.setText(ciudad + " " + comunidad + " " + pais);

                            if (DeviceUtils.isLargeScreen(this.activity.context)) {
                                lblSolLocal.setText(this.activity.context.getString(R.string.sunrise) + ": " + amanecer + "\n" + this.activity.context.getString(R.string.sunset) + ": " + atardecer);
                            } else {
                                lblSolLocal.setText(this.activity.context.getString(R.string.sunrise_corto) + ": " + amanecer + "\n" + this.activity.context.getString(R.string.sunset_corto) + ": " + atardecer);
                            }

                            lblTemperaturaLocal.setText(String.valueOf((Integer.parseInt(temp) - 32) * 5 / 9) + "ºC / " + temp + "ºF");
                        }
                    } else if (this.viewId == R.id.horaRemota) {
                        // A channel without location sends the remote panel to not found, while
                        // the local panel is left as it was.
                        this.activity.onWeatherNotFound(this.place);
                    } else if (this.viewId == R.id.horaLocal) {
                    }
                } else if (this.viewId == R.id.horaRemota) {
                    this.activity.onWeatherNotFound(this.place);
                } else if (this.viewId == R.id.horaLocal) {
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key is logged, and only the remote panel reports not
                // found.
                Log.e("77777eeee", e.toString());
                if (this.viewId == R.id.horaRemota) {
                    this.activity.onWeatherNotFound(this.place);
                }
            }
        } else if (this.viewId == R.id.horaRemota) {
            this.activity.onWeatherNotFound(this.place);
        } else if (this.viewId == R.id.horaLocal) {
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Worker thread: returns the raw JSON text.
        return requestWeather((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object result){
        // UI thread, so parseWeather can write to the views.
        parseWeather((String) result);
    }
}
