/*
 * Starts CountdownHandler for a context and hands the context to c_2, or stops it and passes c_2
 * null; the static switch a, true here, gates both.
 */
package com.pili.pldroid.player.qos;

import android.content.Context;

import monitor.CountdownHandler;

public class b_2 {
    private static boolean a = true;
    private static boolean b = false;

    public static void a(Context context) {
        if (a) {
            b = true;
            CountdownHandler.start(context);
            c_2.a().a(context);
            c_2.a().a(1);
        }
    }

    public static void b(Context context) {
        if (a) {
            CountdownHandler.stop(context);
            c_2.a().a((Context) null);
            b = false;
        }
    }
}
