/*
 * Looks up a typed address with the Google geocoding web service and turns the JSON reply into a
 * list of Sitio places for the activity. doInBackground calls requestGeocode off the UI thread,
 * which encodes the address, builds the query URL and fetches it through the activity's readUrl.
 * onPostExecute then runs parseGeocodeResults on the UI thread with that string. The parser ends
 * by handing the list, which may be empty or partial, to showPlaceList on both the success and the
 * failure path.
 */
package com.elrimex.ciber.quehoraesen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw AsyncTask: parameters and result are plain Objects, so the String result is cast back in
 * onPostExecute.
 */
class GeocodeSearchTask extends AsyncTask {
    final MainActivity activity;
    /**
     * Free text from the user, used only in requestGeocode.
     */
    final String address;
    GeocodeSearchTask(MainActivity activity, String address){
        this.activity=activity;
        this.address=address;
    }

    protected String requestGeocode(Void... voids) {
        //Aqui se le solicita a geocoding de google un listado de localizaciones coincidentes con la introducida por usuario
        String json = "";
        try {
            // The text is first trimmed, then URL-encoded as UTF-8, so spaces
            // and accents survive in the query string.
            String consulta = URLEncoder.encode(this.address.trim(), "utf-8");
            // The encoded text becomes the address parameter, so for example "Santa Cruz" is sent
            // as address=Santa+Cruz.
            String sURL1 = "http://maps.googleapis.com/maps/api/geocode/json?address=" + consulta + "&sensor=false";
            // readUrl does the network read, and any exception from it or from encoding reaches
            // the catch with json still empty.
            json = activity.readUrl(sURL1);
        } catch (Exception e) {
            Log.e("SolicitaListaGoogleGeo", e.toString());
            // Shows the error to the user as well as logging it, on the UI thread, as a Toast needs.
            activity.runOnUiThread(() -> Toast.makeText(this.activity.context, e.toString(), Toast.LENGTH_LONG).show());
        }
        // Returns an empty string on failure, which makes the JSON parse in parseGeocodeResults
        // fail, log and show the empty list.
        return json;
    }

    /**
     * Runs on the UI thread with the reply text and builds one Sitio per result that has
     * address_components.
     */
    protected void parseGeocodeResults(String jsonResult){
        // Declared before the try so that the catch can still pass on whatever was collected
        // before a failure.
        List<Sitio> listaSitios = new ArrayList();

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // An empty input string or a reply without a results key throws here, and the catch
            // shows the empty list.
            JSONArray resultArray = (JSONArray )jsonObject.get("results");//Busco el array de resultados en jsonObject

            for(int n=0; n < resultArray.length(); ++n) {
                // A fresh Sitio for each result; any field no component matches keeps its default.
                Sitio sitio = new Sitio();
                JSONObject resultObject = resultArray.getJSONObject(n);//Resultado de busqudeda de sitios

                // Coordinates come from geometry.location and are read with getString, so numeric
                // lat and lng are stored as text.
                if (resultObject.has("geometry")) {
                    JSONObject geometryObject = resultObject.getJSONObject("geometry");
                    JSONObject coordenadas = geometryObject.getJSONObject("location");
                    sitio.latitude= coordenadas.getString("lat");
                    sitio.longitude= coordenadas.getString("lng");
                }

                // Only results with address_components are added to the list, even when geometry
                // was read.
                if (resultObject.has("address_components")) {
                    JSONArray componentesArray = resultObject.getJSONArray("address_components");

                    for(int j=0; j < componentesArray.length(); ++j) {
                        JSONObject componente = componentesArray.getJSONObject(j);
                        // Each component's own types array decides which Sitio fields its name
                        // fills, and one component can match several of the scans below.
                        if (resultObject.has("types")) {
                            JSONArray types = componente.getJSONArray("types");

                            int i;
                            // Each scan looks for one type tag and prefers long_name, falling back
                            // to short_name only when long_name is absent. When several components
                            // carry the same tag, the last one scanned wins.
                            for(i=0; i < types.length(); ++i) {
                                if ("locality".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        sitio.locality=componente.getString("long_name");
                                    } else if (componente.has("short_name")) {
                                        sitio.locality=componente.getString("short_name");
                                    }
                                }
                            }

                            for(i=0; i < types.length(); ++i) {
                                if ("sublocality".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        sitio.sublocality=componente.getString("long_name");
                                    } else if (componente.has("short_name")) {
                                        sitio.sublocality=componente.getString("short_name");
                                    }
                                }
                            }

                            // administrative_area_level_1 to level_3 fill adminArea1 to adminArea3
                            // in the same way.
                            for(i=0; i < types.length(); ++i) {
                                if ("administrative_area_level_1".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        sitio.adminArea1=componente.getString("long_name");
                                    } else if (componente.has("short_name")) {
                                        sitio.adminArea1=componente.getString("short_name");
                                    }
                                }
                            }

                            for(i=0; i < types.length(); ++i) {
                                if ("administrative_area_level_2".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        sitio.adminArea2=componente.getString("long_name");
                                    } else if (componente.has("short_name")) {
                                        sitio.adminArea2=componente.getString("short_name");
                                    }
                                }
                            }

                            for(i=0; i < types.length(); ++i) {
                                if ("administrative_area_level_3".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        sitio.adminArea3=componente.getString("long_name");
                                    } else if (componente.has("short_name")) {
                                        sitio.adminArea3=componente.getString("short_name");
                                    }
                                }
                            }

                            // The country tag fills country with the same long-then-short rule.
                            for(i=0; i < types.length(); ++i) {
                                if ("country".equals(types.getString(i))) {
                                    if (componente.has("long_name")) {
                                        sitio.country=componente.getString("long_name");
                                    } else if (componente.has("short_name")) {
                                        sitio.country=componente.getString("short_name");
                                    }
                                }
                            }
                        }
                    }
                    // Added after all components are scanned, so the Sitio is kept even when no
                    // tag matched.
                    listaSitios.add(sitio);
                }
            }
            // On success the full list goes to the activity for display.
            this.activity.showPlaceList(listaSitios);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SolicitaListaGoogleGeo", e.toString());
            // On any parse failure the items gathered so far are still shown, so the list is empty
            // or partial.
            this.activity.showPlaceList(listaSitios);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Worker thread: the fetched JSON text becomes the result handed to onPostExecute.
        return requestGeocode((Void[]) objects);
    }

    @Override
    protected void onPostExecute (Object s){
        // UI thread, so the parser can update the activity's list directly.
        parseGeocodeResults((String)s);
    }
}
