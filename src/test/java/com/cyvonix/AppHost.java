package com.cyvonix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyvonix.activity.LoginActivity;
import com.cyvonix.activity.MainActivity;
import com.cyvonix.activity.SplashActivity;
import com.cyvonix.service.GetDataService;
import com.cyvonix.stub.MallServer;
import com.cyvonix.utils.HttpUtils;
import com.cyvonix.utils.PublicStatic;
import com.cyvonix.utils.TempDatas;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Plays the host's part for the tests and the start example: server, location, starts, waits. */
public final class AppHost {
	static MallServer server;
	static int members;
	/** Requests whose path holds a key go to that port, not to the stub server; each test class goes online() after a test. */
	public static final Map<String, Integer> routes = new ConcurrentHashMap<>();

	/** Starts the stub server once, points the proxy at it and puts the app's statics back to their start. */
	public static void prepare() throws Exception {
		if (server == null) {
			server = MallServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		for (Field f : TempDatas.class.getDeclaredFields()) {
			// shopId goes straight back to -1: a notice thread left by an earlier test would ask for shop 0.
			if (Modifier.isStatic(f.getModifiers()) && !f.getName().equals("shopId")) {
				Object zero = f.getType() == boolean.class ? (Object) false : f.getType() == int.class ? (Object) 0
						: f.getType() == double.class ? (Object) 0.0 : null;
				f.set(null, zero);
			}
		}
		TempDatas.nowFragment = 1;
		TempDatas.shopId = -1;
		TempDatas.sjfllist = new ArrayList<>();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Requests reach the stub server again. */
	public static void online() {
		routes.clear();
	}

	/** Requests fail to connect, as with no network. */
	public static void offline() throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			route("", closed.getLocalPort());
		}
	}

	/** Requests reach a server that answers every one with this body ("" for an empty reply). */
	public static void answerAll(String body) throws IOException {
		detour("", exchange -> {
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
	}

	/** Sends the requests whose path holds part to a server of their own, which answers with handler. */
	public static void detour(String part, HttpHandler handler) throws IOException {
		HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		own.createContext("/", handler);
		own.start();
		route(part, own.getAddress().getPort());
	}

	/** Sends the requests whose path holds part to this port. */
	static void route(String part, int port) {
		routes.put(part, port);
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				int port = server.port();
				for (Map.Entry<String, Integer> route : routes.entrySet()) {
					port = uri.getPath().contains(route.getKey()) ? route.getValue() : port;
				}
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/** A reply with an empty body. */
	public static void empty(HttpExchange ex) throws IOException {
		ex.sendResponseHeaders(200, -1);
		ex.close();
	}

	/** Runs the main looper until the condition holds (background threads are real). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(20);
		}
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs what the app asked to start (the host's part). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** From the launcher: splash, the data service, then MainActivity once the home data is there. */
	public static MainActivity startApp() throws Exception {
		prepare();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(GetDataService.class, service).create().startCommand(0, 1);
		waitFor(() -> TempDatas.isHomeHaveData && TempDatas.isClassifyHaveData);
		idle(3000);
		MainActivity main = launch(nextStarted());
		idle(100);
		return main;
	}

	public static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
		idle(10);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A new member on the server, registered through the app's own HTTP client. */
	public static String newMember() {
		String phone = "1380000" + String.format("%04d", ++members);
		new HttpUtils().myPost(PublicStatic.RegisteRequestUrl,
				"{\"shopId\":" + TempDatas.shopId + ",\"username\":\"" + phone + "\",\"password\":\"pw123\"}");
		return phone;
	}

	/** Logs a new member in through the login screen; returns the phone. */
	public static String login() throws Exception {
		String phone = newMember();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edittext_number, phone);
		type(login, R.id.login_edittext_password, "pw123");
		click(login, R.id.login_button_login);
		waitFor(() -> TempDatas.isLogin);
		return phone;
	}
}
