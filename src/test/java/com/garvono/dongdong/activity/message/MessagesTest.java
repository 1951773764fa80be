/*
 * Drives the in-game mail screens against the test server. In the first test a second player sends
 * a chat message carrying an item, and the logged-in player then sees it in the inbox, opens the
 * chat, claims the item, replies with a gift and deletes the conversation. The second test lists
 * and clears the system messages that a snatch produces. Server calls made through call act as the
 * other player, while the screens are driven with clicks, row taps and waits on toasts. Each step
 * depends on the screen that the previous step left open.
 */
package com.garvono.dongdong.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.ServerTest;
import com.garvono.dongdong.activity.friend.MyFriendDetailActivity;
import com.garvono.dongdong.activity.nearitem.NearItemActivity;
import com.garvono.dongdong.data.Attachment;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.util.CommonUtils;
import com.garvono.dongdong.util.MyTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.garvono.dongdong.activity.nearitem.ItemsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends ServerTest {

	/**
	 * The other player of the running test; each test assigns it before the first server call that
	 * uses it.
	 */
	private Response sender;

	/** Waits out the main screen's refresh, as a player on the tab would, until the dot lights. */
	private static void refreshed(NearItemActivity near) {
		// Advances the main looper's clock by forty seconds so the screen's timed work gets to
		// run; waitFor then polls until the unread dot turns visible.
		ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
		waitFor(() -> near.findViewById(R.id.outunread).getVisibility() == View.VISIBLE);
	}

	private static View row(AdapterView<?> list, int position) {
		// Builds a fresh row from the adapter instead of reading an on-screen child, so the row
		// exists even before layout; clicks on its views reach whatever listeners the adapter
		// attached while building it.
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	private MessageActivity messages(Activity tab) {
		// button4 is the tab that opens the message screen; the started MessageActivity is
		// returned for the following steps.
		click(tab, R.id.button4);
		return next(tab, MessageActivity.class);
	}

	@Test
	public void aGiftMessageIsReceivedReadAnsweredAndDeleted() throws Exception {
		NearItemActivity near = next(loginNewPlayer("13500000001", "阿乙"), NearItemActivity.class);
		String me = ((Role) MyTool.read(near, "Role")).getRecID();
		sender = otherPlayer("13500000002", "阿甲", "1");
		// The sender snatches item 101 through the server so that it owns something to attach; the
		// first returned item supplies the attachment's id, rule name and first image.
		Item gift = ((Response2) call(net -> net.runAction_ItemSnatch("101", sender.getUser(), sender.getRole())).obj).getItems().get(0);
		Msg msg = new Msg();
		msg.setMsgType("2");
		msg.setContent("送你一杯咖啡");
		msg.setFromRoleRecID(sender.getRole().getRecID());
		msg.setToRoleRecID(me);
		msg.setSendDT(CommonUtils.getData());
		Attachment attachment = new Attachment();
		attachment.setRecID(gift.getRecID());
		attachment.setRuleName(gift.getRuleName());
		attachment.setUrl(gift.getImg().get(0));
		msg.setAttachments(new Attachment[] { attachment });
		// The chat call must return a what of 0, and the inbox check below then expects exactly
		// this one conversation.
		assertEquals(0, call(net -> net.runAction_chat(msg, sender.getUser())).what);

		refreshed(near);
		MessageActivity inbox = messages(near);
		AdapterView<?> conversations = inbox.findViewById(R.id.message_list);
		assertEquals(1, conversations.getAdapter().getCount());
		assertEquals("送你一杯咖啡", ((Msg) conversations.getAdapter().getItem(0)).getContent());

		// Clicking the content area of the first conversation opens ChatActivity; the head image
		// in the chat's first row then opens the sender's profile, which is checked by its title.
		row(conversations, 0).findViewById(R.id.ll_content).performClick();
		ChatActivity chat = next(inbox, ChatActivity.class);
		row(chat.findViewById(R.id.chatforsend), 0).findViewById(R.id.chat_head_img).performClick();
		MyFriendDetailActivity profile = next(chat, MyFriendDetailActivity.class);
		assertEquals("阿甲", ((TextView) profile.findViewById(R.id.title)).getText().toString());
		// The gift grid lives inside the chat row, so the row is built again here, because row
		// keeps nothing between calls; tapping the gift's image claims it.
		AdapterView<?> gifts = row(chat.findViewById(R.id.chatforsend), 0).findViewById(R.id.chatgridview);
		row(gifts, 0).findViewById(R.id.fav_item_img).performClick();
		waitFor(() -> "接收成功".equals(toast()));
		// After the claim, the chat screen's stored Items list starts with item 101, the same item
		// the sender snatched.
		assertEquals("101", ((List<Item>) MyTool.read(chat, "Items")).get(0).getRecID());

		click(chat, R.id.button1);
		SendMsgActivity reply = next(chat, SendMsgActivity.class);
		tapRow((AdapterView<?>) reply.findViewById(R.id.giftgridview), 0);
		SelectGiftListActivity select = next(reply, SelectGiftListActivity.class);
		tapRow((AdapterView<?>) select.findViewById(R.id.gridview), 0);
		click(select, R.id.sendgift);
		// returnResult hands the gift screen's result back to the reply screen, so the chosen gift
		// is attached before the text is typed and sent.
		returnResult(select, reply);
		type(reply, R.id.chatinput, "谢谢，回送给你");
		click(reply, R.id.choose);
		waitFor(() -> "发送成功".equals(toast()));
		// Viewing this role as the sender shows that the reply reached the server: its first
		// message holds the typed text and carries item 101 back.
		Response2 back = (Response2) call(net -> net.runAction_ViewRole(sender.getUser(), sender.getRole(), me)).obj;
		assertEquals("谢谢，回送给你", back.getMsgs().get(0).getContent());
		assertEquals("101", back.getMsgs().get(0).getAttachments()[0].getRecID());

		click(chat, R.id.back);
		// The inbox is resumed once the chat closes, and by then the unread dot must be hidden.
		resume(inbox);
		assertEquals(View.GONE, inbox.findViewById(R.id.outunread).getVisibility());
		// button2 on a conversation row deletes that conversation, which leaves the adapter empty.
		row(conversations, 0).findViewById(R.id.button2).performClick();
		assertEquals(0, conversations.getAdapter().getCount());
	}

	@Test
	public void systemMessagesAreListedAndCleared() {
		NearItemActivity near = next(loginNewPlayer("13500000003", "阿丙"), NearItemActivity.class);
		Role mine = (Role) MyTool.read(near, "Role");
		// The new player snatches 103 first, then the second player snatches the same item; that
		// second snatch is what the system message below reports.
		call(net -> net.runAction_ItemSnatch("103", MyTool.readuser(near), mine));
		sender = otherPlayer("13500000004", "阿甲", "1");
		call(net -> net.runAction_ItemSnatch("103", sender.getUser(), sender.getRole()));

		refreshed(near);
		MessageActivity inbox = messages(near);
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.message_sys_point).getVisibility());
		click(inbox, R.id.layout_sysmsg);
		SysMsgActivity system = next(inbox, SysMsgActivity.class);
		AdapterView<?> list = system.findViewById(R.id.sys_msg_list);
		// The first system message must mention that the item was taken by the second player.
		assertTrue(((Msg) list.getAdapter().getItem(0)).getContent().contains("被阿甲抢走了"));

		click(system, R.id.choose);
		// Clearing asks for confirmation; the positive button starts the clear, and idleMainLooper
		// lets its posted work finish before the list is counted.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
	}
}
