// Stand-in of Pili PLDroidPlayer's QoS timer (the SDK is not served; first-commit qos.b_2 calls it): records whether it runs.
package monitor;

import android.content.Context;

public class CountdownHandler {

    static boolean running;

    public static void start(Context context) {
        running = true;
    }

    public static void stop(Context context) {
        running = false;
    }
}
