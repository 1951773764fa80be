/*
 * Holds the fields that the request objects share. Call setBaseRequest before sending, so the
 * device fields hold BAGSetting's values at that moment; later changes to BAGSetting do not reach
 * a request already filled. Because it is Serializable, subclasses such as User can be stored
 * whole.
 */
package com.garvono.dongdong.data;

import com.garvono.dongdong.util.BAGSetting;

import java.io.Serializable;

/**
 * The device fields every request carries, and the user and role most requests send. setBaseRequest
 * fills the device fields from BAGSetting and leaves Lat and Lon as the caller set them.
 */
public class BaseRequest implements Serializable {

	private String DeviceToken;
	private String DeviceOS;
	private String Device;
	private String Lon;
	private String Lat;
	private User user;
	private Role role;

	/**
	 * Sets only the three device fields; the coordinates, user and role stay as the caller set
	 * them.
	 */
	public void setBaseRequest() {
		DeviceToken = BAGSetting.DEVICEID;
		DeviceOS = BAGSetting.OS;
		Device = BAGSetting.DEVICE;
	}

	public String getDeviceToken() {
		return DeviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}

	public String getDeviceOS() {
		return DeviceOS;
	}

	public String getLon() {
		return Lon;
	}

	public void setLon(String lon) {
		Lon = lon;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
