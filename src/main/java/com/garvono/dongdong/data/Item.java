/*
 * Serializable record of one item as used across the app, with about fifty string fields and one
 * list of image strings, each behind a plain getter and setter. The fields fall into groups: rule
 * and period details, loot time and position, exchange address and location, the owning role's
 * profile, validity timing, and flags. Flags such as IsFriend and IsFavorite are strings rather
 * than booleans. Nothing is validated, defaulted or derived, so every unset field reads as null.
 * No serialVersionUID is declared, so any change to the field set alters the computed one and
 * older serialized copies can no longer be read back.
 */
package com.garvono.dongdong.data;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

	private String RecID;
	private String RuleName;
	private String Effectiveness;
	private String Introduction1;
	private String Introduction2;
	private String Introduction3;
	private String Introduction4;
	/**
	 * Period start, period end and duration are separate strings; none is computed from the others
	 * and their agreement is not checked.
	 */
	private String PeriodStart;
	private String PeriodEnd;
	private String Duration;
	private String TargetType;
	private String TargetProperty;
	private String RuleDescription;
	/**
	 * Status is free text; the class defines no allowed values.
	 */
	private String Status;
	private String RuleRecID;
	/**
	 * DueDT, InitDT, LootDT and InvalidDT are separate date-time strings with no parsing or
	 * ordering check.
	 */
	private String DueDT;
	private String LootLevel;
	private String LootDT;
	/**
	 * Lat and Lon hold one position and AddressLat and AddressLon another, all as strings; callers
	 * must parse them before any distance math.
	 */
	private String Lat;
	private String Lon;
	private String InitDT;
	/**
	 * The setter stores the given list reference and the getter returns it, so outside changes to
	 * that list show up here. Serializing needs the list's own class to be serializable.
	 */
	private List<String> Img;
	/**
	 * CountDown and ValidCountDown are two independent strings, and neither is updated by the
	 * class as time passes.
	 */
	private String CountDown;
	private String ExchangeAddress;
	private String Transportation;
	private String AddressLat;
	private String AddressLon;
	private String RuleTel;
	private String RewardType;
	private String Power;

	/**
	 * The Role fields describe a role attached to the item; they are plain strings set one by one,
	 * and nothing keeps them consistent with RoleRecID.
	 */
	private String RoleRecID;
	private String RoleName;
	private String RoleCareer;
	private String RoleGender;
	private String RolePhoto;
	private String RoleLevel;
	private String RoleSig;
	private String RoleBgImg;

	private String ValidCountDown;
	private String InvalidDT;
	/**
	 * Distance is stored as given and is not derived from the latitude and longitude fields.
	 */
	private String Distance;
	private String CompanyName;
	private String Tag;
	private String Code;
	/**
	 * IsFriend is a string flag, so callers compare text values rather than test a boolean, and
	 * null means it was never set.
	 */
	private String IsFriend;
	/**
	 * Ads here is a plain String, not the Ads class of this package, and holds no structured
	 * advertisement.
	 */
	private String Ads;

	/**
	 * IsFavorite, like IsFriend, is a string flag with no defined set of values here.
	 */
	private String IsFavorite;
	private String Url;
	private String Url2;

	/**
	 * Value is a string with no numeric or format check.
	 */
	private String Value;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getCountDown() {
		return CountDown;
	}

	public void setCountDown(String countDown) {
		CountDown = countDown;
	}

	public String getInitDT() {
		return InitDT;
	}

	public void setInitDT(String initDT) {
		InitDT = initDT;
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

	public String getLootDT() {
		return LootDT;
	}

	public void setLootDT(String lootDT) {
		LootDT = lootDT;
	}

	public String getLootLevel() {
		return LootLevel;
	}

	public void setLootLevel(String lootLevel) {
		LootLevel = lootLevel;
	}

	public String getDueDT() {
		return DueDT;
	}

	public void setDueDT(String dueDT) {
		DueDT = dueDT;
	}

	public String getRuleRecID() {
		return RuleRecID;
	}

	public void setRuleRecID(String ruleRecID) {
		RuleRecID = ruleRecID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getRuleDescription() {
		return RuleDescription;
	}

	public void setRuleDescription(String ruleDescription) {
		RuleDescription = ruleDescription;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getEffectiveness() {
		return Effectiveness;
	}

	public void setEffectiveness(String effectiveness) {
		Effectiveness = effectiveness;
	}

	public String getIntroduction1() {
		return Introduction1;
	}

	public void setIntroduction1(String introduction1) {
		Introduction1 = introduction1;
	}

	public String getIntroduction2() {
		return Introduction2;
	}

	public void setIntroduction2(String introduction2) {
		Introduction2 = introduction2;
	}

	public String getPeriodStart() {
		return PeriodStart;
	}

	public void setPeriodStart(String periodStart) {
		PeriodStart = periodStart;
	}

	public String getPeriodEnd() {
		return PeriodEnd;
	}

	public void setPeriodEnd(String periodEnd) {
		PeriodEnd = periodEnd;
	}

	public String getRuleName() {
		return RuleName;
	}

	public void setRuleName(String ruleName) {
		RuleName = ruleName;
	}

	public String getTargetProperty() {
		return TargetProperty;
	}

	public void setTargetProperty(String targetProperty) {
		TargetProperty = targetProperty;
	}

	public String getTargetType() {
		return TargetType;
	}

	public void setTargetType(String targetType) {
		TargetType = targetType;
	}

	public String getExchangeAddress() {
		return ExchangeAddress;
	}

	public void setExchangeAddress(String exchangeAddress) {
		ExchangeAddress = exchangeAddress;
	}

	public String getTransportation() {
		return Transportation;
	}

	public void setTransportation(String transportation) {
		Transportation = transportation;
	}

	public String getAddressLat() {
		return AddressLat;
	}

	public void setAddressLat(String addressLat) {
		AddressLat = addressLat;
	}

	public String getAddressLon() {
		return AddressLon;
	}

	public void setAddressLon(String addressLon) {
		AddressLon = addressLon;
	}

	public String getRuleTel() {
		return RuleTel;
	}

	public void setRuleTel(String ruleTel) {
		RuleTel = ruleTel;
	}

	public String getPower() {
		return Power;
	}

	public void setPower(String power) {
		Power = power;
	}

	public String getRewardType() {
		return RewardType;
	}

	public void setRewardType(String rewardType) {
		RewardType = rewardType;
	}

	public String getRoleRecID() {
		return RoleRecID;
	}

	public void setRoleRecID(String roleRecID) {
		RoleRecID = roleRecID;
	}

	public String getRoleCareer() {
		return RoleCareer;
	}

	public void setRoleCareer(String roleCareer) {
		RoleCareer = roleCareer;
	}

	public String getRoleGender() {
		return RoleGender;
	}

	public void setRoleGender(String roleGender) {
		RoleGender = roleGender;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getRolePhoto() {
		return RolePhoto;
	}

	public void setRolePhoto(String rolePhoto) {
		RolePhoto = rolePhoto;
	}

	public String getRoleBgImg() {
		return RoleBgImg;
	}

	public void setRoleBgImg(String roleBgImg) {
		RoleBgImg = roleBgImg;
	}

	public String getRoleLevel() {
		return RoleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		RoleLevel = roleLevel;
	}

	public String getRoleSig() {
		return RoleSig;
	}

	public void setRoleSig(String roleSig) {
		RoleSig = roleSig;
	}

	public String getValidCountDown() {
		return ValidCountDown;
	}

	public void setValidCountDown(String validCountDown) {
		ValidCountDown = validCountDown;
	}

	public String getInvalidDT() {
		return InvalidDT;
	}

	public void setInvalidDT(String invalidDT) {
		InvalidDT = invalidDT;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getIsFriend() {
		return IsFriend;
	}

	public void setIsFriend(String isFriend) {
		IsFriend = isFriend;
	}

	public String getAds() {
		return Ads;
	}

	public void setAds(String ads) {
		Ads = ads;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public List<String> getImg() {
		return Img;
	}

	public void setImg(List<String> img) {
		Img = img;
	}

	public String getUrl2() {
		return Url2;
	}

	public void setUrl2(String url2) {
		Url2 = url2;
	}

	public String getIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		IsFavorite = isFavorite;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getIntroduction3() {
		return Introduction3;
	}

	public void setIntroduction3(String introduction3) {
		Introduction3 = introduction3;
	}

	public String getIntroduction4() {
		return Introduction4;
	}

	public void setIntroduction4(String introduction4) {
		Introduction4 = introduction4;
	}

}
