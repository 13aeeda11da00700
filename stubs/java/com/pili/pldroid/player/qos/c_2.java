// Stand-in of Pili PLDroidPlayer's QoS reporter (the SDK is not served; first-commit b_2 calls it): keeps the context and level it is given.
package com.pili.pldroid.player.qos;

import android.content.Context;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    Context context;
    int level;

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(int level) {
        this.level = level;
    }
}
