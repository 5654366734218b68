// Stand-in for Baidu trace SDK's LBSTraceClient (not served by any registry): keeps the trace state and answers on the main looper; nothing is gathered or uploaded.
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
    private boolean tracing;
    private boolean gathering;

    public LBSTraceClient(Context context) {
    }

    /** Seconds between location fixes and between uploads. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(final Trace trace, final OnTraceListener listener) {
        tracing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, "trace of " + trace.entityName + " in service " + trace.serviceId
                        + " started" + NOTE);
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        tracing = false;
        gathering = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, "trace stopped" + NOTE);
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        gathering = tracing;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(gathering ? 0 : 1, (gathering ? "gathering every " + gatherInterval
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
