// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, served by no registry): a fix
// as LocationClient reports it, written from the app's calls, not the maker's code.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
