/*
 * Downloads an XML feed from a URL and fills SharedData.latestApps with its app entries.
 * Pull-parser events drive the loop. An apps start tag installs an empty list, and an app start
 * tag creates an AppItem. The image, name and url child tags set its fields from their text, and
 * an app end tag adds the item to the list. Tags match case-insensitively. finished is set at the
 * closing apps tag and never reset, so an instance parses one document only. Errors are logged and
 * swallowed.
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

public class LatestAppsParser {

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
	 * Performs blocking network I/O, so it must run off the UI thread. If anything throws, it logs
	 * and returns with latestApps holding whatever was parsed up to that point.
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
				// Bounds only the connect phase, to 30 seconds; reads have no timeout set here.
				connection.setConnectTimeout(30000);
				// Uses the platform default charset to decode the response.
				reader = new InputStreamReader(connection.getInputStream());
				parser.setInput(reader);
				Log.i("Parsing:", "start parsing");
				currentEventType = parser.getEventType();
				// Ends at the end of the document or once the closing apps tag sets finished.
				while (currentEventType != XmlPullParser.END_DOCUMENT
						&& !finished) {

					switch (currentEventType) {
					case XmlPullParser.START_TAG:
						try {
							currentTag = parser.getName();
							// Replacing the list discards entries from any previous run.
							if (currentTag.equalsIgnoreCase(tagApps)) {
								SharedData.latestApps = new ArrayList<AppItem>();
							} else if (currentTag.equalsIgnoreCase(tagApp)) {
								currentApp = new AppItem();
							} else if (currentTag.equalsIgnoreCase(tagImage)) {
								// After nextText the parser sits on the child's end tag, so those
								// end tags never reach the END_TAG case.
								currentApp.setImgUrl(parser.nextText());
							} else if (currentTag.equalsIgnoreCase(tagName)) {
								currentApp.setAppName(parser.nextText());
							} else if (currentTag.equalsIgnoreCase(tagUrl)) {
								currentApp.setAppUrl(parser.nextText());
							}
						} catch (Exception e) {
							// Repeats the same tag handling after an exception; the break for apps
							// exits the switch.
							if (currentTag.equalsIgnoreCase(tagApps)) {
								SharedData.latestApps = new ArrayList<AppItem>();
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
							Log.e("Exception data", e.getMessage());
						}
						break;
					case XmlPullParser.END_TAG:
						// Falls back to the last seen tag name when getName returns null.
						if (parser.getName() != null)
							currentTag = parser.getName();
						// Example: <apps><app><url>u</url></app></apps> yields one item with url u
						// and null name and image, added here, and parsing stops at </apps>.
						if (currentTag.equalsIgnoreCase(tagApp)) {
							SharedData.latestApps.add(currentApp);
							currentApp = null;
							Log.i("Parsing:", "" + SharedData.latestApps.size());
						} else if (currentTag.equalsIgnoreCase(tagApps))
							finished = true;
						break;
					}

					currentEventType = parser.next();
				}
				Log.i("Parsing:", "end parsing");
				Log.i("List size:", "" + SharedData.latestApps.size());
			} catch (Exception ex) {
				Log.i("Parsing:", "exception in parsing");
				Log.e("in XMLDataParse", ex.getMessage());
			} finally {
				// Closing the reader closes the connection's stream too.
				try {
					// reader stays null when the failure happens before the stream is opened.
					if (reader != null)
						reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
