/*
 * HTTP server on a free loopback port, built on the JDK's com.sun.net.httpserver. Tests fill files
 * with path-to-body entries; the single root handler answers each request from that map by URI
 * path and logs the full URI, query included, in asked. close() stops it at once. until() drives
 * the Robolectric main looper while waiting for background work to show its result.
 */
package com.minetro.tools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 of the test's own files (404 for the rest), logging the paths asked. */
public final class LocalServer implements AutoCloseable {
	/**
	 * Concurrent collections, because the server's handler thread reads and writes them while the
	 * test thread does too.
	 */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final List<String> asked = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port; port() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			byte[] body = files.get(ex.getRequestURI().getPath());
			// A length of -1 means no response body, which is what a 404 sends.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
	}

	public void put(String path, String body) {
		files.put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds (background work posts to it); 15 s at most. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle, so results that background work posts to
			// the looper count; on timeout an AssertionError fails the test.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
