/*
 * Holds the user's own role profile as text fields, along with location, effects and buffs.
 * Effects holds raw JSON strings. getBuffs turns them into Buff objects with Gson whenever it
 * finds Buffs null or empty, and keeps the result in Buffs for later calls.
 */
package com.garvono.dongdong.data;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Role implements Serializable{
	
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
	
	private String MaxExp;
	private String MaxPower;
	/**
	 * Longitude and latitude are kept as text; nothing here parses or range-checks them.
	 */
	private String Lon; //经度
	private String Lat;
	private String Sig;
	private String Photo; //头像地址
	private String BgImg;
	/**
	 * Each element is one effect written as JSON text that Gson maps onto Buff; getBuffs reads
	 * this list.
	 */
	private List<String> Effects;
	private List<Buff> Buffs;
	private String CntCity;
	
	
		public List<String> getEffects() {
		return Effects;
	}


	/**
	 * Replacing Effects does not clear Buffs. Once getBuffs has built a non-empty list, later
	 * effects are not reflected until Buffs is emptied or set again.
	 */
	public void setEffects(List<String> effects) {
		Effects = effects;
	}


		/**
		 * Builds only when Effects is non-null and Buffs is null or empty. Example: two effect
		 * strings give a two-element list on the first call, and the second call returns that same
		 * list without parsing. An empty Effects list gives an empty Buffs, which is rebuilt on
		 * every call. With Effects null, whatever Buffs holds is returned, possibly null. A
		 * malformed string throws from Gson and leaves Buffs holding only the entries parsed
		 * before it.
		 */
		public List<Buff> getBuffs() {
			if(Effects!=null){
				if(Buffs==null||Buffs.size()==0){
					Buffs = new ArrayList<Buff>();
					Gson gson = new Gson();
					for(int i=0;i<Effects.size();i++){
						Buffs.add(gson.fromJson(Effects.get(i), Buff.class));
						
					}
				}
			}
		
		return Buffs;
	}


	/**
	 * getBuffs returns a non-empty list set here as it is, without consulting Effects.
	 */
	public void setBuffs(List<Buff> buffs) {
		Buffs = buffs;
	}


		public String getCntCity() {
		return CntCity;
	}


	public void setCntCity(String cntCity) {
		CntCity = cntCity;
	}
		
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


	public String getSig() {
		return Sig;
	}


	public void setSig(String sig) {
		Sig = sig;
	}


	public String getPhoto() {
		return Photo;
	}


	public void setPhoto(String photo) {
		Photo = photo;
	}


	public String getBgImg() {
		return BgImg;
	}


	public void setBgImg(String bgImg) {
		BgImg = bgImg;
	}


}
