/*
 * Runs the app under Robolectric as on a device and reports what it shows. launch starts
 * PlacesServer, points readUrl at it through services.url, and opens MainActivity, optionally at a
 * simulated network location. It waits for the opening animation and the local panel, and can then
 * search and pick a row. Finally it prints the visible labels and writes a PNG of the window. The
 * static helpers start, search, pick, waitFor, row and text are shared with the other test
 * classes.
 */
package com.elrimex.ciber.quehoraesen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import placeservices.PlacesServer;

/**
 * Starts the app as a device would: mvn test -Dtest=Launcher [-Dlat=40.4 -Dlng=-3.7] [-Dplace=Santiago] [-Dpick=1]
 * Prints the list's rows and the screen's labels, and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class Launcher {
    /**
     * View id names resolved at run time through getIdentifier; only those visible at the end are
     * printed.
     */
    static final String[] LABELS = {"horaLocaltitle", "horaLocal", "diaLocal", "lblSolLocal", "lblTemperaturaLocal",
            "mensajes_horaLocal", "horaGMT", "mensajes_horaremota", "lblBuscado", "remotosite", "lblTimeZone",
            "horaRemota", "diaRemota", "lblSol", "lblTemperatura"};

    @Test
    public void launch() throws Exception {
        startServices();
        String lat = System.getProperty("lat");
        // lng is read only when lat is given, and a lat without lng makes parseDouble throw
        // NullPointerException.
        MainActivity activity = start(lat == null ? null : new double[] {Double.parseDouble(lat), Double.parseDouble(System.getProperty("lng"))});
        // Waits for fondo's background colour to reach 0, fully transparent. When a location was
        // set, it also waits for horaLocaltitle to get text. The background must be a
        // ColorDrawable or the cast fails.
        waitFor(() -> ((ColorDrawable) ((View) activity.findViewById(R.id.fondo)).getBackground()).getColor() == 0
                && (lat == null || !text(activity, R.id.horaLocaltitle).isEmpty()));
        String place = System.getProperty("place");
        if (place != null) {
            search(activity, place);
            ListView lista = activity.findViewById(R.id.lista);
            // A hidden list, as after a not-found search, prints no rows.
            for (int i = 0; lista.getVisibility() == View.VISIBLE && i < lista.getCount(); i++) {
                System.out.println("row " + (i + 1) + ": " + row(lista, i));
            }
            String pick = System.getProperty("pick");
            if (pick != null) {
                // The pick property counts rows from 1, and pick takes them from 0.
                pick(activity, Integer.parseInt(pick) - 1);
            }
        }
        for (String label : LABELS) {
            int id = activity.getResources().getIdentifier(label, "id", activity.getPackageName());
            if (((View) activity.findViewById(id)).getVisibility() == View.VISIBLE) {
                // Newlines become " | " so each label prints on one line.
                System.out.println(label + ": " + text(activity, id).replace("\n", " | "));
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, fixed by the w360dp-h740dp qualifier. The NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /** Starts the stand-in services on a free loopback port and points the app at them. */
    static HttpServer startServices() throws IOException {
        // Port 0 lets the system pick a free port; the address actually bound is read back.
        HttpServer server = PlacesServer.start(0);
        // readUrl reads this property on each call, so it must be set before the activity makes
        // any request. The server is returned so callers can stop it.
        System.setProperty("services.url", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        return server;
    }

    /** Grants the location permission, sets the device location when given, and opens MainActivity. */
    static MainActivity start(double[] latLng) {
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, getLastKnownLocation returns a fix instead of throwing
        // SecurityException.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        if (latLng != null) {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(latLng[0]);
            location.setLongitude(latLng[1]);
            location.setTime(System.currentTimeMillis());
            // The simulated fix becomes the network provider's last known location, which onCreate
            // reads.
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        }
        // setup drives the activity through create, start and resume, so onCreate's requests are
        // already under way on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the place and presses the keyboard's search action, then waits for the list or the message. */
    static void search(MainActivity activity, String place) {
        TextView mensaje = activity.findViewById(R.id.mensajes_horaremota);
        // Clearing the message first keeps a message left from an earlier search from ending the
        // wait at once.
        mensaje.setText("");
        EditText donde = activity.findViewById(R.id.donde);
        donde.setText(place);
        // Goes through the field's editor action listener rather than the search button.
        donde.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ((View) activity.findViewById(R.id.lista)).getVisibility() == View.VISIBLE || mensaje.length() > 0);
    }

    /** Taps the list's row (from 0) and waits for the remote panel or the not-found message. */
    static void pick(MainActivity activity, int row) {
        shadowOf((ListView) activity.findViewById(R.id.lista)).performItemClick(row);
        String cargando = activity.getString(R.string.cargando);
        // Done once the loading flag clears or the message no longer reads cargando, for example
        // when the no-weather message replaces it.
        waitFor(() -> !activity.loadingRemoteTime || !text(activity, R.id.mensajes_horaremota).equals(cargando));
    }

    /** Runs the main thread, with its clock moving on, until done, for 20 seconds at most. */
    static void waitFor(BooleanSupplier done) {
        // Deadline measured on the wall clock, independent of the looper's simulated time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor moves the main looper's clock 50 ms ahead and runs what falls due, such as
            // animation frames and timer-posted UI work. The real sleep gives background tasks and
            // the server time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String row(ListView lista, int i) {
        // Builds a fresh row view with no recycled view; the row layout must be a TextView.
        return ((TextView) lista.getAdapter().getView(i, null, lista)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
