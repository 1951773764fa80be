/*
 * Adds ArrRolesExclude and Gender, both plain strings that stay null until set, to the shared
 * request fields.
 */
package com.garvono.dongdong.data;

public class NearPersonListRequest extends BaseRequest {

	private String ArrRolesExclude;
	private String Gender;

	public String getArrRolesExclude() {
		return ArrRolesExclude;
	}

	public void setArrRolesExclude(String arrRolesExclude) {
		ArrRolesExclude = arrRolesExclude;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

}
