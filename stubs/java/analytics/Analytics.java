// Stand-in of the statistics SDK the app reports to: it records each event in memory.
package analytics;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

    public static final List<String> events = new ArrayList<String>();

    public static void onLogout() {
        events.add("logout");
    }
}
