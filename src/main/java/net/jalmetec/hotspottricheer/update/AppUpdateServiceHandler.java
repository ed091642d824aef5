package net.jalmetec.hotspottricheer.update;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the update XML. The text of the elements versionCode, versionName and
 * DownloadUrl, wherever they stand, goes into the AppResult of the given ResponseParams, e.g.
 * &lt;update&gt;&lt;versionCode&gt;3&lt;/versionCode&gt;&lt;versionName&gt;1.2&lt;/versionName&gt;
 * &lt;DownloadUrl&gt;http://host/app.apk&lt;/DownloadUrl&gt;&lt;/update&gt;
 */
public class AppUpdateServiceHandler extends DefaultHandler {
	private final ResponseParams responseParams;
	private final StringBuilder text = new StringBuilder();

	public AppUpdateServiceHandler(ResponseParams responseParams) {
		this.responseParams = responseParams;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		String value = text.toString().trim();
		AppResult appResult = responseParams.getResponseResult().getAppResult();
		if ("versionCode".equalsIgnoreCase(name)) {
			appResult.setAppVersionCode(value);
		} else if ("versionName".equalsIgnoreCase(name)) {
			appResult.setAppVersionName(value);
		} else if ("DownloadUrl".equalsIgnoreCase(name)) {
			appResult.setDownloadUrl(value);
		}
		text.setLength(0);
	}
}
