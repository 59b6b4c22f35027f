/*
 * startGPS seeds the stored coordinates from each enabled provider's last known fix, then
 * registers one shared listener per provider so later fixes take the same saveLocation path.
 * saveLocation writes the coordinates first, then reverse-geocodes them with the China locale. A
 * missing location permission is only logged.
 */
package com.syrovio.auct.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.syrovio.auct.AppStart;

import java.util.List;
import java.util.Locale;

/**
 * 定位，把经纬度、城市和地址存入SharedPreferences(longitude, latitude, city, LOCATION_FINDER)
 */
public class LocationFinder {

	private static LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			saveLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static void startGPS() {
		LocationManager lm = (LocationManager) AppStart.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : lm.getProviders(true)) {
				Location last = lm.getLastKnownLocation(provider);
				if (last != null) {
					saveLocation(last);
				}
				// Updates are requested with minimum gaps of 60,000 ms and 100 m.
				lm.requestLocationUpdates(provider, 60 * 1000, 100, listener);
			}
		} catch (SecurityException e) {// 没有定位权限
			e.printStackTrace();
		}
	}

	private static void saveLocation(Location location) {
		// Coordinates are stored as decimal strings because the preferences helper has no double
		// overload, so readers must parse them back.
		SharedPreferencesUtil.put("longitude", String.valueOf(location.getLongitude()));
		SharedPreferencesUtil.put("latitude", String.valueOf(location.getLatitude()));
		try {
			List<Address> list = new Geocoder(AppStart.getContext(), Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			// With no geocoder match or an exception, city and LOCATION_FINDER keep their older
			// values while the coordinates are already new.
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				SharedPreferencesUtil.put("city", address.getLocality());
				SharedPreferencesUtil.put("LOCATION_FINDER", address.getAddressLine(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
