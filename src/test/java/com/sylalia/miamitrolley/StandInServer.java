/*
 * Runs TrolleyServer on the port of the URI in the "trolley.server" system property, seeded from
 * the SQL file and keeping feedback in FEEDBACK. It then builds DownloadGeneralDataService through
 * Robolectric. start() runs at most once per class loader, and a port already bound counts as
 * running. stopPolling reads the service's private timer by reflection to prove that onDestroy
 * cancelled it.
 */
package com.sylalia.miamitrolley;

import com.sylalia.miamitrolley.services.DownloadGeneralDataService;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;

import trolleyserver.TrolleyServer;

/**
 * Runs the stand-in trolley server (stubs/server) where the "trolley.server" property points,
 * and the ETA polling service as Android would.
 */
public final class StandInServer {

    /**
     * Resolved once, when the class loads, against the working directory.
     */
    public static final Path FEEDBACK = Paths.get("target/feedback-kept.txt").toAbsolutePath();
    /**
     * Static, so each class loader that loads this class has its own flag.
     */
    private static boolean started;

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (started) return;
        try {
            // If the property is not set, System.getProperty returns null and URI.create throws.
            new TrolleyServer(Paths.get("src/main/sql/miamitrolley.sql"), FEEDBACK)
                    .start(URI.create(System.getProperty("trolley.server")).getPort());
        } catch (BindException alreadyServing) {
            // started by another test class loader in this JVM
        }
        started = true;
    }

    /** Creates the polling service; its first poll starts at once. */
    public static DownloadGeneralDataService startPolling() throws IOException {
        start();
        return Robolectric.buildService(DownloadGeneralDataService.class).create().get();
    }

    /** Destroys the service as Android would; its polling timer must end with it. */
    public static void stopPolling(DownloadGeneralDataService service) throws Exception {
        service.onDestroy();
        // Timer.schedule throws IllegalStateException once a timer is cancelled, so a schedule
        // that succeeds means the polling timer is still alive. The dummy task's 60 s delay keeps
        // it from running during the test.
        Field timer = DownloadGeneralDataService.class.getDeclaredField("updateDataFromServer");
        timer.setAccessible(true);
        try {
            ((Timer) timer.get(service)).schedule(new TimerTask() {
                public void run() {
                }
            }, 60000);
        } catch (IllegalStateException cancelled) {
            return;
        }
        throw new AssertionError("the ETA polling outlives the service");
    }
}
