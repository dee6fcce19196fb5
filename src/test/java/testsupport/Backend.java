package testsupport;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The in-process stand-in server for tests, started once per sandbox before any *Url class loads,
 * and a bounded wait that runs the main looper until a reply has been handled.
 */
public final class Backend {

    private static StandInServer server;

    private Backend() {
    }

    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port, so the base URL is read back from the
                // server.
                server = new StandInServer(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server.start();
            // Set only on the first start; any *Url class that loads before this will not see it.
            System.setProperty("hundred.baseUrl", server.baseUrl());
        }
        return server;
    }

    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the reply");
                }
                // Runs the replies posted to the main thread; the sleep gives the server thread
                // time to answer.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
