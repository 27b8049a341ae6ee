/*
 * Setter-only holder; both coordinates are kept as strings, not numbers.
 */
package com.cyvonix.dto;

/** 定位经纬度 */
public class LocationDTO {
	private String longitude;
	private String latitude;
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
