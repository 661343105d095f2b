/*
 * Timer task that, on each run, passes the activity's GMT clock update a time one second later
 * than the Date it was built with.
 */
package com.elrimex.ciber.quehoraesen;

import java.util.Date;
import java.util.TimerTask;

class ClockTickTask extends TimerTask {
    final MainActivity activity;
    final Date date;
    ClockTickTask(MainActivity activity, Date date){
        this.activity=activity;
        this.date=date;
    }

    public void run (){
        Date fecha2=new Date(date.getTime()+1000);
        activity.updateGmtTime(fecha2);
    }
}
