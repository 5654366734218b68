// Stand-in for Baidu trace SDK's LBSTraceClient (not served by any registry): keeps the trace state and answers on the main looper; nothing is gathered or uploaded.
// As with the SDK's own trace service, the state belongs to the process, not to one client: a new client stops the
// trace that another client started for the same service and entity.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {

    private static final String NOTE = " (stand-in: no trace server, nothing uploaded)";

    private final Handler main = new Handler(Looper.getMainLooper());
    private int gatherInterval;
    private int packInterval;
    private static String tracing; // "serviceId/entity" of the running trace, or null
    private static boolean gathering;

    public LBSTraceClient(Context context) {
    }

    /** Seconds between location fixes and between uploads. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(final Trace trace, final OnTraceListener listener) {
        tracing = trace.serviceId + "/" + trace.entityName;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, "trace of " + trace.entityName + " in service " + trace.serviceId
                        + " started" + NOTE);
            }
        });
    }

    public void stopTrace(final Trace trace, final OnTraceListener listener) {
        final boolean running = (trace.serviceId + "/" + trace.entityName).equals(tracing);
        if (running) {
            tracing = null;
            gathering = false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(running ? 0 : 1, (running ? "trace of " + trace.entityName + " stopped"
                        : "no trace of " + trace.entityName + " running") + NOTE);
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final boolean on = gathering = tracing != null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(on ? 0 : 1, (on ? "gathering every " + gatherInterval
                        + "s, packing every " + packInterval + "s" : "trace not started") + NOTE);
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        gathering = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "gathering stopped" + NOTE);
            }
        });
    }
}
