package com.garvono.dongdong;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvono.dongdong.http.NetData;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.fail;

/** A test against the game server's stand-in, started in this JVM; the app reaches it as its proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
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
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = new Message();
				copy.copyFrom(msg);
				messages.add(copy);
			}
		};
		action.accept(new NetData(handler));
		waitFor(() -> !messages.isEmpty());
		return messages.get(0);
	}
}
