// Device stand-in for the Baidu location SDK: one position fix. locType 61 is a GPS fix, 161
// a network fix, 167 no fix.
package com.baidu.location;

public class BDLocation {

	private int locType = 167;
	private double latitude;
	private double longitude;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
