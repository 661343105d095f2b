/*
 * Runnable that shows its stored Date in the device's default time zone, with hour and minute in
 * horaLocal and day-month-year in diaLocal. It changes views, so it has to run on the UI thread.
 */
package com.elrimex.ciber.quehoraesen;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class LocalTimeUpdater implements Runnable {
    final MainActivity activity;
    final Date date;
    LocalTimeUpdater(MainActivity activity, Date date){
        this.activity=activity;
        this.date=date;
    }

    @Override
    public void run(){
        TextView horaLocal=activity.findViewById(R.id.horaLocal);
        TextView diaLocal=activity.findViewById(R.id.diaLocal);
        SimpleDateFormat dateFormatHour = new SimpleDateFormat("HH:mm");
        // Two separate formatters split the time and the date into their two views, and both use
        // the default zone.
        dateFormatHour.setTimeZone(TimeZone.getDefault());
        horaLocal.setText(dateFormatHour.format(date));
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd-MM-yyyy");
        dateFormatDay.setTimeZone(TimeZone.getDefault());
        diaLocal.setText(dateFormatDay.format(date));
    }
}
