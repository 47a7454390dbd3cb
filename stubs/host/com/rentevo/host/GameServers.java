/*
 * Stand-in for the game's servers, which can't be had here: one small HTTP server on loopback that the
 * code's own addresses reach through the JVM's http.proxyHost and http.proxyPort settings, which start()
 * sets. It serves the integrity-check list of stubs/cih-list.txt (getTime.php: when the list last changed;
 * getXml.php: the list as <item> elements and <jhs>, the MD5 of the items joined with ";"), and takes the
 * profiles posted to the profile server.
 */
package com.rentevo.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class GameServers
{
	private static HttpServer server;

	/** Starts the server once, and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException
	{
		if (server == null)
		{
			File list = new File(System.getProperty("stubs.dir", "stubs"), "cih-list.txt");
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/plugin/cih/getTime.php", exchange -> answer(exchange, String.valueOf(list.lastModified())));
			server.createContext("/plugin/cih/getXml.php", exchange -> answer(exchange, listXml(list)));
			server.createContext("/plugin/profile/setProfile.php", exchange -> {
				System.out.println("server: profile " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				answer(exchange, "OK");
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static String listXml(File list) throws IOException
	{
		List<String> items = Files.readAllLines(list.toPath());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><list>");
		for (String item : items)
		{
			xml.append("<item>").append(item).append("</item>");
		}
		try
		{
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(String.join(";", items).getBytes(StandardCharsets.UTF_8)))
			{
				md5.append(String.format("%02x", b));
			}
			return xml.append("<jhs>").append(md5).append("</jhs></list>").toString();
		} catch (NoSuchAlgorithmException e)
		{
			throw new IOException(e);
		}
	}

	private static void answer(HttpExchange exchange, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
