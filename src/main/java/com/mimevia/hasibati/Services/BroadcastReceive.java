/*
 * Starts NotifService when a broadcast arrives, then starts it again from a one-shot timer task.
 * onReceive stores the context and timer in fields that the inner task reads later on the timer's
 * thread.
 */
package com.mimevia.hasibati.Services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mimevia.hasibati.app.Const;

import java.util.Timer;
import java.util.TimerTask;

public class BroadcastReceive extends BroadcastReceiver {
    Context c;
    Timer timer;
    @Override
    public void onReceive(Context context, Intent intent) {
       c=context;
        context.startService(new Intent(c, NotifService.class));
        RescheduleService scheduler= new RescheduleService();
        timer= new Timer();
        try{
            // The delay is half of Const.UpdateCheckIn: 60000 / 2 = 30000 ms, so the task runs
            // thirty seconds after the broadcast.
            timer.schedule(scheduler,Const.UpdateCheckIn /2);
        }catch(Exception e)
        {
            Toast.makeText(context, "Receiver Error", Toast.LENGTH_LONG).show();
        }
    }

class RescheduleService extends TimerTask
{
    public void run()
    {
        Intent i =new Intent(c, NotifService.class);
        ComponentName service= c.startService(i);
        // The service is started a second time only if the first start call returned a non-null
        // ComponentName.
        if(service!=null)
        {
            c.startService(i);
        }
        // Cancelling the timer ends its thread once this single run is done.
        timer.cancel();

    }
}
}
