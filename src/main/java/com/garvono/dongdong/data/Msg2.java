/*
 * Holds the same message fields as Msg, except that attachments arrive as a list of JSON strings
 * rather than Attachment objects. getAttachments turns that list into an Attachment array with
 * Gson on every call and keeps the result in Attachments2. setSendDT keeps the send time both as
 * text and as a parsed Date.
 */
package com.garvono.dongdong.data;

import com.google.gson.Gson;
import com.garvono.dongdong.util.CommonUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Msg2 implements Serializable{

	private String MsgType; //消息类型
	private String FromRoleName;
	private String FromRolePhoto;
	private String FromRoleRecID;
	private String ToRoleRecID;
	private String ToRoleName;
	private String ToRolePhoto;
	private String RecID;
	private String Content;
	/**
	 * Paired with DBSendDT only through setSendDT; setDBSendDT alone leaves this text unchanged.
	 */
	private String SendDT;
	private Date DBSendDT; //后台的type为date
	private Boolean TorFRead; //标识信息是否已读的
	/**
	 * Each element is one attachment written as JSON text that Gson maps onto Attachment. This
	 * list is what getAttachments reads anew on every call.
	 */
	private List<String> Attachments;
	/**
	 * Filled only by getAttachments and overwritten there on every call; no setter writes it.
	 */
	private Attachment[] Attachments2;
	private String FromRoleBgImg;
	
	private String FromRoleSig;
	private String FromRoleCareer;
	private String FromRoleLevel;
	private String FromRoleGender;
	

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	
	public String getFromRoleRecID() {
		return FromRoleRecID;
	}

	public void setFromRoleRecID(String from) {
		FromRoleRecID = from;
	}

	
	public Date getDBSendDT() {
		return DBSendDT;
	}

	public void setDBSendDT(Date sendDT) {
		DBSendDT = sendDT;
	}


	public String getSendDT() {
		return SendDT;
	}

	/**
	 * If ConverToDate throws, SendDT already holds the new text while DBSendDT keeps its old
	 * value, and the exception passes to the caller.
	 */
	public void setSendDT(String sendDT) throws Exception {
		SendDT = sendDT;
		this.setDBSendDT(CommonUtils.ConverToDate(sendDT));//是否需要加判断
		
	}

	public String getMsgType() {
		return MsgType;
	}

	public void setMsgType(String msgType) {
		MsgType = msgType;
	}

	public String getFromRoleName() {
		return FromRoleName;
	}

	public void setFromRoleName(String fromRoleName) {
		FromRoleName = fromRoleName;
	}

	public String getToRoleRecID() {
		return ToRoleRecID;
	}

	public void setToRoleRecID(String toRoleRecID) {
		ToRoleRecID = toRoleRecID;
	}

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public Boolean getTorFRead() {
		return TorFRead;
	}

	public void setTorFRead(Boolean torFRead) {
		TorFRead = torFRead;
	}

	public String getFromRolePhoto() {
		return FromRolePhoto;
	}

	public void setFromRolePhoto(String fromRolePhoto) {
		FromRolePhoto = fromRolePhoto;
	}

	/**
	 * Every string is parsed again on each call and Attachments2 is replaced by a fresh array.
	 * Repeated calls therefore return different arrays, each as long as the list; three strings
	 * give three elements. Edits to a returned array are lost on the next call. A message that
	 * came without a list has no attachments: null.
	 */
	public Attachment[] getAttachments() {
		Gson gson = new Gson();
		if (Attachments == null) {
			return null;
		}
		
		// The new array is assigned before the loop. If Gson throws on a malformed string partway
		// through, Attachments2 keeps this array with the earlier slots filled and the rest null,
		// and the exception goes to the caller. An empty list gives a zero-length array, not null.
		Attachments2 = new Attachment[Attachments.size()];
		for(int i=0;i<Attachments.size();i++){
			
			Attachments2[i] = gson.fromJson(Attachments.get(i), Attachment.class);
		}
		
		return Attachments2;
	}

	/**
	 * Stores the caller's list itself, so strings added to it later are parsed by the next
	 * getAttachments call.
	 */
	public void setAttachments(List<String> attachments) {
		Attachments = attachments;
	}

	public String getToRoleName() {
		return ToRoleName;
	}

	public void setToRoleName(String toRoleName) {
		ToRoleName = toRoleName;
	}

	public String getToRolePhoto() {
		return ToRolePhoto;
	}

	public void setToRolePhoto(String toRolePhoto) {
		ToRolePhoto = toRolePhoto;
	}

	public String getFromRoleBgImg() {
		return FromRoleBgImg;
	}

	public void setFromRoleBgImg(String fromRoleBgImg) {
		FromRoleBgImg = fromRoleBgImg;
	}

	public String getFromRoleSig() {
		return FromRoleSig;
	}

	public void setFromRoleSig(String fromRoleSig) {
		FromRoleSig = fromRoleSig;
	}

	public String getFromRoleCareer() {
		return FromRoleCareer;
	}

	public void setFromRoleCareer(String fromRoleCareer) {
		FromRoleCareer = fromRoleCareer;
	}

	public String getFromRoleLevel() {
		return FromRoleLevel;
	}

	public void setFromRoleLevel(String fromRoleLevel) {
		FromRoleLevel = fromRoleLevel;
	}

	public String getFromRoleGender() {
		return FromRoleGender;
	}

	public void setFromRoleGender(String fromRoleGender) {
		FromRoleGender = fromRoleGender;
	}
	
	
}
