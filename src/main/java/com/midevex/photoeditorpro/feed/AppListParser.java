/*
 * Downloads an XML feed from a URL and collects its app entries into SharedData.featuredApps. A
 * pull parser walks the events. An apps start tag replaces the list with an empty one, and each
 * app start tag begins a new AppItem. Its image, name and url child tags fill the item from their
 * text, and the app end tag appends it. Tag names match case-insensitively. Because finished is
 * set once the closing apps tag is seen and is never cleared, each instance parses only one
 * document. Failures are logged, not thrown.
 */
package com.midevex.photoeditorpro.feed;

import android.util.Log;

import com.midevex.photoeditorpro.SharedData;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppListParser {

	private XmlPullParserFactory factory;
	private XmlPullParser parser;
	private int currentEventType;

	private URL url;
	private URLConnection connection;
	private InputStreamReader reader;

	private String tagApps;
	private String tagApp;
	private String tagImage;
	private String tagName;
	private String tagUrl;
	private String currentTag;

	private boolean finished = false;

	private AppItem currentApp;

	/**
	 * Blocks while connecting and reading, so it must run off the UI thread. On any exception it
	 * logs and returns, leaving featuredApps as filled so far.
	 */
	public void parseXmlData(String urlString) {
		{
			try {
				tagApps = "apps";
				tagApp = "app";
				tagImage = "image";
				tagName = "name";
				tagUrl = "url";
				Log.i("Parsing:", "Connecting to website");
				this.factory = XmlPullParserFactory.newInstance();
				this.factory.setNamespaceAware(true);
				parser = factory.newPullParser();
				url = new URL(urlString);
				connection = url.openConnection();
				connection.setUseCaches(false);
				// Only connecting is bounded, to 30 seconds; no read timeout is set here.
				connection.setConnectTimeout(30000);
				// Decodes the stream with the platform default charset.
				reader = new InputStreamReader(connection.getInputStream());
				parser.setInput(reader);
				Log.i("Parsing:", "start parsing");
				currentEventType = parser.getEventType();
				// Stops at the end of the document or as soon as the closing apps tag sets
				// finished.
				while (currentEventType != XmlPullParser.END_DOCUMENT
						&& !finished) {

					switch (currentEventType) {
					case XmlPullParser.START_TAG:
						try {
							currentTag = parser.getName();
							// Entries from any earlier run are dropped here.
							if (currentTag.equalsIgnoreCase(tagApps)) {
								SharedData.featuredApps = new ArrayList<AppItem>();
							} else if (currentTag.equalsIgnoreCase(tagApp)) {
								currentApp = new AppItem();
							} else if (currentTag.equalsIgnoreCase(tagImage)) {
								// nextText leaves the parser on the child's end tag, so the switch
								// never sees image, name or url end tags; next() moves past them.
								currentApp.setImgUrl(parser.nextText());
							} else if (currentTag.equalsIgnoreCase(tagName)) {
								currentApp.setAppName(parser.nextText());
							} else if (currentTag.equalsIgnoreCase(tagUrl)) {
								currentApp.setAppUrl(parser.nextText());
							}
						} catch (Exception e) {
							// Retries the same handling on failure; for apps, the break leaves the
							// switch.
							if (currentTag.equalsIgnoreCase(tagApps)) {
								SharedData.featuredApps = new ArrayList<AppItem>();
								break;
							}
							if (currentTag.equalsIgnoreCase(tagApp))
								currentApp = new AppItem();
							else if (currentTag.equalsIgnoreCase(tagImage))
								currentApp.setImgUrl(parser.nextText());
							else if (currentTag.equalsIgnoreCase(tagName))
								currentApp.setAppName(parser.nextText());
							else if (currentTag.equalsIgnoreCase(tagUrl))
								currentApp.setAppUrl(parser.nextText());
							Log.e("Exception g data", e.getMessage());
						}
						break;
					case XmlPullParser.END_TAG:
						// Keeps the previous tag name if getName returns null.
						if (parser.getName() != null)
							currentTag = parser.getName();
						// Example: <apps><app><name>A</name></app></apps> creates the list, then
						// an item, sets its name to A, appends it here with size 1, and stops at
						// </apps>.
						if (currentTag.equalsIgnoreCase(tagApp)) {
							SharedData.featuredApps.add(currentApp);
							currentApp = null;
							Log.i("Parsing:", "" + SharedData.featuredApps.size());
						} else if (currentTag.equalsIgnoreCase(tagApps))
							finished = true;
						break;
					}

					currentEventType = parser.next();
				}
				Log.i("Parsing:", "end parsing");
				Log.i("List size:", "" + SharedData.featuredApps.size());
			} catch (Exception ex) {
				Log.i("Parsing:", "exception in parsing");
				Log.e("in XMLDataParse", ex.getMessage());
			} finally {
				// Closing the reader closes the connection's stream too.
				try {
					// reader is null if the failure came before the stream opened.
					if (reader != null)
						reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
