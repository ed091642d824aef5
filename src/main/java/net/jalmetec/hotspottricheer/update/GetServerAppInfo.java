/*
 * Fetches the update XML from SERVER_URL and parses it into an AppResult for IsToUpdateThread.
 * getServerAppResult does a blocking GET through LctSyncHttpClient, so it must run off the UI
 * thread. It then feeds the text to a SAX reader whose AppUpdateServiceHandler fills a
 * ResponseParams. Every failure sends 1102 to the handler and returns null: the GET throwing, a
 * null or empty body, or a parse error.
 */
package net.jalmetec.hotspottricheer.update;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.jalmetec.utility.LctSyncHttpClient;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class GetServerAppInfo 
{
	public static final String SERVER_URL = "http://update.vendor.example/update_e.xml";
	private Context context = null;
	private Handler mHandler = null;
	private AppResult appResult = new AppResult();
	public GetServerAppInfo(Context context, Handler handler) {
		this.context = context;
		mHandler = handler;
	}
	
	public AppResult getServerAppResult(){
		String xmlResult = null;
		LctSyncHttpClient client = new LctSyncHttpClient();
		try {
			xmlResult = client.get(SERVER_URL);
		} catch (Exception e1) {
			Log.e("update", "get SERVER_URL  is Exception");
			sendError();
			return null;
		}
		// An empty body is treated as a failed request rather than passed to the parser.
		if(xmlResult == null||"".equals(xmlResult)) {
			sendError();
			Log.e("update", "xmlResult is null");
			return null;
		}	
		
		StringReader read = new StringReader(xmlResult);
		InputSource source = new InputSource(read);
		ResponseParams responseParams = new ResponseParams();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// external entities resolve to nothing
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			AppUpdateServiceHandler update_handler = new AppUpdateServiceHandler(responseParams);
			xmlReader.setContentHandler(update_handler);
			xmlReader.parse(source);
			// On success, the parsed record replaces the empty AppResult created with this object.
			appResult = responseParams.getResponseResult().getAppResult();
		} catch (Exception e) {
			sendError();
			e.printStackTrace();
			return null;
		}
		return appResult;
	}
	
	
	private void sendSuccess(AppResult appResult) {
	}
	/**
	 * 1102 is the code that AboutActivity's handler shows as a network-failure toast.
	 */
	private void sendError() {
		mHandler.sendEmptyMessage(1102);
	}
	
}
