/*
 * Serializable record of a saved item, with twenty-four string fields and one list of image
 * strings, each behind a plain getter and setter. Many field names match those in Item, but the
 * two classes are unrelated types here and nothing converts one into the other. There is no
 * validation, defaulting or derived value, so unset fields read as null. Because it implements
 * Serializable without declaring serialVersionUID, Java computes one from the class shape. Adding,
 * removing or retyping a field therefore stops older serialized copies from being read back.
 */
package com.garvono.dongdong.data;

import java.io.Serializable;
import java.util.List;

public class FavItem implements Serializable {

	/**
	 * The four introduction texts are separate fields; their accessors appear in a different order
	 * from the declarations, but each pair touches only its own field.
	 */
	private String Introduction1;
	private String Introduction2;
	private String Introduction3;
	private String Introduction4;
	private String TargetType;
	private String Duration;
	private String TargetProperty;
	private String RewardType;
	private String CompanyRecID;
	private String CompanyName;
	private String ExchangeAddress;
	private String Transportation;
	private String Tel;
	/**
	 * Value, like every other scalar here, is a string with no numeric or format check.
	 */
	private String Value;
	private String Tag;
	/**
	 * The setter stores the given list reference and the getter returns it, so changes made
	 * through either are seen by this object. Serializing the object also needs the list's own
	 * class to be serializable.
	 */
	private List<String> Imgs;
	private String RecID;
	private String RuleName;
	private String Effectiveness;
	private String Description;
	/**
	 * Period start and end are independent strings; nothing checks that the end follows the start.
	 */
	private String PeriodStart;
	private String PeriodEnd;
	/**
	 * Url and Url2 are unrelated fields; setting one leaves the other unchanged.
	 */
	private String Url;
	private String Url2;
	private String BasicPower;

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getRuleName() {
		return RuleName;
	}

	public void setRuleName(String ruleName) {
		RuleName = ruleName;
	}

	public String getTargetType() {
		return TargetType;
	}

	public void setTargetType(String targetType) {
		TargetType = targetType;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getTargetProperty() {
		return TargetProperty;
	}

	public void setTargetProperty(String targetProperty) {
		TargetProperty = targetProperty;
	}

	public String getRewardType() {
		return RewardType;
	}

	public void setRewardType(String rewardType) {
		RewardType = rewardType;
	}

	public String getEffectiveness() {
		return Effectiveness;
	}

	public void setEffectiveness(String effectiveness) {
		Effectiveness = effectiveness;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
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

	public String getCompanyRecID() {
		return CompanyRecID;
	}

	public void setCompanyRecID(String companyRecID) {
		CompanyRecID = companyRecID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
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

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public List<String> getImgs() {
		return Imgs;
	}

	public void setImgs(List<String> imgs) {
		Imgs = imgs;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getUrl2() {
		return Url2;
	}

	public void setUrl2(String url2) {
		Url2 = url2;
	}

	public String getBasicPower() {
		return BasicPower;
	}

	public void setBasicPower(String basicPower) {
		BasicPower = basicPower;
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
