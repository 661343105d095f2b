/*
 * Robolectric tests of MainActivity started with no location. They check that the local and GMT
 * clocks show the current time in their zones and keep ticking, and that the ad banner is added to
 * its layout. They check that a shared-preferences counter gates the interstitial load. They also
 * check that a pinch on the map overshoots maxScale and springs back to it.
 */
package com.elrimex.ciber.quehoraesen;

import static com.elrimex.ciber.quehoraesen.Launcher.text;
import static com.elrimex.ciber.quehoraesen.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured before any test changes the default zone and put back after each test, so later
     * tests run in the device zone.
     */
    final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Formats the moment of the call, so tests take one reading before and one after the start and
     * accept either, in case a minute boundary passes meanwhile.
     */
    static String now(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format.format(new Date());
    }

    @Test
    public void startShowsTickingLocalAndGmtClocksAndTheBanner() {
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        TimeZone.setDefault(tokyo);
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        String localBefore = now("HH:mm", tokyo);
        String gmtBefore = now("HH:mm   dd-MM-yyyy", gmt);
        MainActivity activity = Launcher.start(null);
        assertTrue(Arrays.asList(localBefore, now("HH:mm", tokyo)).contains(text(activity, R.id.horaLocal)));
        assertEquals(now("dd-MM-yyyy", tokyo), text(activity, R.id.diaLocal));
        assertTrue(Arrays.asList(gmtBefore, now("HH:mm   dd-MM-yyyy", gmt)).contains(text(activity, R.id.horaGMT)));

        LinearLayout capaGoogle = activity.findViewById(R.id.capaGoogle);
        View fondo = activity.findViewById(R.id.fondo);
        // Waits until the banner is the layout's only child and the background has faded to
        // transparent.
        waitFor(() -> capaGoogle.getChildCount() == 1 && ((ColorDrawable) fondo.getBackground()).getColor() == 0);
        assertEquals(activity.adView, capaGoogle.getChildAt(0));

        TextView horaLocal = activity.findViewById(R.id.horaLocal);
        TextView horaGMT = activity.findViewById(R.id.horaGMT);
        // Blanking both labels and waiting for new text shows the timer ticks keep rewriting them.
        horaLocal.setText("");
        horaGMT.setText("");
        waitFor(() -> horaLocal.length() > 0 && horaGMT.length() > 0);
    }

    @Test
    public void interstitialIsRequestedOnceTheCounterPassesTen() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("COMPARTIDAS", 0);
        // commit writes synchronously, so the activity reads 10 when it starts.
        prefs.edit().putInt("intentospubli", 10).commit();
        Launcher.start(null);
        ShadowLooper.idleMainLooper();
        // The first start only raises the counter from 10 to 11, with no ad loaded. The second
        // start, at 11, loads the interstitial and resets the counter to 0.
        assertEquals(11, prefs.getInt("intentospubli", -1));
        assertFalse(ShadowLog.getLogsForTag("interstitial").stream().anyMatch(log -> log.msg.equals("onAdLoaded")));

        Launcher.start(null);
        waitFor(() -> ShadowLog.getLogsForTag("interstitial").stream().anyMatch(log -> log.msg.equals("onAdLoaded")));
        assertEquals(0, prefs.getInt("intentospubli", -1));
    }

    /**
     * Builds a touch event with one finger per x value, ids from 0, all at y 200, timed now.
     */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchPastMaxScaleSpringsBackToIt() {
        TouchImageView mapa = Launcher.start(null).findViewById(R.id.mapa);
        // The second finger's pointer index is encoded into the action bits.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        mapa.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        mapa.dispatchTouchEvent(touch(secondDown, 100, 200));
        mapa.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 300));
        // The fingers spread from 100 px apart to 1100 px. The zoom passing maxScale can only come
        // from a stretched scaleImage, whose bound is a quarter higher.
        mapa.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -400, 700));
        assertTrue(mapa.currentZoom > mapa.maxScale);
        mapa.dispatchTouchEvent(touch(secondUp, -400, 700));
        mapa.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -400));
        // waitFor runs the posted animation frames; AnimatedZoom sets NONE only after its last
        // frame.
        waitFor(() -> mapa.state == TouchState.NONE);
        assertEquals(mapa.maxScale, mapa.currentZoom, 0.001f);
    }
}
