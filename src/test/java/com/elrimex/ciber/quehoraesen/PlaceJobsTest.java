/*
 * End-to-end tests of the place features against a local PlacesServer, with Tokyo as the default
 * zone. They cover the local panel for a simulated location, search results and the not-found
 * message, and picking a place for its zone, clock, sun and temperature. They also cover missing
 * weather data, an unreachable server, and direct parsing by GeocodeSearchTask, TimeZoneTask,
 * WeatherTask and SitioAdapter of hand-written JSON. Each test gets a fresh server and
 * services.url, and the After step stops it, clears the property and restores the zone.
 */
package com.elrimex.ciber.quehoraesen;

import static com.elrimex.ciber.quehoraesen.Launcher.row;
import static com.elrimex.ciber.quehoraesen.Launcher.text;
import static com.elrimex.ciber.quehoraesen.Launcher.waitFor;
import static com.elrimex.ciber.quehoraesen.MainActivityTest.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {
    /**
     * Captured when the test instance is built, before the Before step switches the default to
     * Tokyo.
     */
    final TimeZone deviceZone = TimeZone.getDefault();
    final TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
    HttpServer server;

    @Before
    public void startServices() throws IOException {
        // Tokyo is nine hours from GMT with no daylight saving, so local and GMT assertions can't
        // pass by mixing the two.
        TimeZone.setDefault(tokyo);
        server = Launcher.startServices();
    }

    @After
    public void stopServices() {
        server.stop(0);
        // Clearing the property keeps later tests from sending requests to this server's port
        // after it stops.
        System.clearProperty("services.url");
        TimeZone.setDefault(deviceZone);
    }

    static String sunPattern(MainActivity activity) {
        // The labels go into the regex unquoted, so they must hold no regex metacharacters. The
        // hour may have one or two digits.
        return activity.getString(R.string.sunrise_corto) + ": \\d{1,2}:\\d\\d am\n" + activity.getString(R.string.sunset_corto) + ": \\d{1,2}:\\d\\d pm";
    }

    @Test
    public void localPanelShowsTheNearestPlaceAndClocksFromTheServerTime() {
        String local = now("HH:mm", tokyo);
        String gmt = now("HH:mm   dd-MM-yyyy", TimeZone.getTimeZone("GMT"));
        // The expected place, sun times and temperature are what PlacesServer returns for these
        // coordinates.
        MainActivity activity = Launcher.start(new double[] {40.5, -3.6});
        waitFor(() -> text(activity, R.id.horaLocaltitle).length() > 0);
        assertEquals("Madrid Community of Madrid Spain", text(activity, R.id.horaLocaltitle));
        assertTrue(text(activity, R.id.lblSolLocal).matches(sunPattern(activity)));
        // (59 − 32) × 5 / 9 = 15, so 59ºF shows as 15ºC.
        assertEquals("15ºC / 59ºF", text(activity, R.id.lblTemperaturaLocal));
        assertEquals(View.GONE, activity.findViewById(R.id.mensajes_horaLocal).getVisibility());
        assertTrue(Arrays.asList(local, now("HH:mm", tokyo)).contains(text(activity, R.id.horaLocal)));
        assertTrue(Arrays.asList(gmt, now("HH:mm   dd-MM-yyyy", TimeZone.getTimeZone("GMT"))).contains(text(activity, R.id.horaGMT)));

        // The hour that a spring-forward skips in the device zone still shows as GMT.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        // The default zone is changed after the activity started, and the reply is parsed directly
        // on the test thread with no request made.
        new WeatherTask(activity, "X", R.id.horaLocal, null, null).parseWeather(weather("2026-03-29T02:30:00Z", "59"));
        assertEquals("02:30   29-03-2026", text(activity, R.id.horaGMT));
    }

    static String weather(String created, String temp) {
        // Builds a reply with bare keys and single quotes. It holds the created instant, a place,
        // fixed sunrise and sunset times, and the given Fahrenheit temperature.
        return "{query: {created: '" + created + "', results: {channel: {location: {city: 'c', region: 'r', country: 'p'},"
                + " astronomy: {sunrise: '7:00 am', sunset: '5:00 pm'}, item: {condition: {temp: '" + temp + "', code: '32'}}}}}}";
    }

    @Test
    public void searchListsEveryMatchOrSaysNoneWasFound() {
        MainActivity activity = Launcher.start(null);
        ListView lista = activity.findViewById(R.id.lista);
        Launcher.search(activity, "santiago");
        // Both matches appear, each row showing the country before the place name.
        assertEquals(2, lista.getCount());
        assertEquals("Chile Santiago", row(lista, 0));
        assertEquals("Spain Santiago de Compostela", row(lista, 1));

        TextView mensaje = activity.findViewById(R.id.mensajes_horaremota);
        ((EditText) activity.findViewById(R.id.donde)).setText("Atlantis");
        // Takes the button path, through Buscar, instead of the editor action.
        activity.findViewById(R.id.bdonde).performClick();
        waitFor(() -> mensaje.length() > 0);
        assertEquals(activity.getString(R.string.no_encontrado), mensaje.getText().toString());
        assertEquals(View.GONE, lista.getVisibility());

        // search blanks the message first, so the wait ends only when a blank query produces the
        // not-found message anew.
        Launcher.search(activity, "  ");
        assertEquals(activity.getString(R.string.no_encontrado), mensaje.getText().toString());
    }

    @Test
    public void pickShowsThePlacesZoneTickingClockSunAndTemperature() {
        MainActivity activity = Launcher.start(null);
        Launcher.search(activity, "Santiago");
        TimeZone santiago = TimeZone.getTimeZone("America/Santiago");
        String hora = now("HH:mm", santiago);
        shadowOf((ListView) activity.findViewById(R.id.lista)).performItemClick(0);
        // cargando shows at once on the click, before any reply arrives.
        assertEquals(activity.getString(R.string.cargando), text(activity, R.id.mensajes_horaremota));
        waitFor(() -> !activity.loadingRemoteTime);
        // The expected name depends on whether Santiago is on daylight time right now, so it is
        // computed at run time.
        assertEquals(santiago.getDisplayName(santiago.inDaylightTime(new Date()), TimeZone.LONG, Locale.ENGLISH), text(activity, R.id.lblTimeZone));
        assertTrue(Arrays.asList(hora, now("HH:mm", santiago)).contains(text(activity, R.id.horaRemota)));
        assertEquals(now("dd-MM-yyyy", santiago), text(activity, R.id.diaRemota));
        assertEquals("Chile Santiago", text(activity, R.id.lblBuscado));
        assertEquals("Santiago Santiago Metropolitan Region Chile", text(activity, R.id.remotosite));
        assertTrue(text(activity, R.id.lblSol).matches(sunPattern(activity)));
        // (77 − 32) × 5 / 9 = 25.
        assertEquals("25ºC / 77ºF", text(activity, R.id.lblTemperatura));

        TextView horaRemota = activity.findViewById(R.id.horaRemota);
        // Blanking the label and waiting for new text shows the remote clock keeps ticking.
        horaRemota.setText("");
        waitFor(() -> horaRemota.length() > 0);
    }

    @Test
    public void pickOfAPlaceWithoutWeatherDataSaysSo() {
        MainActivity activity = Launcher.start(null);
        Launcher.search(activity, "Longyearbyen");
        Launcher.pick(activity, 0);
        // The message names the place as its list row does.
        assertEquals(activity.getString(R.string.sin_tiempo, "Norway Longyearbyen"), text(activity, R.id.mensajes_horaremota));
    }

    @Test
    public void searchWithTheServicesUnreachableShowsTheErrorAsAToast() {
        // Stopped before the start, so connections to the port are refused and the
        // ConnectException text is expected in a toast.
        server.stop(0);
        MainActivity activity = Launcher.start(null);
        ((EditText) activity.findViewById(R.id.donde)).setText("Madrid");
        activity.findViewById(R.id.bdonde).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void geocodeResultFillsEachSitioFieldFromItsComponent() {
        MainActivity activity = Launcher.start(null);
        // Where a component has both names, long_name wins, as with L and C.
        // administrative_area_level_1 carries only short_name, and its A1 is still expected in
        // adminArea1. The numeric coordinates become the strings 1.5 and -2.25.
        new GeocodeSearchTask(activity, "").parseGeocodeResults("{results: [{types: ['locality'],"
                + " geometry: {location: {lat: 1.5, lng: -2.25}}, address_components: ["
                + "{long_name: 'L', short_name: 'l', types: ['locality', 'political']}, {long_name: 'S', types: ['sublocality']},"
                + "{short_name: 'A1', types: ['administrative_area_level_1']}, {long_name: 'A2', types: ['administrative_area_level_2']},"
                + "{long_name: 'A3', types: ['administrative_area_level_3']}, {long_name: 'C', short_name: 'c', types: ['country']}]}]}");
        Sitio sitio = (Sitio) ((ListView) activity.findViewById(R.id.lista)).getAdapter().getItem(0);
        assertEquals(Arrays.asList("1.5", "-2.25", "L", "S", "A1", "A2", "A3", "C"), Arrays.asList(sitio.latitude, sitio.longitude,
                sitio.locality, sitio.sublocality, sitio.adminArea1, sitio.adminArea2, sitio.adminArea3, sitio.country));
    }

    /**
     * Latitude, longitude and sublocality stay null.
     */
    static Sitio sitio(String country, String locality, String adminArea3, String adminArea2, String adminArea1) {
        Sitio sitio = new Sitio();
        sitio.country = country;
        sitio.locality = locality;
        sitio.adminArea3 = adminArea3;
        sitio.adminArea2 = adminArea2;
        sitio.adminArea1 = adminArea1;
        return sitio;
    }

    @Test
    public void adapterTextJoinsTheFirstTwoFilledFields() {
        SitioAdapter adapter = new SitioAdapter(RuntimeEnvironment.getApplication(), R.layout.cell_sitio,
                Arrays.asList(sitio("France", "Lyon", "Lyon 1er", "Rhône", "ARA"), sitio(null, "Lyon", "", "Rhône", "ARA")));
        assertEquals("France Lyon", ((TextView) adapter.getView(0, null, null)).getText().toString());
        // With a null country the text starts with an empty word, hence the leading space. The
        // empty adminArea3 is passed over and Rhône follows Lyon.
        assertEquals(" Lyon Rhône", ((TextView) adapter.getView(1, null, null)).getText().toString());
    }

    @Test
    public void timeZoneTaskNamesThePlaceByCountryAndLocalityElseByItsOtherParts() {
        MainActivity activity = Launcher.start(null);
        TextView lblBuscado = activity.findViewById(R.id.lblBuscado);
        String zone = "{timeZoneId: 'America/Santiago', timeZoneName: 'Chile Time'}";
        new TimeZoneTask(activity, sitio("Chile", "Santiago", null, null, "Santiago Metropolitan Region")).parseTimeZone(zone);
        // waitFor lets any posted UI update land before the label is read.
        waitFor(() -> lblBuscado.length() > 0);
        assertEquals("Chile Santiago", lblBuscado.getText().toString());

        lblBuscado.setText("");
        // With an empty locality the name takes adminArea2, Galicia, over adminArea1.
        new TimeZoneTask(activity, sitio("Spain", "", null, "Galicia", "Santiago")).parseTimeZone(zone);
        waitFor(() -> lblBuscado.length() > 0);
        assertEquals("Spain Galicia", lblBuscado.getText().toString());

        // An empty reply makes TimeZoneTask show the no-weather message with the country and
        // locality.
        new TimeZoneTask(activity, sitio("Chile", "Santiago", null, null, null)).parseTimeZone("");
        assertEquals(activity.getString(R.string.sin_tiempo, "Chile Santiago"), text(activity, R.id.mensajes_horaremota));
    }

    @Test
    public void weatherShowsFahrenheitAsTruncatedCelsius() {
        MainActivity activity = Launcher.start(null);
        // 50ºF is exactly 10ºC. 0ºF is -17.78ºC, which truncation toward zero makes -17, where
        // rounding would give -18.
        for (String[] temps : new String[][] {{"50", "10"}, {"0", "-17"}}) {
            // Passing horaLocal as the view id makes the result land in the local panel's labels.
            new WeatherTask(activity, "X", R.id.horaLocal, null, null).parseWeather(weather("2026-01-01T00:00:00Z", temps[0]));
            assertEquals(temps[1] + "ºC / " + temps[0] + "ºF", text(activity, R.id.lblTemperaturaLocal));
        }
    }
}
