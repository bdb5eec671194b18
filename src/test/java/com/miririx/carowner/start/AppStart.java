package com.miririx.carowner.start;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start of the program (README: mvn -q -B test-compile exec:java): points the JVM's proxy setting at a free
 * loopback port, where LaunchScreen starts the backend stand-in, then runs LaunchScreen (Robolectric, the host)
 * through JUnitCore. -Dlaunch.screenshot=FILE.png also saves a picture of the screen. Ends with System.exit, as
 * Robolectric's main thread is no daemon: the exit code tells whether the start worked.
 */
public final class AppStart {
	private AppStart() {
	}

	public static void main(String[] args) throws IOException {
		if (System.getProperty("http.proxyPort") == null) {
			int port;
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				port = free.getLocalPort();
			}
			for (String scheme : new String[] {"http", "https"}) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", String.valueOf(port));
			}
			System.setProperty("http.nonProxyHosts", "");
		}
		String png = System.getProperty("launch.screenshot");
		if (png != null && !png.isEmpty() && System.getProperty("robolectric.graphicsMode") == null) {
			System.setProperty("robolectric.graphicsMode", "NATIVE");
		}
		Result result = new JUnitCore().run(LaunchScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTestHeader());
			System.err.println(failure.getTrace());
		}
		System.out.println("[start] " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
