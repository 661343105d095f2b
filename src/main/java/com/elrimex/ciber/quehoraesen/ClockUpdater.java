/*
 * Writes one fixed instant into two text views of the given activity, as a 24-hour hour:minute
 * string and a day-month-year string, both rendered in the supplied time zone.
 */
package com.elrimex.ciber.quehoraesen;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class ClockUpdater implements Runnable {

    final MainActivity activity;
    final TimeZone zone;
    final Date date;

    ClockUpdater(MainActivity activity, TimeZone zone, Date date) {
        this.activity = activity;
        this.zone = zone;
        this.date = date;
    }

    @Override
    public void run() {
        // Android views may only be changed on the UI thread, so this runnable is meant to run
        // there.
        TextView horaRemota = activity.findViewById(R.id.horaRemota);
        TextView diaRemota = activity.findViewById(R.id.diaRemota);

        SimpleDateFormat sdf_hora = new SimpleDateFormat("HH:mm");
        // Without this, the formatter would render the instant in the device's default zone
        // instead of the remote one.
        sdf_hora.setTimeZone(this.zone);
        horaRemota.setText(sdf_hora.format(this.date));

        SimpleDateFormat sdf_dia = new SimpleDateFormat("dd-MM-yyyy");
        sdf_dia.setTimeZone(this.zone);
        diaRemota.setText(sdf_dia.format(this.date));
    }
}
