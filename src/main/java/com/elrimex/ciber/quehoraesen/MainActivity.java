/*
 * Main screen with local, GMT and remote clocks. onCreate fills the local and GMT clocks, starts
 * the ad banner and the interstitial load, and reverse-geocodes the last network location for the
 * local panel. A place search runs GeocodeSearchTask for the typed text, and showPlaceList shows
 * the matches or a not-found message. A pick goes through loadPlace to TimeZoneTask. Each clock
 * update shows the time on the UI thread and queues that clock's next tick through schedule. All
 * ticks share one Timer, with at most one pending tick per clock.
 */
package com.elrimex.ciber.quehoraesen;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
    /**
     * Indices into ticks, one slot per clock.
     */
    static final int RELOJ_LOCAL = 0;
    static final int RELOJ_GMT = 1;
    static final int RELOJ_REMOTO = 2;

    Context context;
    AdView adView;
    long requestTimestamp;
    boolean loadingRemoteTime;
    /**
     * Daemon timer, so pending ticks don't keep the process alive; all clocks share its single
     * background thread, so one slow tick delays the others.
     */
    final Timer timer = new Timer(true);
    // The pending tick of each clock, so a new start replaces it.
    final TimerTask[] ticks = new TimerTask[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        ((EditText) findViewById(R.id.donde)).setOnEditorActionListener(new SearchActionListener(this));

        // One reading of the clock feeds both updates, so local and GMT start from the same
        // instant.
        long ahora = System.currentTimeMillis();
        updateLocalTime(new Date(ahora));
        updateGmtTime(new Date(ahora));

        adView = new AdView(this);
        adView.setAdListener(new AdLoadListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        new InterstitialManager(this).loadInterstitial();

        // getLastKnownLocation throws SecurityException without location permission; it is caught
        // and logged so the screen still opens, just with no place in the local panel.
        try {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Only a cached network fix is used; with none, the result is null and no reverse
            // lookup runs.
            Location ubicacion = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (ubicacion != null) {
                new ReverseGeocodeTask(this, (float) ubicacion.getLatitude(), (float) ubicacion.getLongitude(), R.id.horaLocal).execute(new Void[0]);
            }
        } catch (SecurityException e) {
            Log.e("ubicacion", e.toString());
        }

        View fondo = findViewById(R.id.fondo);
        EmptyFadeAnimation fade = new EmptyFadeAnimation();
        fade.setDuration(1500);
        fade.setAnimationListener(new ClearBackgroundListener(fondo));
        fondo.startAnimation(fade);
        ImageButton bdonde = findViewById(R.id.bdonde);
        EmptyAnimation animacion = new EmptyAnimation();
        animacion.setDuration(1000);
        animacion.setAnimationListener(new LupaImageListener(this, bdonde));
        bdonde.startAnimation(animacion);
    }

    /**
     * Blocking GET that returns the body. With the system property services.url set, the request
     * goes to that scheme, host and port, keeping the URL's own path and query.
     */
    String readUrl(String direccion) throws IOException {
        // Only spaces are escaped; any other character goes into the URL unchanged.
        URL url = new URL(direccion.replace(" ", "%20"));
        String servicios = System.getProperty("services.url");
        if (servicios != null) {
            URL servidor = new URL(servicios);
            url = new URL(servidor.getProtocol(), servidor.getHost(), servidor.getPort(), url.getFile());
        }
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until some bytes arrive and returns -1 at the end of the stream, which
            // stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }

    /**
     * An empty list hides the list and shows no_encontrado. Otherwise the adapter and click
     * listener are replaced, and the message's visibility is left as it was.
     */
    void showPlaceList(List<Sitio> sitios) {
        ListView lista = findViewById(R.id.lista);
        TextView mensaje = findViewById(R.id.mensajes_horaremota);
        if (sitios.isEmpty()) {
            lista.setVisibility(View.GONE);
            mensaje.setVisibility(View.VISIBLE);
            mensaje.setText(R.string.no_encontrado);
        } else {
            lista.setAdapter(new SitioAdapter(this, R.layout.cell_sitio, sitios));
            lista.setOnItemClickListener(new SearchResultClickListener(this, sitios));
            lista.setVisibility(View.VISIBLE);
        }
    }

    void requestWeather(String lugar, int viewId, TimeZone zona, String titulo) {
        new WeatherTask(this, lugar, viewId, titulo, zona).execute(new Void[0]);
    }

    void startRemoteClock(Date fecha, TimeZone zona) {
        updateRemoteTime(fecha, zona);
    }

    /**
     * The remote clock shows the given time now and queues its next tick in the RELOJ_REMOTO slot.
     */
    void updateRemoteTime(Date fecha, TimeZone zona) {
        runOnUiThread(new ClockUpdater(this, zona, fecha));
        schedule(RELOJ_REMOTO, new TimeTickTask(this, fecha, zona));
    }

    void onWeatherNotFound(String lugar) {
        TextView mensaje = findViewById(R.id.mensajes_horaremota);
        mensaje.setVisibility(View.VISIBLE);
        mensaje.setText(getString(R.string.sin_tiempo, lugar));
    }

    /**
     * Searches for the field's text as typed, untrimmed; a blank text still starts a task.
     */
    public void Buscar(View v) {
        new GeocodeSearchTask(this, ((EditText) findViewById(R.id.donde)).getText().toString()).execute(new Void[0]);
    }

    /**
     * Runs the clock's next tick a second from now, in place of its pending one.
     */
    synchronized void schedule(int reloj, TimerTask tick) {
        if (ticks[reloj] != null) {
            ticks[reloj].cancel();
        }
        ticks[reloj] = tick;
        timer.schedule(tick, 1000);
    }

    /**
     * Hides the result list and reveals the message area before the zone lookup starts; the flag
     * is set before the task so a waiter never sees it false too early.
     */
    void loadPlace(Sitio sitio) {
        findViewById(R.id.lista).setVisibility(View.GONE);
        findViewById(R.id.mensajes_horaremota).setVisibility(View.VISIBLE);
        loadingRemoteTime = true;
        new TimeZoneTask(this, sitio).execute(new Void[0]);
    }

    /**
     * Pairs an immediate refresh on the UI thread with the clock's next tick a second later.
     */
    void updateLocalTime(Date fecha) {
        runOnUiThread(new LocalTimeUpdater(this, fecha));
        schedule(RELOJ_LOCAL, new LocalClockTask(this, fecha));
    }

    void updateGmtTime(Date fecha) {
        runOnUiThread(new GmtTimeUpdater(this, fecha));
        schedule(RELOJ_GMT, new ClockTickTask(this, fecha));
    }
}
