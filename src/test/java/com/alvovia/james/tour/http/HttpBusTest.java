/*
 * Runs HttpBus's form POST, query and GET entry points against the stub server and records which
 * callback fired. A reply whose code is 0 goes to onHttpBaseSuccess, and a nonzero code goes to
 * onHttpBaseFinished. HTTP errors, refused connections, bodies that are not JSON, missing
 * parameters and having no network all go to onFailure, each with its own code. Outcome stores the
 * last callback it got, and await polls until one has arrived.
 */
package com.alvovia.james.tour.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alvovia.james.ft.AsyncWait;
import com.alvovia.james.ft.FoodTraceApplication;
import com.alvovia.james.ft.utils.Constants;
import com.galmerio.milk.R;
import com.tallavia.utils.http.RequestParams;

import java.net.ServerSocket;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpBusTest {

    /**
     * PRODUCT already carries the action in its query, so the callers only add the bar code; KNOWN
     * is a code that the stub server knows.
     */
    static final String PRODUCT = Constants.URL_ISCASAPI + "?action=getProductNameByBarCode";
    static final String KNOWN = "6901234567892";

    @BeforeClass
    public static void server() {
        stubserver.StubServer.ensureStarted();
    }

    /** What HttpBus handed over: "success", "finished" or "failure", with the code and message. */
    static class Outcome implements HttpBaseInter {
        /**
         * kind stays null until a callback arrives, and await relies on that.
         */
        String kind;
        long code;
        String msg;
        String data;

        public void onHttpBaseSuccess(int code, String body, String data) {
            set("success", code, body, data);
        }

        public void onHttpBaseFinished(int code, String body, String data) {
            set("finished", code, body, data);
        }

        /**
         * For a failure the code is the exception code rather than an HTTP reply code, and no data
         * is kept.
         */
        public void onFailure(StateException error, String msg) {
            set("failure", error.getExceptionCode(), msg, null);
        }

        void set(String kind, long code, String msg, String data) {
            this.kind = kind;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        Outcome await() {
            AsyncWait.until(() -> kind != null);
            return this;
        }
    }

    static String text(int res) {
        return FoodTraceApplication.workApp.getString(res);
    }

    @Test
    public void formPostQueryPostAndGetHandTheReplyOn() {
        Outcome form = new Outcome();
        new HttpBus().startHttp4(PRODUCT, Collections.singletonList(new BasicNameValuePair("barCode", KNOWN)), form);
        assertEquals("success", form.await().kind);
        // Success carries code 0, and data holds the raw JSON reply.
        assertEquals(0, form.code);
        assertTrue(form.data, form.data.contains("\"code\""));

        Outcome unknown = new Outcome();
        new HttpBus().startHttp4(PRODUCT, Collections.singletonList(new BasicNameValuePair("barCode", "0000")), unknown);
        // An unknown bar code still gets a normal reply, but with a nonzero code it goes to
        // finished, not to failure.
        assertEquals("finished", unknown.await().kind);
        assertNotEquals(0, unknown.code);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "getProductNameByBarCode");
        params.addQueryStringParameter("barCode", KNOWN);
        Outcome query = new Outcome();
        new HttpBus().startHttp22(Constants.URL_ISCASAPI, params, query);
        assertEquals("success", query.await().kind);
        // The query form and the GET form must return the same reply as the form POST.
        assertEquals(form.data, query.data);

        Outcome get = new Outcome();
        new HttpBus().getHttp(PRODUCT + "&barCode=" + KNOWN, get);
        assertEquals("success", get.await().kind);
        assertEquals(form.data, get.data);
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        Outcome notFound = new Outcome();
        new HttpBus().getHttp(Constants.URL_BASE + "/no/such/path", notFound);
        assertEquals("failure", notFound.await().kind);
        // An HTTP 404 reaches onFailure with the status as its code and the timeout text as its
        // message.
        assertEquals(404, notFound.code);
        assertEquals(text(R.string.timeout), notFound.msg);

        int closed;
        // The socket closes at the end of the block, so nothing listens on that port when the
        // request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Outcome noReply = new Outcome();
        new HttpBus().startHttp4("http://127.0.0.1:" + closed + "/", Collections.emptyList(), noReply);
        assertEquals("failure", noReply.await().kind);
        assertEquals(0, noReply.code);

        Outcome notJson = new Outcome();
        // A PNG body fails JSON parsing, which gives EXCEPTION_SUPER_JSON.
        new HttpBus().getHttp(Constants.showImage + "images/p001_front.png", notJson);
        assertEquals("failure", notJson.await().kind);
        assertEquals(ExceptionCom.EXCEPTION_SUPER_JSON, notJson.code);

        Outcome noParams = new Outcome();
        new HttpBus().startHttp22(Constants.URL_ISCASAPI, null, noParams);
        // This is read without await, so the failure for null parameters has to be delivered
        // before startHttp22 returns.
        assertEquals(ExceptionCom.EXCEPTION_SUPER, noParams.code);

        ConnectivityManager cm = (ConnectivityManager) FoodTraceApplication.workApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getHttp fails at once, without waiting, with the no-network
        // message and EXCEPTION_SUPER_JSON.
        shadowOf(cm).setActiveNetworkInfo(null);
        Outcome offline = new Outcome();
        new HttpBus().getHttp(PRODUCT, offline);
        assertEquals("failure", offline.kind);
        assertEquals(ExceptionCom.EXCEPTION_SUPER_JSON, offline.code);
        assertEquals(text(R.string.nonetwork), offline.msg);
    }
}
