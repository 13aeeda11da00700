/*
 * Finds the device position and stores it as strings in UserSession.longitude and latitude.
 * startLocating tries the network provider's last known location first, then the GPS provider's.
 * The first one found is reported at once through onLocationFound. callback.onFailure runs if
 * neither provider has a location or an exception occurs.
 */
package com.belrerel.store.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import callback.ResponseCallback;
import session.UserSession;

public class GpsLocator {
	LocationManager locationManager;
	public String networkProvider = LocationManager.NETWORK_PROVIDER;
	public String gpsProvider = LocationManager.GPS_PROVIDER;
	LocationListener locationListener;
	/**
	 * Set by tryProvider only when the provider returned a last known location.
	 */
	Location lastLocation;

	public void stopUpdates() {
		// Null until startLocating has run, so calling this earlier does nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	public void startLocating(Context context, ResponseCallback callback) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			if (tryProvider(networkProvider, context, callback)) {
				onLocationFound(lastLocation, context, callback);
			} else if (tryProvider(gpsProvider, context, callback)) {
				onLocationFound(lastLocation, context, callback);
			} else {
				callback.onFailure();
			}
		} catch (Exception e) {
			Log.i("gps", e.getMessage());
			callback.onFailure();
		}
	}

	public void onLocationFound(Location location, Context context, ResponseCallback callback) {
		if (location != null) {
			UserSession.longitude = "" + location.getLongitude();
			UserSession.latitude = "" + location.getLatitude();
			// Updates stop after the first stored position. callback.onSuccess runs whether or
			// not a location was given.
			locationManager.removeUpdates(locationListener);
		} else {
			System.out.println("没有获取到定位对象Location");
		}
		callback.onSuccess();
	}
	
	public boolean tryProvider(String provider, Context context, ResponseCallback callback) {
		Location location = locationManager.getLastKnownLocation(provider);
		// A new listener replaces the field on every call, so removeUpdates acts on the one made
		// for the latest provider tried.
		locationListener = new GpsLocationListener(this,context, callback);
		if (location != null) {
			try {
				// Updates are requested only when a cached location exists. Fixes then arrive
				// every 500 ms with no minimum distance until onLocationFound removes the
				// listener.
				locationManager.requestLocationUpdates(provider, 500, 0, locationListener);
			} catch (Exception e) {
				Log.i("gps", e.getMessage());
			}

		}
		if (location != null) {
			lastLocation = location;
			return true;
		}
		return false;
	}
}
