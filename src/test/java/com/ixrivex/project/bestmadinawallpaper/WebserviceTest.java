/*
 * Tests the webservice layer in two parts. Connection.httpConnection is run against a local JDK
 * HttpServer that answers each POST with the decoded value of its "reply" field, returning status
 * 500 when that value is "500"; the test checks how each reply maps to a Constants code, and that
 * a server error or an unreachable server gives CONN_FAILED. The SplitJson parsers are then fed
 * malformed JSON and data fetched by HttpCall from the base class's server, which lands in
 * GlobalData.sDownloadedContent. Those checks cover empty pages and repeated related-image
 * fetches.
 */
package com.ixrivex.project.bestmadinawallpaper;

import static org.junit.Assert.assertEquals;

import com.ixrivex.project.bestmadinawallpaper.webservice.Connection;
import com.ixrivex.project.bestmadinawallpaper.webservice.Constants;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class WebserviceTest extends AppTestBase {

    @Test
    public void postSendsTheFormAndMapsTheReplyCode() throws Exception {
        // Answers each POST with the value of its "reply" form field.
        HttpServer replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        replies.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The regex keeps what follows "reply=" up to the next "&"; for "user=a+b&reply=9" it
            // yields "9". If the form has no reply field, the whole form is echoed back.
            byte[] body = URLDecoder.decode(form.replaceAll("^.*reply=([^&]*).*$", "$1"), "UTF-8").getBytes();
            // Only a body of exactly "500" gets that status; every other reply is answered with
            // 200.
            exchange.sendResponseHeaders("500".equals(new String(body)) ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        replies.start();
        String url = "http://127.0.0.1:" + replies.getAddress().getPort() + "/";
        try {
            // Replies and expected codes are paired by index; a JSON body that is not one of the
            // numeric codes still maps to CONN_SUCCESS, and each reply doubles as its assertion
            // message.
            String[] codes = {"3", "6", "7", "1", "8", "9", "10", "{\"posts\":[]}"};
            int[] expected = {Constants.SERVER_PROBLEM, Constants.INVALID_DATA, Constants.ReturnValue,
                    Constants.CONN_SUCCESS, Constants.EMAIL_AllREADY_EXIST, Constants.USERNAME_AllREADY_EXIST,
                    Constants.In_ActiveUser, Constants.CONN_SUCCESS};
            for (int i = 0; i < codes.length; i++) {
                assertEquals(codes[i], expected[i], Connection.httpConnection(url, Arrays.<NameValuePair>asList(
                        new BasicNameValuePair("user", "a b"), new BasicNameValuePair("reply", codes[i]))));
            }
            // A server error right after a success is a failure, not the success before it.
            assertEquals(Constants.CONN_FAILED, Connection.httpConnection(url, Arrays.<NameValuePair>asList(
                    new BasicNameValuePair("reply", "500"))));
        } finally {
            replies.stop(0);
        }
        // The server is stopped by now, so the connection fails and must give CONN_FAILED.
        assertEquals(Constants.CONN_FAILED, Connection.httpConnection(url, Arrays.<NameValuePair>asList()));
    }

    @Test
    public void parsersRejectMalformedJsonAndMarkEmptyPages() {
        // 2 is the result for input that does not parse as expected, whether it is not JSON at all
        // or lacks the expected array.
        assertEquals(2, SplitJson.SplitData("<html>"));
        assertEquals(2, SplitJson.Split_Recent_WallPaperData("{\"category\":[]}"));
        // A leftover entry is added first: after the failed parse the list is empty, so the old
        // data is dropped even though nothing new was read.
        GlobalData.CrossPromotionData.add(new com.ixrivex.project.bestmadinawallpaper.model.WallPaperData());
        assertEquals(2, SplitJson.SplitCrossPromotionData("{\"promo\":[{\"id\":\"1\"}]}"));
        assertEquals(0, GlobalData.CrossPromotionData.size());

        // Page 0 of category 64 holds six wallpapers; page 5 is past the end.
        HttpCall.getAllWallpaperPagination(context, 0, 64);
        assertEquals(1, SplitJson.SplitAll_CategoryWallPaperPagination(GlobalData.sDownloadedContent));
        // Reset so that the check below only sees the value set by the parse of page 5.
        Constants.ResultValue = null;
        HttpCall.getAllWallpaperPagination(context, 5, 64);
        assertEquals(1, SplitJson.SplitAll_CategoryWallPaperPagination(GlobalData.sDownloadedContent));
        assertEquals("No Records", Constants.ResultValue);
        // Page 0 added six wallpapers, and the empty page 5 neither added nor removed any.
        assertEquals(6, GlobalData.aryall_CATEGORY.size());

        // Fetching the related images of 102 twice lists each of its four related posts once.
        for (int i = 0; i < 2; i++) {
            HttpCall.getRelatedImages(context, "102");
            assertEquals(1, SplitJson.SplitRelatedImagesData(102, GlobalData.sDownloadedContent));
        }
        // Two fetches of the same four related posts still leave four entries, not eight.
        assertEquals(4, GlobalData.LstRelatedData.size());
    }
}
