// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, served by no
// registry): written from the app's calls, not the maker's code. The replacement LocationClient
// always reports the device's last known fix, so these options change nothing.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setLocationMode(LocationMode locationMode) {
	}
}
