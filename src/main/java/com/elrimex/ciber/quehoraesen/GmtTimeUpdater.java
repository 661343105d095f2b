/*
 * Runnable that writes its stored Date into the horaGMT text view. The format is hour:minute
 * followed by day-month-year, and the zone is GMT.
 */
package com.elrimex.ciber.quehoraesen;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class GmtTimeUpdater implements Runnable {
    final MainActivity activity;
    final Date date;
    GmtTimeUpdater(MainActivity activity, Date date){
        this.activity=activity;
        this.date=date;
    }

    @Override
    public void run(){
        TextView horaGMT=activity.findViewById(R.id.horaGMT);
        SimpleDateFormat dateFormatHour = new SimpleDateFormat("HH:mm   dd-MM-yyyy");
        // Fixing the formatter to GMT makes the text independent of the device time zone.
        dateFormatHour.setTimeZone(TimeZone.getTimeZone("GMT"));
        horaGMT.setText(dateFormatHour.format(date));
    }
}
