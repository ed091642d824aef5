package net.jalmetec.hotspottricheer.update;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The update XML is parsed the way GetServerAppInfo wires the handler. */
public class AppUpdateServiceHandlerTest {

	@Test
	public void updateXmlFillsAppResult() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n <app name=\"JOD\">\n"
				+ "  <versionCode> 12 </versionCode>\n  <versionName>2.1</versionName>\n"
				+ "  <DownloadUrl>http://127.0.0.1/app.apk?a=1&amp;b=2</DownloadUrl>\n </app>\n</update>";
		ResponseParams responseParams = new ResponseParams();
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xmlReader.setContentHandler(new AppUpdateServiceHandler(responseParams));
		xmlReader.parse(new InputSource(new StringReader(xml)));

		AppResult appResult = responseParams.getResponseResult().getAppResult();
		assertEquals(12, Integer.parseInt(appResult.getAppVersionCode()));
		assertEquals("2.1", appResult.getAppVersionName());
		assertEquals("http://127.0.0.1/app.apk?a=1&b=2", appResult.getDownloadUrl());
	}
}
