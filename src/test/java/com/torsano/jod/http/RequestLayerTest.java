/*
 * Tests the HTTP request classes by sending them through VolleySingleton's queue to a loopback
 * HttpServer started before each test. The server records the request body and Content-Type and
 * answers with whatever JSON the test put in reply. listener and errorListener both write into the
 * one-slot result array, which send polls while idling the main looper so Volley's delivery can
 * run. Each test then checks the parsed response type, its fields, the tag copied from the
 * request, and what reached the server.
 */
package com.torsano.jod.http;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torsano.jod.http.response.BaseResponse;
import com.torsano.jod.http.response.CreateFolderResponse;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.http.response.UploadResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Requests go through VolleySingleton's queues to a loopback server; replies reach the listener with the request's tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLayerTest {

    /**
     * Bound to the loopback address with port 0, so the system picks a free port, which url()
     * reads back.
     */
    private HttpServer server;
    /**
     * Set by each test before sending; the handler turns it into the UTF-8 response body.
     */
    private String reply;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile byte[] received;
    private volatile String receivedType;
    /**
     * A single slot shared by both listeners: a parsed response or a VolleyError lands here, and
     * send stops polling once it is non-null.
     */
    private final Object[] result = new Object[1];

    private final Response.Listener<BaseResponse> listener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            result[0] = response;
        }
    };
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            result[0] = error;
        }
    };

    @Before
    public void startServer() throws Exception {
        // A backlog of 0 leaves the connection queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read stops returning bytes, so the whole request body is stored in
            // received before any reply is sent.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            received = body.toByteArray();
            receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] out = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The declared length equals the reply's byte count; closing the stream afterwards
            // completes the exchange.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 seconds. Each round idles the main looper because
     * Robolectric only delivers Volley's callbacks when that looper runs. Returns null if nothing
     * arrived in time.
     */
    private Object send(com.android.volley.Request<?> request) throws Exception {
        VolleySingleton.getVolleySingleton(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    @Test
    public void settingPostSendsJsonAndAnswersWithTag() throws Exception {
        reply = "{\"result\":\"success\"}";
        SettingDeviceInfoRequest request = new SettingDeviceInfoRequest(url("/cgi-bin/iapp_set_full.cgi"),
                "{\"goformId\":\"net_set_apn\"}", listener, errorListener);
        // The tag is expected to come back on the parsed SettingResponse.
        request.setTag("net_set_apn");
        Object response = send(request);
        assertTrue(String.valueOf(response), response instanceof SettingResponse);
        assertEquals("success", ((SettingResponse) response).getResult());
        assertEquals("net_set_apn", ((SettingResponse) response).getTag());
        assertEquals("{\"goformId\":\"net_set_apn\"}", new String(received, "UTF-8"));
        assertTrue(receivedType.startsWith("application/json"));
    }

    @Test
    public void uploadSendsStringAndFilePartsAndKeepsProgress() throws Exception {
        reply = "{\"errorCode\":0}";
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write("JPEGDATA".getBytes("UTF-8"));
        fos.close();
        final UploadModel model = new UploadModel();
        model.filepath = file.getPath();
        model.uploadLocation = "Music";
        // The parts as RequestFactroy.createUploadRequest gives them.
        MultiPartStringRequest request = new MultiPartStringRequest(url("/cgi-bin/iapp_upfile.cgi"), model,
                listener, errorListener) {
            // The overrides give the request its parts directly: one file part and one string part
            // make up the multipart body.
            @Override
            public Map<String, File> getFileUploads() {
                return Collections.singletonMap("lc_upfile", new File(model.filepath));
            }

            @Override
            public Map<String, String> getStringUploads() {
                return Collections.singletonMap("current_folder_dir", "jalmetec_w>" + model.uploadLocation + ">");
            }
        };
        // The tag is the file path followed by the location, for example /tmp/photo123.jpg plus
        // Music, and is checked on the UploadResponse.
        request.setTag(model.filepath + model.uploadLocation);
        Object response = send(request);
        assertTrue(String.valueOf(response), response instanceof UploadResponse);
        assertEquals("0", ((UploadResponse) response).getErrorCode());
        assertEquals(file.getPath() + "Music", ((UploadResponse) response).getTag());
        assertTrue(receivedType.startsWith("multipart/form-data; boundary="));
        String body = new String(received, "UTF-8");
        assertTrue(body, body.contains("name=\"current_folder_dir\""));
        // Each part's value sits between the blank line that ends its headers and the CRLF before
        // the next boundary.
        assertTrue(body, body.contains("\r\n\r\njalmetec_w>Music>\r\n"));
        assertTrue(body, body.contains("name=\"lc_upfile\"; filename=\"" + file.getName() + "\"\r\n"));
        assertTrue(body, body.contains("\r\n\r\nJPEGDATA\r\n"));
        // After sending, the model holds 100 percent and a byte count equal to the whole multipart
        // body the server received, not just the 8 file bytes.
        assertEquals(100, model.percent);
        assertEquals(received.length, model.uploadProgress);
        file.delete();
    }

    @Test
    public void createFolderReplyKeepsIntegerTagAndGetResponseParses() throws Exception {
        // No reply is set and nothing is sent: parseNetworkResponse is called directly on a
        // hand-built NetworkResponse.
        CreateFolderRequest request = new CreateFolderRequest(url("/cgi-bin/iapp_sdcard.cgi"), "{}", listener, errorListener);
        request.setTag(7);
        Map<String, String> headers = new HashMap<String, String>();
        Response<BaseResponse> parsed = request.parseNetworkResponse(
                new NetworkResponse("{\"errorCode\":\"1\"}".getBytes("UTF-8"), headers));
        assertEquals("1", ((CreateFolderResponse) parsed.result).getErrorCode());
        // The Integer tag 7 set on the request survives as the tag of the parsed result.
        assertEquals(7, parsed.result.getTag());
        // BaseResponse adds no JSON field next to GetResponse's own, and the tag stays out of JSON.
        GetResponse get = new Gson().fromJson("{\"result\":\"ok\"}", GetResponse.class);
        get.setTag("t");
        assertEquals("ok", get.getResult());
        assertTrue(!new Gson().toJson(get).contains("tag"));
    }
}
