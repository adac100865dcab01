// Stands in for datatransport's JobInfoSchedulerService: a scheduled job uploads the events of
// the backend and priority in its extras, then finishes (CallbackRunnable kind 1). A job stopped before its upload ended asks to be rescheduled.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.service.CallbackRunnable;
import eventpriority.EventPriority;
import runtime.EventContext;
import runtime.EventRuntime;

public class JobInfoSchedulerService extends JobService {
    private final Set<JobParameters> running = ConcurrentHashMap.newKeySet();

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        EventContext context = new EventContext(extras.getString("backendName"),
                EventPriority.values()[extras.getInt("priority")]);
        running.add(params);
        new Thread(() -> {
            EventRuntime.getInstance().uploader.upload(context, extras.getInt("attemptNumber"));
            running.remove(params);
            new CallbackRunnable(this, 1, params).run();
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Datatransport's service asks for a reschedule on every stop; this one asks only when the
        // upload had not finished.
        return running.remove(params);
    }
}
