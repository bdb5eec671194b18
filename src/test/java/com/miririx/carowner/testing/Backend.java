package com.miririx.carowner.testing;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miririx.carowner.CApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientStatus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.State;

/**
 * The tests' access to the backend stand-in (stubs/server/standin): start it on the JVM's proxy port, reach its
 * state, sign up a fresh carrier through its endpoints, and wait for the app's background work.
 */
public final class Backend {
	/** System property holding the running server, whichever class loader started it. */
	private static final String RUNNING = "standin.running";
	private static StandIn server;

	/** A carrier account signed up through the endpoints; token is the session key its sign-up returned. */
	public static final class Account {
		public final String mobile;
		public final String password;
		public final String device;
		public final String token;
		public final int userId;

		Account(String mobile, String password, String device, String token, int userId) {
			this.mobile = mobile;
			this.password = password;
			this.device = device;
			this.token = token;
			this.userId = userId;
		}
	}

	private Backend() {
	}

	/**
	 * Starts the stand-in on Integer.getInteger("http.proxyPort") unless it runs already. Robolectric loads test
	 * classes again in each sandbox: a server started from another class loader is closed and this one takes the port
	 * (with a fresh state), so state() is always the running server's.
	 */
	public static synchronized StandIn start() {
		Object running = System.getProperties().get(RUNNING);
		if (server != null && running == server) {
			return server;
		}
		Integer port = Integer.getInteger("http.proxyPort");
		for (String scheme : new String[] {"http", "https"}) {
			// no request may leave 127.0.0.1: refuse to run without the proxy set by the pom
			List<Proxy> proxies = ProxySelector.getDefault().select(URI.create(scheme + "://203.0.113.10/"));
			InetSocketAddress proxy = (InetSocketAddress) proxies.get(0).address();
			if (port == null || proxy == null || !"127.0.0.1".equals(proxy.getHostString()) || proxy.getPort() != port) {
				throw new IllegalStateException("the " + scheme + " proxy is not 127.0.0.1:" + port + ": " + proxies);
			}
		}
		try {
			if (running instanceof AutoCloseable) {
				((AutoCloseable) running).close();
			}
			server = new StandIn(State.fromSeed(), port);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.getProperties().put(RUNNING, server);
		return server;
	}

	public static State state() {
		return start().state;
	}

	/** Signs up a carrier with a fresh mobile (SMS code, then sign-up), as the registration screen does. */
	public static Account signUp() {
		State state = state();
		String mobile;
		do {
			mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
		} while (state.userByMobile(mobile) != null);
		String password = "pw" + mobile.substring(7);
		String device = "device-" + mobile;
		get("http://203.0.113.10/bearer/user/signupsms.ashx?mobile=" + mobile);
		String code;
		synchronized (state) {
			code = state.smsCode(mobile);
		}
		JsonObject reply = get("http://203.0.113.10/bearer/user/signup.ashx?device=" + device + "&mobile=" + mobile
				+ "&verifycode=" + code + "&password=" + State.md5(mobile + password) + "&invitation=");
		if (reply.get("Result").getAsInt() != 0) {
			throw new IllegalStateException("sign-up refused: " + reply);
		}
		synchronized (state) {
			return new Account(mobile, password, device, reply.get("Key").getAsString(), state.userByMobile(mobile).id);
		}
	}

	/** A fresh carrier whose session the app holds, as LoginActivity and LoadingActivity leave it after signing in. */
	public static Account signedIn() {
		Account account = signUp();
		Context app = RuntimeEnvironment.getApplication();
		Shipper shipper = new Shipper();
		shipper.setPhoneNum(account.mobile);
		shipper.setDeviceId(account.device);
		shipper.setUserId(account.userId);
		synchronized (state()) {
			shipper.setStatus(state().userByMobile(account.mobile).status);
		}
		shipper.setToken(account.token);
		new DbCache(app).save(shipper);
		app.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().putString("Token", account.token).commit();
		AppStatus.setDeviceId(account.device);
		CApplication.setDeviceId(account.device);
		ClientStatus.setToken(account.token);
		CApplication.setToken(account.token);
		return account;
	}

	/** Runs the main looper's due tasks until done holds (background threads post their results there). */
	public static void idleUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not done within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the steps while the network is down: the proxy every request goes through is a closed port. */
	public static void offline(Runnable steps) {
		String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1");
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", http);
			System.setProperty("https.proxyPort", https);
		}
	}

	/** A GET through the proxy, as the app sends it; the reply's JSON. */
	private static JsonObject get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new IllegalStateException(url, e);
		}
	}
}
