/*
 * Holds one friend's profile as text fields: level and experience with their caps, power and its
 * restore rate, bag space, career, gender, ids, name, last access time, photo, signature,
 * background image, friend status and distance. There is no logic; each getter returns exactly
 * what the matching setter stored, or null if it was never set.
 */
package com.garvono.dongdong.data;

import java.io.Serializable;

public class MyFriends implements Serializable{

	/**
	 * Every value is kept as a String, the numeric ones such as Level, Experience, MaxExp and
	 * MaxPower included. Callers must parse before comparing or doing arithmetic, and must expect
	 * null for fields never set.
	 */
	private String Level; //等级
	private String Experience; //经验值
	private String BagSpace; //背包容量
	private String Career; //职业
	private String Power; //精力
	private String RestoreRate; //精力恢复率
	private String Gender;
	private String RecID;
	private String RoleName;
	private String UserRecID;
	private String LastAccessDT;
	
	/**
	 * Nothing here relates MaxExp to Experience or MaxPower to Power; each is set and read on its
	 * own.
	 */
	private String MaxExp;
	private String MaxPower;
	private String Photo; //头像地址
	private String Sig;
	/**
	 * FriendStatus and Distance exist here but not on Role. Role has the other profile fields plus
	 * location, Effects, Buffs and CntCity.
	 */
	private String FriendStatus;

	private String BgImg;
	private String Distance;

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getExperience() {
		return Experience;
	}

	public void setExperience(String experience) {
		Experience = experience;
	}

	public String getBagSpace() {
		return BagSpace;
	}

	public void setBagSpace(String bagSpace) {
		BagSpace = bagSpace;
	}

	public String getCareer() {
		return Career;
	}

	public void setCareer(String career) {
		Career = career;
	}

	public String getPower() {
		return Power;
	}

	public void setPower(String power) {
		Power = power;
	}

	public String getRestoreRate() {
		return RestoreRate;
	}

	public void setRestoreRate(String restoreRate) {
		RestoreRate = restoreRate;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getUserRecID() {
		return UserRecID;
	}

	public void setUserRecID(String userRecID) {
		UserRecID = userRecID;
	}

	public String getLastAccessDT() {
		return LastAccessDT;
	}

	public void setLastAccessDT(String lastAccessDT) {
		LastAccessDT = lastAccessDT;
	}

	public String getMaxExp() {
		return MaxExp;
	}

	public void setMaxExp(String maxExp) {
		MaxExp = maxExp;
	}

	public String getMaxPower() {
		return MaxPower;
	}

	public void setMaxPower(String maxPower) {
		MaxPower = maxPower;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getSig() {
		return Sig;
	}

	public void setSig(String sig) {
		Sig = sig;
	}

	public String getFriendStatus() {
		return FriendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		FriendStatus = friendStatus;
	}

	public String getBgImg() {
		return BgImg;
	}

	public void setBgImg(String bgImg) {
		BgImg = bgImg;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}
}
