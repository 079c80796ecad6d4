/*
 * Checks that both feed parsers fill SharedData.featuredApps and SharedData.latestApps from the
 * same XML served by a local FeedServer. It also checks that parsing again after the server has
 * stopped leaves both lists as they were.
 */
package com.midevex.photoeditorpro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.midevex.photoeditorpro.SharedData;
import com.midevex.stubs.FeedServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

	private static void assertFeed(ArrayList<AppItem> apps) {
		String[] names = { "Sketch Maker", "Photo Frames", "Sticker Studio" };
		String[] keys = { "sketch", "frames", "stickers" };
		assertEquals(3, apps.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], apps.get(i).getAppName());
			// The links name port 8765 whatever port the server got, so they come from the feed's
			// text, not from the request URL.
			assertEquals("http://127.0.0.1:8765/apps/" + keys[i], apps.get(i).getAppUrl());
			assertEquals("http://127.0.0.1:8765/icons/" + keys[i] + ".png", apps.get(i).getImgUrl());
		}
	}

	@Test
	public void parsersReadTheFeedAndKeepTheirListsWhenItIsUnreachable() throws Exception {
		SharedData.featuredApps = null;
		SharedData.latestApps = null;
		HttpServer server = FeedServer.start(0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.xml";
		new AppListParser().parseXmlData(url);
		new LatestAppsParser().parseXmlData(url);
		// With the server stopped, the second round of parses cannot connect.
		server.stop(0);
		ArrayList<AppItem> featured = SharedData.featuredApps, latest = SharedData.latestApps;
		assertFeed(featured);
		assertFeed(latest);
		new AppListParser().parseXmlData(url);
		new LatestAppsParser().parseXmlData(url);
		// A failed fetch neither swaps in a new list nor empties the old one.
		assertSame(featured, SharedData.featuredApps);
		assertSame(latest, SharedData.latestApps);
		assertFeed(featured);
	}
}
