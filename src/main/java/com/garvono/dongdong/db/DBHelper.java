/*
 * Stores and queries chat messages, system messages and the friend list of the current role in a
 * db4o object database file, plus backup, restore and deletion of that file. All methods go
 * through db(), which opens one static ObjectContainer lazily and shares it across every DBHelper
 * instance. Message queries filter on the fields MsgType, FromRoleRecID, ToRoleRecID and DBSendDT,
 * and each mutating method commits on its own. Because the file name includes BAGSetting.ROLEID,
 * close() must be called after the role changes so that the next db() opens that role's file.
 */
package com.garvono.dongdong.db;

import android.content.Context;
import android.util.Log;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.config.Configuration;
import com.db4o.query.Constraint;
import com.db4o.query.Predicate;
import com.db4o.query.Query;
import com.garvono.dongdong.data.Attachment;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.util.BAGSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBHelper {
	private Context context;
	/**
	 * Static, so every DBHelper shares one open container; close() nulls it so the next db() call
	 * reopens the file.
	 */
	private static ObjectContainer oc=null;

	public DBHelper(Context ctx){
		 context=ctx;
	}

	/**
	 * Opens the file on first use or after the container was closed; on any exception it logs the
	 * error and returns null instead of throwing.
	 */
	private synchronized ObjectContainer db() {
	     try {
	         if(oc==null||oc.ext().isClosed()){
	          // 打开本地数据库文件的对象容器
	         oc=Db4o.openFile(dbConfig(), db4oDBFullPath(context));
	         }
	         return oc;
	     }  catch (Exception e) {
	         Log.e(DBHelper.class.getName(), e.toString());
	         return null;
	     }
	}
	private Configuration dbConfig() {
	     return Db4o.newConfiguration();
	}
	
	/**
	 * One file per role: for ROLEID "42" this gives "<app data dir>/42dongdong.db".
	 */
	public String db4oDBFullPath(Context ctx) {
	     return ctx.getDir("data", Context.MODE_PRIVATE) + "/"+ BAGSetting.ROLEID + "dongdong" + ".db";
	}
	/**
	 * 关闭数据库
	 */
	public void close() {
		if (oc != null) {
			oc.close();
			oc = null;
		}
	}

	/**
	 * 提交
	 */
	public void commit() {
		db().commit();
	}

	/**
	 * 撤销
	 */
	public void rollback() {
		db().rollback();
	}

	/**
	 * 在db4o中删除数据
	 */
	public void deleteDatabase() {
		// The container is closed first so that the file is not held open while it is deleted.
		close();
		new File(db4oDBFullPath(context)).delete();
	}

	/**
	 * 备份数据
	 */
	public void backup(String path) {
		db().ext().backup(path);
	}

	/**
	 * 恢复数据
	 */
	public void restore(String path) {
		// Closes and deletes the current file, then moves the backup into its place; the next db()
		// call opens the restored file.
		deleteDatabase();
		new File(path).renameTo(new File(db4oDBFullPath(context)));
		new File(path).delete();
	}
	
	

	/**
	 * 保存已读消息
	 */
	public void savehasReadMsg(Msg msg)throws Exception {
		if(null!=msg){
			msg.setTorFRead(true);
			db().store(msg);
		}
		// The commit runs even when msg is null.
		db().commit();
	}
	
	
	/**
	 * 保存消息
	 */
	public void saveMsg(Msg msg)throws Exception {
		if(null!=msg){
			msg.setTorFRead(false);
			db().store(msg);
		}
		db().commit();
	}
	
	
	/**
	 * 获取所有消息
	 */
	public ArrayList<Msg> getAllMsg() {
		// 查询
		ObjectSet<Msg> ks = db().queryByExample(new Msg());
		if (ks != null && ks.size() > 0) {
			return new ArrayList<Msg>(ks);
		} else {
			return new ArrayList<Msg>();
		}

	}
	
	
	/**
	 * 更新该消息为已读
	 */
	public void updataMsg(Msg msg){
		// Precondition: msg must match a stored message, because next() is called without checking
		// hasNext(); only the first match is marked read.
		ObjectSet result = db().queryByExample(msg);
		Msg foundObj = (Msg) result.next();
		if(!foundObj.getTorFRead()){
			foundObj.setTorFRead(true);
			db().store(foundObj);
			db().commit();
		}
		
		
	}
	
	
	/**
	 * 更新该消息为已读
	 */
	public void updataFriendMsg(ArrayList<Msg> list){
		if(null!=list&&list.size()>0){
			Iterator<Msg> it = list.iterator();
			while(it.hasNext()){
				Msg foundObj = it.next();
				updataMsg(foundObj);
			}
			
		}
	}
	
	/**
	 * 更新该消息为已读
	 */
	public void updataSysMsg(ArrayList<Msg> list){
		if(null!=list&&list.size()>0){
			Iterator<Msg> it = list.iterator();
			while(it.hasNext()){
				Msg foundObj = it.next();
				updataMsg(foundObj);
			}
			
		}
	}
	
	
	
	/**
	 * 搜索未读消息
	 */
	public boolean searchSysMsg(){
		boolean torfread;
		ArrayList<Msg> sysmsglist = getSysMsg();
		if(null!=sysmsglist&&sysmsglist.size()>0){
			Iterator<Msg> it = sysmsglist.iterator();
			while(it.hasNext()){
				Msg foundObj = it.next();
				torfread=foundObj.getTorFRead();
				if(!torfread){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 搜索未读消息
	 */
	public boolean searchallunreadMsg(){
	Query query = db().query();
	query.constrain(Msg.class);


	ObjectSet<Msg> ks = query.execute();
	ArrayList<Msg> msglist=new ArrayList<Msg>(ks);
			boolean torfread;
			if(null!=msglist&&msglist.size()>0){
				Iterator<Msg> it = msglist.iterator();
				while(it.hasNext()){
					Msg foundObj = it.next();
					torfread=foundObj.getTorFRead();
					if(!torfread){
						return true;
					}
				}
			}
				return false;
	}
	
	/**
	 * 获取与该好友的对话
	 */
	public ArrayList<Msg> getFriendMsg(String id) {
		Query query = db().query();
		query.constrain(Msg.class);
		Constraint constr = query.descend("FromRoleRecID").constrain(id);
		// Matches messages sent by id or sent to id, of any type, oldest first.
		query.descend("ToRoleRecID").constrain(id).or(constr);
		query.descend("DBSendDT").orderAscending();
		ObjectSet<Msg> ks = query.execute();
		if (ks != null && ks.size() > 0) {
			return new ArrayList<Msg>(ks);
		} else {
			return new ArrayList<Msg>();
		}
	}
	/**
	 * 获取与每个聊天过的人的最新一条消息
	 */
	public ArrayList<Msg> getAllFriendFirstMsg() {
		ArrayList<Msg> msglist=new ArrayList<Msg>();
		HashMap<String, String> idlist = getRoleIdByMsg();
		Iterator<Map.Entry<String, String>> iter = idlist.entrySet().iterator();//遍历聊天过的人的id
		while (iter.hasNext()) {
			Map.Entry<String, String> info=iter.next();
			String keyid=info.getKey();
			Query query = db().query();
			query.constrain(Msg.class);
			Constraint constr = query.descend("FromRoleRecID").constrain(keyid);
			query.descend("ToRoleRecID").constrain(keyid).or(constr);
			query.descend("DBSendDT").orderDescending();
			ObjectSet<Msg> ks = query.execute();
			if(ks!=null&&ks.size()>0){
				msglist.add(ks.next());
			}
		}
		return msglist;
		
	}
	
	/**
	 * 返回所有聊天信息
	 */
	public List<Msg> getAllChatMsg() {
        // Native query: only chat messages, MsgType "2", are returned.
        return db().query(new Predicate<Msg>() {
			
			public boolean match(Msg msg) {
				return msg.getMsgType().equals("2");
			}
		});
}
	/**
	 * 获取聊天过的人的id
	 */
	public HashMap<String,String> getRoleIdByMsg() {
		List<Msg> msglist=getAllChatMsg();
		HashMap<String, String> idlist=new HashMap<String, String>();
		Iterator<Msg> it = msglist.iterator();
		while(it.hasNext()){
			Msg foundObj = it.next();
			String saveId="";
			if (BAGSetting.ROLEID.equals(foundObj.getFromRoleRecID())) {
				saveId = foundObj.getToRoleRecID();
			} else {
				saveId = foundObj.getFromRoleRecID();
			}
			if(!idlist.containsKey(saveId)){
				idlist.put(saveId, saveId);
			}
		}
		return idlist;
		
	}
	

	/**
	 * 获取系统消息
	 */
	public ArrayList<Msg> getSysMsg() {
		Query query = db().query();
		query.constrain(Msg.class);
		// System messages only, newest first.
		query.descend("MsgType").constrain("1");
		query.descend("DBSendDT").orderDescending();
		ObjectSet<Msg> ks = query.execute();
		if (ks != null && ks.size() > 0) {
			return new ArrayList<Msg>(ks);
		} else {
			return new ArrayList<Msg>();
		}
	}

	/**
	 * 删除系统消息
	 * 
	 */
	public void DeleteAllSysMsg() {
		Query query = db().query();
		query.constrain(Msg.class);
		// Deletes types "1" and "3" together, then commits once after the loop.
		Constraint constr = query.descend("MsgType").constrain("3");
		query.descend("MsgType").constrain("1").or(constr);
		query.descend("DBSendDT").orderAscending();
		ObjectSet ks = query.execute();
		while (ks.hasNext()) {
			db().delete(ks.next());
		}
		db().commit();

	}

	/**
	 * 获取与某用户的聊天信息
	 */
	public ArrayList<Msg> getChatMsg(String id) {
		Query query = db().query();
		query.constrain(Msg.class);
		Constraint constr = query.descend("FromRoleRecID").constrain(id);
        Constraint constr2 = query.descend("MsgType").constrain("2");
		// Builds (to id OR from id) AND MsgType "2", so only chat messages with that partner are
		// returned, oldest first.
		query.descend("ToRoleRecID").constrain(id).or(constr).and(constr2);
		query.descend("DBSendDT").orderAscending();
		ObjectSet<Msg> ks = query.execute();
		
		if (ks != null && ks.size() > 0) {
			return new ArrayList<Msg>(ks);
		} else {
			return new ArrayList<Msg>();
		}
	}

	

	/**
	 * 根据条件删除信息
	 * 
	 */
	public void MsgDelete(Msg msg) {
		// Any exception is swallowed, including the one from next() when nothing matches, so a
		// missing message is silently ignored.
		try {
			ObjectSet result = db().queryByExample(msg);
			Msg foundObj = (Msg) result.next();
			db().delete(foundObj);
			db().commit();
		} catch (Exception e) {

		}
	}
	
	/**
	 * 根据条件删除消息
	 * 
	 */
	public void MsgDeleteById(String id) {
		// Removes every message sent to or from id, whatever its type.
		Query query = db().query();
		query.constrain(Msg.class);
		Constraint constr = query.descend("FromRoleRecID").constrain(id);
		query.descend("ToRoleRecID").constrain(id).or(constr);

		ObjectSet ks = query.execute();
		while (ks.hasNext()) {
			db().delete(ks.next());
		}
		db().commit();
		
	}
	
	/**
	 * 保存好友列表
	 * 
	 */
	public void SaveFriendList(List<MyFriends> list) {
		
		Iterator<MyFriends> it=list.iterator();
		while(it.hasNext()){
			db().store(it.next());
			
		}
		// One commit covers the whole list.
		db().commit();
		
	}
	/**
	 * 保存好友
	 * 
	 */
	public void SaveFriendList(MyFriends myfriend) {
		db().store(myfriend);
		db().commit();
		
	}
	
	/**
	 * 按recid取得好友信息
	 * 
	 */
	public MyFriends FindFriendById(String RecID) {
		MyFriends myfr = null;
		Query query = db().query();
		query.constrain(MyFriends.class);
		query.descend("RecID").constrain(RecID);
		ObjectSet<MyFriends> ks = query.execute();
		if(ks.hasNext()){
			myfr=ks.next();
		}
		return myfr;
	}
	/**
	 * 删除好友
	 * 
	 */
	public void DeleteFriend(MyFriends friend) {
		db().delete(friend);
		db().commit();

	}
	/**
	 * 当好友被删除时
	 * 
	 */
	public void DeleteFriendByRecId(MyFriends friend) {
		// Looks up the stored instance by RecID, so the argument need not be the object the
		// container loaded.
		MyFriends found =FindFriendById(friend.getRecID());
		if(found!=null){
			db().delete(found);
		}
	
		db().commit();
		
	}
	/**
	 * 更改好友
	 * 
	 */
	public void UpdateFriend(MyFriends friend) {
		// Replaces the stored copy: the old object is deleted and the given one is stored, so the
		// stored copy gets every field of the argument. If none exists, the friend is simply
		// inserted.
		MyFriends found =FindFriendById(friend.getRecID());
		if(found!=null){
			db().delete(found);
		}
		db().store(friend);
		db().commit();
		
	}
	/**
	 *更改好友列表中的该好友数据
	 * 
	 */
	public void UpdateFriendFromList(MyFriends friend) {
		// Copies only name, photo, background image and status onto the stored copy and keeps its
		// other fields; does nothing if no friend has that RecID.
		MyFriends found =FindFriendById(friend.getRecID());
		if(found!=null){
			found.setRoleName(friend.getRoleName());
			found.setPhoto(friend.getPhoto());
			found.setBgImg(friend.getBgImg());
			found.setFriendStatus(friend.getFriendStatus());
			db().set(found);
			db().commit();
		}
	}
	
	/**
	 * 读取所有好友
	 * 
	 */
	public List<MyFriends> ReadAllFriendList() {
			final List<MyFriends> list = new ArrayList<MyFriends>();
	        try{
	        // A query failure is printed and whatever was read so far is returned.
	        ObjectSet<MyFriends> result = db().queryByExample(new MyFriends());
			while (result.hasNext()) {
				MyFriends friend = result.next();
				list.add(friend);
			}
	        }catch(Exception e){
	        	System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+e);
	        }
			return list;
	}
	/**
	 * 读取好友列表
	 * 
	 */
	public List<MyFriends> ReadFriendList(boolean GuanZhuType) {
			final List<MyFriends> list = new ArrayList<MyFriends>();
	        Query query = db().query();
	 	    query.constrain(MyFriends.class);
	 	    // true selects FriendStatus "1" and false selects "2".
	 	    if(GuanZhuType==true){
	 		query.descend("FriendStatus").constrain("1");
	 	    }else{
	 		query.descend("FriendStatus").constrain("2");
	 	    }
	        
	        try{
	        ObjectSet<MyFriends> result = query.execute();
			while (result.hasNext()) {
				MyFriends friend = result.next();
				list.add(friend);
			}
	        }catch(Exception e){
	        	System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+e);
	        }
			return list;
	}

	
	/**
	 * 删除所有好友
	 */
	public void deleteAllFriendList() {
		Query query = db().query();
		query.constrain(MyFriends.class);

		ObjectSet<MyFriends> ks = query.execute();

		while(ks.hasNext()){
			db().delete(ks.next());
		}

		db().commit();
	}
	/**
	 * 更改好友列表
	 */
	public void UpdataFriendList(List<MyFriends> list) {
		// Two separate commits: if saving fails after the delete, the stored friend list is left
		// empty.
		deleteAllFriendList();
		SaveFriendList(list);
	}
	
	/**
	 * 清空已保存附件的RecID
	 */
	public void UpdataAttachment(Attachment item) {
		
		// get is the older db4o name for query-by-example; next() assumes at least one match, and
		// only the first match gets its RecID cleared before being stored and committed.
		ObjectSet result = db().get(item);
		Attachment found=(Attachment) result.next();
		found.setRecID("");
		db().set(found);
			db().commit();
	}
	
	

}
