/*
 * Holds one timeline event. getDate and getTime derive their text from EventDT on every call
 * rather than from the fields set by setDate and setTime, and they return an empty string when the
 * conversion throws.
 */
package com.garvono.dongdong.data;

import android.annotation.SuppressLint;

import com.garvono.dongdong.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Timeline {

	private String EventID;
	private String Date;
	private String Time;
	private String EventDT;
	private String EventType;
	private String EventName;
	private String ImgUri;
	private String TargetRecID;
	
	
	
	public String getEventID() {
		return EventID;
	}

	public void setEventID(String eventID) {
		EventID = eventID;
	}

	public String getDate() {
		Date date = null;
		try {
			date = CommonUtils.ConverToDate(EventDT);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		
		// java.util.Date months start at zero, so an EventDT on 5 March gives getMonth 2 and the
		// result 3月5日.
		return (date.getMonth()+1)+"月"+date.getDate()+"日";
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getTime() {
		Date date = null;
		try {
			date = CommonUtils.ConverToDate(EventDT);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		
		// Formats on a 24-hour clock in the device's default time zone, so a quarter past two in
		// the afternoon gives 14:15.
		return new SimpleDateFormat("HH:mm").format(date);
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getEventDT() {
		return EventDT;
	}
	public void setEventDT(String eventDT) {
		EventDT = eventDT;
	}
	public String getEventType() {
		return EventType;
	}
	public void setEventType(String eventType) {
		EventType = eventType;
	}
	public String getEventName() {
		return EventName;
	}
	public void setEventName(String eventName) {
		EventName = eventName;
	}
	public String getImgUri() {
		return ImgUri;
	}
	public void setImgUri(String imgUri) {
		ImgUri = imgUri;
	}
	public String getTargetRecID() {
		return TargetRecID;
	}
	public void setTargetRecID(String targetRecID) {
		TargetRecID = targetRecID;
	}

	
}
