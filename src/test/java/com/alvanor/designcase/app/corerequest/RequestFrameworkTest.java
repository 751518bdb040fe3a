/*
 * Calls the app's request classes against the test backend and records every listener callback
 * through Answers, in arrival order. Each test waits for the list to grow, then reads its entries
 * by position and casts them. Requests are made as anonymous subclasses overriding requestPath,
 * which steers each one to a chosen backend path: an array body through a V2 GET, a file download,
 * and a district request that fails first on a missing path and then again once the backend is
 * stopped. The last test counts prepareRequest calls to check that a request which has failed can
 * be started again.
 */
package com.alvanor.designcase.app.corerequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.corerequest.DesignCaseRequest.DistrictRequest;
import com.alvanor.designcase.app.design.DistrictWardRequest;
import com.alvanor.designcase.app.design.BaseRequestV2;
import com.alvanor.designcase.app.orders.OrderActivity;
import com.alvanor.designcase.app.requestv2.GetRequestV2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The request classes' answers as a listener gets them, against the backend stand-in. */
public class RequestFrameworkTest extends AppTestBase {

    /** Every callback a request makes, in order. */
    static class Answers implements BaseRequest.RequestFileListener {
        /**
         * Holds Files, Responses, JSONObjects and Strings mixed together, so each test casts an
         * entry to the type its expected callback would add.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onRequestSuccess(BaseRequest request, File data) {
            calls.add(data);
        }

        @Override
        public void onRequestSuccess(BaseRequest request, Response response) {
            calls.add(response);
        }

        /**
         * Failures arrive here as a JSONObject, which the tests read statusCode from.
         */
        @Override
        public void onRequestFailure(BaseRequest request, JSONObject jsonObject) {
            calls.add(jsonObject);
        }

        @Override
        public void onRequestStringSuccess(BaseRequest request, String message) {
            // The V2 GET hands its array body over here as a raw string.
            calls.add(message);
        }

        @Override
        public void onRequestFailureString(BaseRequest request, String errorMessage) {
            calls.add(errorMessage);
        }
    }

    @Test
    public void aV2RequestHandsOnAnArrayBody() throws Exception {
        Answers answers = new Answers();
        new GetRequestV2(answers, "") {
            @Override
            protected String requestPath() {
                return "getdisttrict/1";
            }
        }.start();
        waitUntil(() -> !answers.calls.isEmpty());
        // Parsing as a JSONArray fails the test if the body is an object or malformed, and the
        // array must not be empty.
        assertTrue(new JSONArray((String) answers.calls.get(0)).length() > 0);
    }

    @Test
    public void aFileRequestWithoutLinkParametersDownloadsItsPath() throws Exception {
        File file = new File(app().getCacheDir(), "thumb.png");
        Answers answers = new Answers();
        // null is passed for the link parameters, so the file is fetched from requestPath alone
        // and written to file.
        new GetFileRequest(answers, null, file) {
            @Override
            protected String requestPath() {
                return "media/thumb.png";
            }
        }.start();
        waitUntil(() -> !answers.calls.isEmpty());
        // The callback hands back the same File the request was given, once it has been written.
        assertEquals(file, answers.calls.get(0));
        try (InputStream served = getClass().getResourceAsStream("/backend/media/thumb.png")) {
            // A byte-for-byte comparison with the test resource under /backend/media.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void aDistrictFailureReachesTheListenerAndIsNotStored() throws Exception {
        Answers answers = new Answers();
        // Cleared first, so a non-null value afterwards could only have been stored by this
        // request.
        OrderActivity.JsonMain = null;
        new DistrictWardRequest(answers, null) {
            @Override
            protected String requestPath() {
                return "media/none.png";
            }
        }.startver2();
        waitUntil(() -> !answers.calls.isEmpty());
        // A path with no file yields an HTTP 404, passed to onRequestFailure as a JSONObject with
        // a statusCode.
        assertEquals(404, ((JSONObject) answers.calls.get(0)).getInt("statusCode"));
        assertNull(OrderActivity.JsonMain);

        // With the backend stopped, the connection itself fails, and the failure carries -29373
        // instead of an HTTP status.
        backend.stop();
        new DistrictRequest(answers, null, "1").startver2();
        // A size of 2 is waited for because the earlier 404 stays at index 0.
        waitUntil(() -> answers.calls.size() == 2);
        assertEquals(-29373, ((JSONObject) answers.calls.get(1)).getInt("statusCode"));
    }

    @Test
    public void aFailedRequestCanStartAgain() {
        // An array, so the anonymous subclass can increment it; a captured local int could not be
        // changed.
        int[] prepared = {0};
        var request = new BaseRequestV2(null, null) {
            @Override
            protected void prepareRequest() {
                super.prepareRequest();
                prepared[0]++;
            }

            void fail() {
                // Calls the error path directly with status 500 instead of sending a request.
                responseForError(new JSONObject(), 500, null);
            }
        };
        request.start();
        request.fail();
        request.start();
        // Two prepares show that the second start went ahead after the failure.
        assertEquals(2, prepared[0]);
    }
}
