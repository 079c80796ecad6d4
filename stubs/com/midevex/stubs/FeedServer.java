package com.midevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app-feed server: serves the feed file stubs/feed/apps.xml on loopback at any
 * path ending in apps.xml; every other path is 404. No part of the app: the start and the tests
 * run it.
 */
public class FeedServer {
	public static final File FEED = new File("stubs/feed/apps.xml");

	/** Starts serving on the given loopback port (0 picks a free one) and returns the server. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = exchange.getRequestURI().getPath().endsWith("apps.xml")
						? Files.readAllBytes(FEED.toPath()) : null;
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					OutputStream out = exchange.getResponseBody();
					out.write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
