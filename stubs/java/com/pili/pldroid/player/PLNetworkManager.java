// Stand-in of Pili PLDroidPlayer's DNS cache service (the SDK is not served): keeps the host list; it resolves nothing.
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PLNetworkManager {

    private static final PLNetworkManager INSTANCE = new PLNetworkManager();

    private final List<String> hosts = new ArrayList<String>();

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] domains) throws UnknownHostException {
        if (domains == null) {
            throw new UnknownHostException("no hosts");
        }
        hosts.clear();
        hosts.addAll(Arrays.asList(domains));
    }

    public void stopDnsCacheService(Context context) {
        hosts.clear();
    }

    public List<String> getHosts() {
        return hosts;
    }
}
