/*
 * Schedules the alarm only on the first start, guarded by the active-service flag in preferences,
 * then stops itself at once.
 */
package com.ixvivio.findbest.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.receivers.Alarm;

/**
 * Started by MainActivity: sets the daily alarm once, then stops.
 */
public class CheckChangeStatusService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once the flag is set, later starts schedule nothing, even if the alarm was cancelled in
        // the meantime.
        if (!AppPreferences.isActiveService(this)) {
            new Alarm().SetAlarm(this);
            AppPreferences.setActiveService(this, true);
        }
        stopSelf();
        // Not sticky: the system does not restart the service after it is killed, and it has
        // already stopped itself anyway.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
