/*
 * Tests accounts: registering through the login and register screens, creating a role, the login
 * input checks, the exit dialog, and the agreement and web pages. register and signUp walk the
 * whole sign-up path against the test GameServer, reading the SMS code from it. signUp is public
 * and static so that other tests can create players the same way. Each screen is taken from the
 * screen that started it, so the helpers wait until a start has been recorded before taking the
 * next screen.
 */
package com.garvono.dongdong.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.ServerTest;
import com.garvono.dongdong.activity.MainActivity;
import com.garvono.dongdong.activity.bagitem.bagitemActivity;
import com.garvono.dongdong.activity.myinformation.ChoisePhotoActivity;
import com.garvono.dongdong.activity.myinformation.MyInformationActivity;
import com.garvono.dongdong.activity.myinformation.MyInformationTest;
import com.garvono.dongdong.activity.myinformation.TongYongActivity;
import com.garvono.dongdong.activity.myinformation.YiJianFanKuiActivity;
import com.garvono.dongdong.activity.nearitem.NearItemActivity;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.util.MyTool;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import static com.garvono.dongdong.activity.nearitem.ItemsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTest {

	/** Registers a phone from the login screen; returns the screen that creates its role. */
	private static Register2Activity register(GameServer server, String phone) {
		// Registration starts from a newly built login screen, where button2 leads to the register
		// form.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.button2);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.phoneedt, phone);
		click(register, R.id.yzm_btn);
		// The code is read from the test server for this phone only after the send succeeds, so it
		// matches the code the server expects.
		waitFor(() -> "发送成功".equals(toast()));
		type(register, R.id.verifycodeedt, server.smsCode(phone));
		type(register, R.id.passwordedt, "secret");
		click(register, R.id.rnext);
		// Registration finishes after a server reply, so the test polls until the register screen
		// has started another screen before taking Register2Activity.
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		return next(register, Register2Activity.class);
	}

	/** Registers a phone from the login screen and creates its role; returns the main screen. */
	public static MainActivity signUp(GameServer server, String phone, String nickname) {
		// Typing a nickname and pressing rnext creates the role; the test again polls for a
		// started screen before taking MainActivity.
		Register2Activity role = register(server, phone);
		type(role, R.id.nickname, nickname);
		click(role, R.id.rnext);
		waitFor(() -> shadowOf(role).peekNextStartedActivity() != null);
		return next(role, MainActivity.class);
	}

	@Test
	public void aNewPlayerRegistersCreatesARoleAndReachesTheMainScreen() {
		MainActivity main = signUp(server, "13900000001", "阿东");
		// The main screen's stored Role carries the chosen nickname, and on its first tab, the
		// near screen, button1 is selected.
		assertEquals("阿东", ((Role) MyTool.read(main, "Role")).getRoleName());
		NearItemActivity near = next(main, NearItemActivity.class);
		assertTrue(near.findViewById(R.id.button1).isSelected());
	}

	@Test
	public void theNewRolesHeadIsChosenFromTheGallery() throws Exception {
		// One gallery photo is enough for the picker; picking it from the role-creation screen
		// must lead to the crop screen.
		MyInformationTest.cameraPhotos(1);
		Register2Activity role = register(server, "13900000005");
		click(role, R.id.uphead);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.choose_from_location).performClick();
		ChoisePhotoActivity pick = next(role, ChoisePhotoActivity.class);
		tapRow((AdapterView<?>) pick.findViewById(R.id.gridview), 0);
		returnResult(pick, role);
		next(role, UserUpdateImageActivity.class);
	}

	@Test
	public void loginRefusesEmptyOrBadInputAndAWrongPassword() {
		signUp(server, "17900000002", "阿西");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each press checks one input rule, in order: empty phone, a malformed phone such as
		// 12345, then an empty password. Only the press with a wrong password reaches the server,
		// hence the wait.
		click(login, R.id.button1);
		assertEquals("手机号不能为空", toast());
		type(login, R.id.phoneedt, "12345");
		click(login, R.id.button1);
		assertEquals("请输入正确手机格式", toast());
		type(login, R.id.phoneedt, "17900000002");
		click(login, R.id.button1);
		assertEquals("密码不能为空", toast());
		type(login, R.id.passwordedt, "wrong");
		click(login, R.id.button1);
		waitFor(() -> "账号不存在或密码错误，请再蒙一次".equals(toast()));

		// a device with no device id and no Wi-Fi address still logs in
		WifiInfo noAddress = ShadowWifiInfo.newInstance();
		// A WifiInfo with a null MAC address is installed on the Wi-Fi manager before the retry
		// with the correct password.
		shadowOf(noAddress).setMacAddress(null);
		shadowOf((WifiManager) login.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noAddress);
		type(login, R.id.passwordedt, "secret");
		click(login, R.id.button1);
		waitFor(() -> "登陆成功".equals(toast()));
		next(login, MainActivity.class);
	}

	@Test
	public void theTabsSwitchAndBackAsksBeforeLeaving() {
		NearItemActivity near = next(signUp(server, "13900000003", "阿南"), NearItemActivity.class);
		click(near, R.id.button2);
		bagitemActivity bag = next(near, bagitemActivity.class);
		assertTrue(bag.findViewById(R.id.button2).isSelected());

		// Back on the bag tab asks for confirmation; accepting and then running the looper
		// finishes both the bag and the near screen.
		bag.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定退出东东抢？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowLooperIdle();
		assertTrue(bag.isFinishing() && near.isFinishing());
	}

	@Test
	public void theAgreementAndTheWebPagesShowTheirContent() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// button3 opens the forgotten-password web page, and the test checks the address its
		// WebView loaded last.
		click(login, R.id.button3);
		ForgetPWD forget = next(login, ForgetPWD.class);
		assertEquals("http://manager.app.example/UserForgetPassword/RetrievePassword",
				shadowOf((WebView) forget.findViewById(R.id.webview01)).getLastLoadedUrl());
		click(login, R.id.button2);
		RegisterActivity register = next(login, RegisterActivity.class);
		// textView1 on the register form opens the agreement, whose text must start with its
		// heading.
		click(register, R.id.textView1);
		UserAgreementActivity agreement = next(register, UserAgreementActivity.class);
		assertTrue(((TextView) agreement.findViewById(R.id.useragreementtext)).getText().toString().startsWith("用户协议"));

		NearItemActivity near = next(signUp(server, "13900000004", "阿北"), NearItemActivity.class);
		click(near, R.id.button5);
		MyInformationActivity me = next(near, MyInformationActivity.class);
		click(me, R.id.back);
		TongYongActivity settings = next(me, TongYongActivity.class);
		// The feedback page is reached through the settings screen, and its address must end with
		// the signed-up phone.
		click(settings, R.id.yijianfankui);
		YiJianFanKuiActivity feedback = next(settings, YiJianFanKuiActivity.class);
		assertEquals("http://manager.playground.example/FeedBack/Index/13900000004",
				shadowOf((WebView) feedback.findViewById(R.id.webview01)).getLastLoadedUrl());
	}

	private static void shadowLooperIdle() {
		// Runs every task already due on the main looper, so the dialog's click has been fully
		// handled before the screens are checked.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
