/*
 * Mutable record of one effect entry, made of thirteen string fields with getters and setters and
 * no logic, validation or defaults. The start, end, duration and passed-time values sit side by
 * side as raw strings. Nothing here derives one from another or checks that they agree, so any
 * remaining-time or expiry figure must be computed by the caller.
 */
package com.garvono.dongdong.data;

public class Buff {

	private String RecID;
	private String RuleRecID;
	private String StartDT;
	private String EndDT;
	/**
	 * TargetType and TargetRecID are set independently; the class does not tie one to the other.
	 */
	private String TargetType;
	private String TargetRecID;
	private String EftType;
	/**
	 * Duration and passed time are strings, so arithmetic on them needs parsing first; a null or
	 * non-numeric value fails there, not here.
	 */
	private String DurationTime;
	private String PassedTime;
	private String Icon;
	private String EftName;
	private String EftDesc;
	private String EftCode;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getRuleRecID() {
		return RuleRecID;
	}

	public void setRuleRecID(String ruleRecID) {
		RuleRecID = ruleRecID;
	}

	public String getStartDT() {
		return StartDT;
	}

	public void setStartDT(String startDT) {
		StartDT = startDT;
	}

	public String getEndDT() {
		return EndDT;
	}

	public void setEndDT(String endDT) {
		EndDT = endDT;
	}

	public String getTargetType() {
		return TargetType;
	}

	public void setTargetType(String targetType) {
		TargetType = targetType;
	}

	public String getTargetRecID() {
		return TargetRecID;
	}

	public void setTargetRecID(String targetRecID) {
		TargetRecID = targetRecID;
	}

	public String getEftType() {
		return EftType;
	}

	public void setEftType(String eftType) {
		EftType = eftType;
	}

	public String getDurationTime() {
		return DurationTime;
	}

	public void setDurationTime(String durationTime) {
		DurationTime = durationTime;
	}

	public String getPassedTime() {
		return PassedTime;
	}

	public void setPassedTime(String passedTime) {
		PassedTime = passedTime;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getEftName() {
		return EftName;
	}

	public void setEftName(String eftName) {
		EftName = eftName;
	}

	public String getEftDesc() {
		return EftDesc;
	}

	public void setEftDesc(String eftDesc) {
		EftDesc = eftDesc;
	}

	public String getEftCode() {
		return EftCode;
	}

	public void setEftCode(String eftCode) {
		EftCode = eftCode;
	}

}
