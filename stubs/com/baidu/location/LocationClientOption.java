// Device stand-in for the Baidu location SDK: the client's settings. The stand-in reports
// Android's own last fix, so none of them changes what it reports.
package com.baidu.location;

/**
 * Setters keep nothing, unlike Baidu's option, which configures locating.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
