/*
 * Installs itself as the default uncaught-exception handler. On a crash it appends the thread
 * name, the time and the stack trace to crash.log in the game's log folder, starts
 * MQRebootService, and then hands the error on to the handler it replaced.
 */
package com.garririx.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The game's crash handler: writes the crash to the game's log folder and starts MQRebootService
 * to bring the game back, then lets the previous handler end the process.
 */
public final class MQCrash implements Thread.UncaughtExceptionHandler {
    private static final MQCrash INSTANCE = new MQCrash();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private MQCrash() {
    }

    public static MQCrash getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the process-wide handler does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        // This check makes repeated init calls harmless: without it, previous would become this
        // and the handler would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            // The file is opened in append mode, so each crash adds to the earlier entries.
            PrintWriter out = new PrintWriter(new FileWriter(MQUtils.getMQLogPath(context) + "/crash.log", true));
            try {
                out.println("crash in " + thread.getName() + " at " + System.currentTimeMillis());
                error.printStackTrace(out);
            } finally {
                out.close();
            }
            // The reboot service starts only if the log was written; an IOException skips it.
            context.startService(new Intent(context, MQRebootService.class));
        } catch (IOException | RuntimeException e) {
            MQUtils.dumpE("crash report failed: " + e);
        }
        // Runs even when reporting failed, so the earlier handler still receives every crash.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
