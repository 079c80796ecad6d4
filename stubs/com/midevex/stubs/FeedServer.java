package com.midevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app-feed server: serves each file under stubs/feed/ on loopback at its own path
 * (the feed /apps.xml, its icons /icons/<name>.png); every other path is 404. No part of the app:
 * the start and the tests run it.
 */
public class FeedServer {
	public static final Path ROOT = Paths.get("stubs/feed").toAbsolutePath();

	/** Starts serving on the given loopback port (0 picks a free one) and returns the server. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
				byte[] body = file.startsWith(ROOT) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
				exchange.getResponseHeaders().set("Content-Type",
						file.toString().endsWith(".png") ? "image/png" : "text/xml");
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
