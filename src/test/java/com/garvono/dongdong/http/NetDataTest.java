/*
 * Runs the app's network actions against the test server from ServerTest. Each action goes through
 * call and is judged by the what code and the object of the Message it returns. register asks for
 * an SMS code, reads that code from the server and registers, expecting 20 and then 0. The tests
 * build on that to log in, list and snatch nearby items, and provoke refusals, a session replaced
 * by a second login and a stopped server. They also upload a photo twice and read it back, and
 * check the clock offset kept in BAGSetting.
 */
package com.garvono.dongdong.http;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.garvono.dongdong.ServerTest;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.CommonUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetDataTest extends ServerTest {

	private Response register(String phone) {
		// A second note for the same phone gives 21 instead, as the next test shows.
		assertEquals(20, call(net -> net.runAction_SendNote(phone)).what);
		// The code is read back from the test server, so no real SMS is involved.
		Message reply = call(net -> net.runAction_Register(phone, "secret", server.smsCode(phone), "imei", "1"));
		assertEquals(0, reply.what);
		return (Response) reply.obj;
	}

	private static BDLocation at(double lat, double lon) {
		BDLocation location = new BDLocation();
		// 61 marks a usable fix here; the 62 below marks none.
		location.setLocType(61);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	@Test
	public void anAccountRegistersLogsInAndSnatchesANearItem() {
		register("13800000001");
		Response login = (Response) call(net -> net.runAction_Login("13800000001", "secret", "imei", "1")).obj;
		User user = login.getUser();
		Role role = login.getRole();

		Response2 near = (Response2) call(net -> net.runAction_NearItemList(at(31.3085, 121.5062), user, role, "", "1,3")).obj;
		List<Item> items = near.getListItems();
		// The test server is expected to hold three items near this position for the given
		// filters.
		assertEquals(3, items.size());

		String id = items.get(0).getRecID();
		Message snatched = call(net -> net.runAction_ItemSnatch(id, user, role));
		// 5 is the code for a granted snatch, and the reply must name the item that was asked for.
		assertEquals(5, snatched.what);
		assertEquals(id, ((Response2) snatched.obj).getItems().get(0).getRecID());

		// a failed position (62: no fix) goes out without coordinates
		BDLocation failed = at(31.3085, 121.5062);
		failed.setLocType(62);
		call(net -> net.runAction_NearItemList(failed, user, role, "", "1,3"));
		// The action is expected to write the position into the User it is given, so the latitude
		// reads "" after a failed fix.
		assertEquals("", user.getLat());
	}

	@Test
	public void tasksTellSuccessRefusalSignedOutAndNoServerApart() {
		Response first = register("13800000002");
		// 21 is expected for a repeated note to the phone just registered.
		assertEquals(21, call(net -> net.runAction_SendNote("13800000002")).what);
		// 17 is expected for a code the server never sent.
		assertEquals(17, call(net -> net.runAction_Register("13800000003", "x", "0000", "imei", "1")).what);
		// 1 is expected for a wrong password.
		assertEquals(1, call(net -> net.runAction_Login("13800000002", "wrong", "imei", "1")).what);
		// a refusal ("0") where the task knows no refusal is a server error, not a success
		assertEquals(2, call(net -> net.runAction_ItemDetail("999", first.getUser(), first.getRole())).what);
		assertEquals(2, call(net -> net.runAction_ViewRole(first.getUser(), first.getRole(), "999")).what);

		// a login elsewhere makes the first token answer "3"
		call(net -> net.runAction_Login("13800000002", "secret", "imei2", "1"));
		Message old = call(net -> net.runAction_ModifyRole(first.getUser(), first.getRole()));
		// The replaced token's "3" comes back as what 1, the same code a wrong password gives.
		assertEquals(1, old.what);

		server.stop();
		Message none = call(net -> net.runAction_Login("13800000002", "secret", "imei", "1"));
		// With no server answering, -1 and the text 网络异常 are expected in place of a reply.
		assertEquals(-1, none.what);
		assertEquals("网络异常", none.obj);
	}

	@Test
	public void aMultipartUploadArrivesWhole() throws Exception {
		Response account = register("13800000004");
		// Every byte value in turn over 70000 bytes, so any lost, repeated or altered byte shows
		// up in the comparison.
		byte[] bytes = new byte[70000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), bytes);

		// The same file is sent twice. The answer is JSON whose Result.Data is itself a JSON array
		// of URLs, one per file.
		String answer = HttpHelper.getInstance().uploadphoto2(
				"http://service.appserver.example/webservice/Account/Role.asmx/UploadRolePhoto",
				Arrays.asList(photo.getPath(), photo.getPath()), "{}", new com.google.gson.Gson().toJson(account.getUser()));
		String data = com.google.gson.JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("Result").get("Data").getAsString();
		String[] urls = new com.google.gson.Gson().fromJson(data, String[].class);
		assertEquals(2, urls.length);
		// The second copy is fetched back and must match byte for byte.
		byte[] back = new java.net.URL(urls[1]).openStream().readAllBytes();
		assertArrayEquals(bytes, back);
	}

	@Test
	public void aDateGoesThroughTheServerAndBack() throws Exception {
		Response account = register("13800000005");
		// The value is seeded far from the expected range, so the check below proves that the call
		// replaced it with the offset from the server's time.
		BAGSetting.MISTIME = 99999;
		call(net -> net.runAction_NearItemList(at(31.3085, 121.5062), account.getUser(), account.getRole(), "", "1,3"));
		assertTrue(Math.abs(BAGSetting.MISTIME) < 2000);
		// The year and the seconds are dropped, leaving "MM-dd HH:mm".
		assertEquals("03-08 14:05", CommonUtils.ConverToDate2("2026-03-08 14:05:09"));
	}
}
