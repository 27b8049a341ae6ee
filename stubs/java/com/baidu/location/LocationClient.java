// Stand-in for com.baidu.location.LocationClient (Baidu location SDK and service, served by no
// registry): a small working replacement written from the app's calls, not the maker's code.
// start() hands the device's last known fix from Android's LocationManager (GPS, then network) to
// the listeners at once, on the calling thread, or null when there is none; stop() ends delivery.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		Location fix = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (RuntimeException e) {
			// no permission or no such provider: reported as no fix
		}
		BDLocation location = fix == null ? null : new BDLocation(fix.getLatitude(), fix.getLongitude());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (!started) {
				break;
			}
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		started = false;
	}
}
