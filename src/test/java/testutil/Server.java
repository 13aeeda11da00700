package testutil;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in shared by the tests, started before any app class reads api.base, and a
 * wait that runs the main looper until a condition holds.
 */
public final class Server {

    public static final StoreServer SERVER = StoreServer.start();

    private Server() {
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
