/*
 * Receives location updates registered by GpsLocator and passes each new fix back to it. The
 * provider events are only printed.
 */
package com.belrerel.store.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import callback.ResponseCallback;

class GpsLocationListener implements LocationListener {
	final GpsLocator outer;
    /**
     * Kept so that every later fix reports to the same caller that started locating.
     */
    private final Context context; 
    private final ResponseCallback callback;
    
    GpsLocationListener (GpsLocator paramGpsLocator, Context context, ResponseCallback callback) {
    	outer = paramGpsLocator;
        this.context = context;
        this.callback = callback;
    }
	@Override
	public void onLocationChanged(Location location) {
		System.out.println(location.toString());
		// onLocationFound stores the coordinates, stops updates and calls onSuccess on the
		// callback given at construction.
		outer.onLocationFound(location, context, callback);
	}
	@Override
	public void onProviderDisabled(String arg0) {
		System.out.println(arg0);
	}
	@Override
	public void onProviderEnabled(String arg0) {
		System.out.println(arg0);
	}
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		System.out.println("onStatusChanged");  
	}
}
