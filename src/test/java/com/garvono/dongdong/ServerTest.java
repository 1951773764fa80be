/*
 * Base for app tests that talk to a GameServer started inside this JVM for each test. startServer
 * points the JVM's HTTP proxy at that server, and stopServer shuts it down. The static helpers
 * drive Robolectric screens: next opens the activity that the last one started and records its
 * controller and intent, which resume, close and returnResult later look up. call and waitFor
 * connect the app's background requests to the test by running the main looper until a result
 * arrives.
 */
package com.garvono.dongdong;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.androidquery.util.AQUtility;
import com.baidu.location.BDLocation;
import com.garvono.dongdong.activity.MainActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.db.DBHelper;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A test against the game server's stand-in, started in this JVM; the app reaches it as its proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/**
	 * Both maps are keyed by activities opened through next, so resume, close and returnResult
	 * work only for those.
	 */
	private static final Map<Activity, Intent> STARTED = new HashMap<Activity, Intent>();
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		// The permissions and a last known position are in place before any screen starts, so
		// screens that read the phone state or the location find both.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		placeDevice(31.3085, 121.5062);
		// Reset at the start of each test, so every test begins with the same exclude setting.
		BAGSetting.ArrItemsExclude = "";
		AQUtility.setCacheDir(null); // AQuery keeps the cache folder of the first test's app otherwise
		server = new GameServer();
		// Port 0 lets the system pick a free port, which port() reads back for the proxy setting.
		server.start(0);
		// HTTP clients that follow these JVM properties send requests for any host name, such as
		// the upload URL in the tests, to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.keepAlive", "false"); // no connection kept to an earlier test's server
	}

	@After
	public void stopServer() {
		server.stop();
		new DBHelper(RuntimeEnvironment.getApplication()).close();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is checked only after a failed check, so a condition that holds on the last
		// pass still passes. Each pass idles the main looper to deliver posted messages, then
		// sleeps 10ms so background threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts one NetData action and returns the first message its task sends back. */
	public static Message call(Consumer<NetData> action) {
		final List<Message> messages = new ArrayList<Message>();
		// The handler runs on the main looper, which waitFor drives from the test thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a Message once handleMessage returns, so the test keeps a
				// copy rather than msg itself.
				Message copy = new Message();
				copy.copyFrom(msg);
				messages.add(copy);
			}
		};
		action.accept(new NetData(handler));
		waitFor(() -> !messages.isEmpty());
		// Only the first message is returned. Any later ones from the same task are collected but
		// not read.
		return messages.get(0);
	}

	/** Opens the screen the activity started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen is opened
		// once. peekNextStartedActivity, used elsewhere for waiting, leaves the intent in place.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the intent the app sent, so its extras reach
		// the new screen.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		STARTED.put(controller.get(), intent);
		return controller.get();
	}

	public static void click(Activity activity, int id) {
		// Toasts are cleared first, so toast() afterwards sees only those shown from this click
		// on. Idling then runs the work the click posted.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Sets the text directly, without key events or focus changes.
	 */
	public static void type(Activity activity, int id, String text) {
		((android.widget.TextView) activity.findViewById(id)).setText(text);
	}

	public static String toast() {
		// Gives null when no toast has appeared since the last reset, which the callers that wait
		// on toast() != null rely on.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Puts the device's last known position there. */
	public static void placeDevice(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** A new account with a role, registered on the server, then logged in from the login screen. */
	public MainActivity loginNewPlayer(String phone, String nickname) {
		// SendNote runs before Register, and the code Register sends comes from server.smsCode for
		// the same phone.
		call(net -> net.runAction_SendNote(phone));
		// Register's answer carries the new account's User and Role. The Role is renamed and then
		// created under that User.
		Response account = (Response) call(net -> net.runAction_Register(phone, "secret", server.smsCode(phone), "imei", "1")).obj;
		Role role = account.getRole();
		role.setRoleName(nickname);
		call(net -> net.runAction_CreateRole(account.getUser(), role));
		// The login goes through the login screen with the same password. waitFor ends once that
		// screen starts another, and next requires that one to be MainActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phoneedt, phone);
		type(login, R.id.passwordedt, "secret");
		click(login, R.id.button1);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	/** Comes back to the screen, as after leaving the one opened from it. */
	public static void resume(Activity activity) {
		// Runs the screen's onPause and onResume again, so whatever it does on resume, such as
		// reloading, happens as it would on coming back.
		CONTROLLERS.get(activity).pause().resume();
		ShadowLooper.idleMainLooper();
	}

	/** Leaves the screen for good, as the system would after finish. */
	public static void close(Activity activity) {
		CONTROLLERS.get(activity).pause().stop().destroy();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	public static void returnResult(Activity child, Activity parent) {
		// The intent that next stored is the one the parent sent, and Robolectric matches it to
		// the parent's pending request to deliver the child's result code and data.
		shadowOf(parent).receiveResult(STARTED.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Another player, signed up through the app's server calls and placed near the device. */
	public Response otherPlayer(String phone, String name, String gender) {
		call(net -> net.runAction_SendNote(phone));
		Response account = (Response) call(net -> net.runAction_Register(phone, "secret", server.smsCode(phone), "imei", "1")).obj;
		Role role = account.getRole();
		role.setRoleName(name);
		role.setGender(gender);
		call(net -> net.runAction_CreateRole(account.getUser(), role));
		// Reports the account from a point 0.0001 degrees north and east of the device's default
		// position set in startServer. 61 and "1,3" are passed as they stand.
		BDLocation here = new BDLocation();
		here.setLocType(61);
		here.setLatitude(31.3086);
		here.setLongitude(121.5063);
		call(net -> net.runAction_NearItemList(here, account.getUser(), role, "", "1,3"));
		return account;
	}
}
