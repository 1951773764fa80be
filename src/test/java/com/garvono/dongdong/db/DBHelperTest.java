/*
 * Exercises DBHelper in a Robolectric application context, with the current role set to "7", the
 * store emptied before each test and the helper closed after it. Messages come from msg, always
 * with an empty attachment array, and friends come from friend, whose name is derived from the id.
 * The tests then save, read, mark read, delete, back up and restore through DBHelper. They check
 * the counts, the order and the contents of what it returns.
 */
package com.garvono.dongdong.db;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garvono.dongdong.data.Attachment;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.util.BAGSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private DBHelper db;

	@Before
	public void open() {
		// Every message below is sent to or from "7", matching this value.
		BAGSetting.ROLEID = "7";
		Context context = RuntimeEnvironment.getApplication();
		db = new DBHelper(context);
		// Starting from an empty store keeps rows from an earlier test out of the counts.
		db.deleteDatabase();
	}

	@After
	public void close() {
		db.close();
	}

	private static Msg msg(String type, String from, String to, String content, String sendDT) throws Exception {
		Msg msg = new Msg();
		msg.setMsgType(type);
		msg.setFromRoleRecID(from);
		msg.setToRoleRecID(to);
		msg.setContent(content);
		msg.setSendDT(sendDT);
		// An empty array rather than null, so every saved message carries a non-null attachment
		// list.
		msg.setAttachments(new Attachment[0]);
		return msg;
	}

	private static MyFriends friend(String id, String status) {
		MyFriends friend = new MyFriends();
		friend.setRecID(id);
		friend.setFriendStatus(status);
		// For example, id "2" gets "name2", which the rename test later overwrites.
		friend.setRoleName("name" + id);
		return friend;
	}

	@Test
	public void conversationsReadInOrderLatestFirstAndMarkedRead() throws Exception {
		// Type "2" is a chat message, as the assertions read it. The conversation with 8 holds one
		// incoming message and one outgoing message that is saved as already read. 9 has one
		// message. The type "1" message from "0" is kept apart as a system message.
		db.saveMsg(msg("2", "8", "7", "hello", "2026-01-01 10:00:00"));
		db.savehasReadMsg(msg("2", "7", "8", "hi", "2026-01-01 10:01:00"));
		db.saveMsg(msg("2", "9", "7", "other", "2026-01-01 09:00:00"));
		db.saveMsg(msg("1", "0", "7", "system", "2026-01-01 11:00:00"));

		// The conversation comes back oldest first: hello (10:00) before hi (10:01). getChatMsg is
		// expected to hold the same two messages.
		ArrayList<Msg> chat = db.getFriendMsg("8");
		assertEquals("hello", chat.get(0).getContent());
		assertEquals("hi", chat.get(1).getContent());
		assertEquals(2, db.getChatMsg("8").size());

		List<String> latest = new ArrayList<String>();
		// One latest message per friend is expected: hi is newer than hello for 8, other stands
		// alone for 9, and the system message is not among them.
		for (Msg m : db.getAllFriendFirstMsg()) {
			latest.add(m.getContent());
		}
		assertEquals(2, latest.size());
		assertTrue(latest.contains("hi") && latest.contains("other"));

		// The unread chat messages and the system message make this true. Marking both
		// conversations and the system list as read must make it false.
		assertTrue(db.searchallunreadMsg());
		db.updataFriendMsg(db.getFriendMsg("8"));
		db.updataFriendMsg(db.getFriendMsg("9"));
		db.updataSysMsg(db.getSysMsg());
		assertFalse(db.searchallunreadMsg());

		// Deleting by the friend id removes both directions of the conversation with 8 and leaves
		// 9's message.
		db.MsgDeleteById("8");
		assertEquals(0, db.getFriendMsg("8").size());
		assertEquals(1, db.getFriendMsg("9").size());
	}

	@Test
	public void systemMessagesAreKeptNewestFirstAndCleared() throws Exception {
		db.saveMsg(msg("1", "0", "7", "old", "2026-01-01 10:00:00"));
		db.saveMsg(msg("1", "0", "7", "new", "2026-01-02 10:00:00"));
		db.saveMsg(msg("3", "0", "7", "followed", "2026-01-03 10:00:00"));
		db.saveMsg(msg("2", "8", "7", "chat", "2026-01-03 10:00:00"));
		// Of the two type "1" messages, the newer, "new", must come first. The type "3" message is
		// not expected at the head, though its date is later still.
		assertEquals("new", db.getSysMsg().get(0).getContent());
		assertTrue(db.searchSysMsg());

		db.DeleteAllSysMsg();
		assertEquals(0, db.getSysMsg().size());
		assertFalse(db.searchSysMsg());
		// Clearing the system messages also removes the type "3" one, so only the chat message
		// remains.
		assertEquals(1, db.getAllMsg().size());
	}

	@Test
	public void friendsAreFilteredUpdatedAndDeleted() {
		List<MyFriends> list = new ArrayList<MyFriends>();
		// Status "1" and status "2" split the list: ReadFriendList(true) expects the one friend
		// with "1", and false expects the two with "2".
		list.add(friend("1", "1"));
		list.add(friend("2", "2"));
		list.add(friend("3", "2"));
		db.UpdataFriendList(list);
		assertEquals(1, db.ReadFriendList(true).size());
		assertEquals(2, db.ReadFriendList(false).size());

		MyFriends renamed = friend("2", "1");
		renamed.setRoleName("renamed");
		// The update finds friend 2 by id and changes both its name and its status to "1", which
		// moves it into the true list (now 2).
		db.UpdateFriendFromList(renamed);
		assertEquals("renamed", db.FindFriendById("2").getRoleName());
		assertEquals(2, db.ReadFriendList(true).size());

		// The friend is found by id alone; its status is null here.
		db.DeleteFriendByRecId(friend("3", null));
		assertEquals(2, db.ReadAllFriendList().size());
	}

	@Test
	public void committedDataOutlivesCloseBackupAndRestore() throws Exception {
		Msg gift = msg("2", "8", "7", "gift", "2026-01-01 10:00:00");
		Attachment attachment = new Attachment();
		attachment.setRecID("101");
		attachment.setRuleName("coffee");
		gift.setAttachments(new Attachment[] { attachment });
		db.saveMsg(gift);
		db.SaveFriendList(friend("1", "1"));

		db.UpdataAttachment(db.getFriendMsg("8").get(0).getAttachments()[0]);

		// Reading after close is expected to still work and to show the attachment update as
		// saved: RecID reads empty instead of "101".
		db.close();
		assertEquals("", db.getFriendMsg("8").get(0).getAttachments()[0].getRecID());

		File backup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup.db");
		// backup takes the committed state. After the message is deleted, restore must bring back
		// both the message and the friend.
		db.backup(backup.getPath());
		db.MsgDeleteById("8");
		assertEquals(0, db.getAllMsg().size());
		db.restore(backup.getPath());
		assertEquals("gift", db.getAllMsg().get(0).getContent());
		assertEquals(1, db.ReadAllFriendList().size());
	}
}
