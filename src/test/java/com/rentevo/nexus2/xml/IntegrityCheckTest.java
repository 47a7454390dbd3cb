/*
 * Tests doTorchwood, the integrity check. It fetches a list of package names along with the MD5 of
 * those names joined with ";". It stores the list Base64-encoded under "taskData" in the
 * "checkerData" preferences and shows an alert when the stored data does not match. Its requests
 * go through the JVM's HTTP proxy settings. checkThroughProxyPort points those settings at one
 * port for a single run and then puts them back, and checkAgainst places a throwaway loopback
 * server on that port that answers getTime.php with "later" and every other path with the given
 * XML.
 */
package com.rentevo.nexus2.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rentevo.cartoonwars.one.GameTestBase;
import com.rentevo.cartoonwars.one.skt.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class IntegrityCheckTest extends GameTestBase
{
	private SharedPreferences checkerData()
	{
		return activity.getSharedPreferences("checkerData", 0);
	}

	private AlertDialog shownDialog(int messageId)
	{
		AlertDialog dialog = shownAlert();
		assertEquals(activity.getString(messageId), messageOf(dialog));
		return dialog;
	}

	/** runs the check against a server of the test's own that gives a new time and this list */
	private void checkAgainst(String xml) throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().endsWith("getTime.php") ? "later" : xml).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			checkThroughProxyPort(server.getAddress().getPort());
		} finally
		{
			// The server is stopped in finally, so a failing check does not leave it bound.
			server.stop(0);
		}
	}

	/** runs the check with the HTTP proxy at this port */
	private void checkThroughProxyPort(int port)
	{
		String serversPort = System.getProperty("http.proxyPort");
		// The old port is put back afterwards, so later runs reach the shared server again.
		System.setProperty("http.proxyPort", String.valueOf(port));
		try
		{
			activity.doTorchwood();
			idle();
		} finally
		{
			System.setProperty("http.proxyPort", serversPort);
		}
	}

	@Test
	public void anIndentedListIsStoredAndPasses() throws Exception
	{
		// Newlines and tabs between the elements must be ignored. The <jhs> value is the MD5 of
		// "com.example.a;com.example.b", and taskData must decode to that same joined string.
		checkAgainst("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<list>\n\t<item>com.example.a</item>\n\t<item>com.example.b</item>\n\t<jhs>"
				+ Base64Nexus2.calcMD5("com.example.a;com.example.b") + "</jhs>\n</list>\n");

		assertEquals("com.example.a;com.example.b", new String(Base64Nexus2.decode(checkerData().getString("taskData", ""))));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aListCutOffMidwayKeepsTheStoredListAndIsFetchedAgainNextTime() throws IOException
	{
		String stored = checkerData().getString("taskData", "");
		// The list breaks off mid-tag. The stored taskData must stay as it was and xmlDataModifed
		// must stay unwritten, so the next run sees no change time and fetches the list again.
		checkAgainst("<?xml version=\"1.0\" encoding=\"utf-8\"?><list><item>com.example.a</item><it");

		assertEquals(stored, checkerData().getString("taskData", ""));
		assertNull(checkerData().getString("xmlDataModifed", null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void storedDataThatDoesNotMatchItsMd5ShowsTheWarningWhoseOkClosesTheGame()
	{
		String stored = new String(Base64Nexus2.decode(checkerData().getString("taskData", "")));
		// The list stored at start-up holds these three example packages, in this order.
		assertEquals("com.example.memoryeditor;com.example.speedhack;com.example.gamecheater", stored);

		// A single package replaces the stored list, so it no longer matches the stored MD5, and
		// the check shows txt_info; its OK button finishes the activity.
		checkerData().edit().putString("taskData", Base64Nexus2.encode("com.example.memoryeditor".getBytes())).commit();
		activity.doTorchwood();
		idle();

		press(shownDialog(R.string.txt_info), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noStoredDataAndNoServerShowsTheErrorWhoseRetryChecksAgain()
	{
		// With the preferences cleared and the proxy set to port 1, where nothing listens, the
		// fetch fails: txt_info_error shows and no taskData is written.
		checkerData().edit().clear().commit();
		checkThroughProxyPort(1);
		AlertDialog error = shownDialog(R.string.txt_info_error);
		assertNull(checkerData().getString("taskData", null));

		// Retry runs the check again, now with the usual proxy put back, so taskData is written.
		// The same dialog is still the latest one, which means the retry opened no new alert.
		press(error, DialogInterface.BUTTON_POSITIVE);
		assertTrue(checkerData().contains("taskData"));
		assertFalse(activity.isFinishing());
		assertEquals(error, ShadowAlertDialog.getLatestAlertDialog());
	}
}
