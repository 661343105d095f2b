/*
 * Timer task that, on each run, passes the activity's local clock update a time one second later
 * than the Date it was built with.
 */
package com.elrimex.ciber.quehoraesen;

import java.util.Date;
import java.util.TimerTask;

class LocalClockTask extends TimerTask {
    final MainActivity activity;
    final Date date;
    LocalClockTask(MainActivity activity, Date date){
        this.activity=activity;
        this.date=date;
    }

    public void run (){
        Date fecha2=new Date(date.getTime()+1000);
        activity.updateLocalTime(fecha2);
    }
}
