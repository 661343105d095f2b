/*
 * A timer task that, on each run, logs its stored instant and zone and then asks the activity to
 * show that instant plus one second in the same zone.
 */
package com.elrimex.ciber.quehoraesen;

import android.util.Log;

import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

class TimeTickTask extends TimerTask {

    final MainActivity activity;
    final Date date;
    final TimeZone zone;

    TimeTickTask(MainActivity activity, Date date, TimeZone zone) {
        this.activity = activity;
        this.date = date;
        this.zone = zone;
    }

    @Override
    public void run() {
        Log.e("10101010", this.date.toString() +" **** "+this.zone.getDisplayName());
        // Advance the shown time by one second
        activity.updateRemoteTime(new Date(this.date.getTime() + 1000L), this.zone);
    }
}
