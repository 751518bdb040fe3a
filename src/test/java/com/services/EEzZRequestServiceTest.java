/*
 * Sends a device login through EEzZRequestService.load and records every answer in an Answers
 * callback. The request is built by hand: an anonymous WebserviceRequest whose parser returns the
 * "obj" part of the JSON reply. The tests cover the progress dialog, refusal of a second load on a
 * busy service, answers from the cache, and the offline warning that reruns the load once its OK
 * is pressed.
 */
package com.services;

import static com.alvanor.designcase.app.HomeDrawerTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvanor.designcase.app.AppTestBase;
import com.alvanor.designcase.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** EEzZRequestService.load against the backend stand-in, on the release address the setting points at it. */
public class EEzZRequestServiceTest extends AppTestBase {

    /** A device login through com.services (POST device/login, as LoginFristRequest names it). */
    static WebserviceRequest login(String uuid) {
        WebserviceRequest request = new WebserviceRequest() {
            @Override
            public IParser getParser() {
                // Any failure to decode or find "obj" becomes a ParseException, so load sees parse
                // errors in one form.
                return (IParser<byte[], JSONObject>) data -> {
                    try {
                        return new JSONObject(new String(data, "UTF-8")).getJSONObject("obj");
                    } catch (Exception e) {
                        throw new ParseException();
                    }
                };
            }
        };
        // The API path and parameters are set straight on the request's fields.
        request.API_STR = "device/login";
        request.mParams.put("uuid", uuid);
        return request;
    }

    static class Answers extends EEzZCallback<Object, Object> {
        /**
         * Both lists keep every answer in arrival order, so a test can check that a callback was
         * never called.
         */
        final List<Object> success = new ArrayList<>();
        final List<Object> failure = new ArrayList<>();

        @Override
        public void onSuccess(Object data) {
            success.add(data);
        }

        @Override
        public void onFailure(Object errorMessage) {
            failure.add(errorMessage);
        }
    }

    @Test
    public void loadParsesTheAnswerWhileItsDialogShows() throws Exception {
        Activity home = launch().get();
        EEzZRequestService service = new EEzZRequestService(home);
        Answers first = new Answers();
        Answers second = new Answers();
        service.load(login("seed-uuid-0001"), true, first);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // With the dialog flag on, load shows a progress dialog at once, before the reply arrives.
        assertEquals("Loading. Please wait...", shadowOf(loading).getMessage().toString());

        service.load(login("seed-uuid-0001"), true, second);
        // A second load on the same service while the first is running fails at once with "" and
        // never reaches onSuccess.
        assertEquals(1, second.failure.size());
        assertEquals("", second.failure.get(0));

        waitUntil(() -> !first.success.isEmpty());
        // The seeded uuid belongs to user 3; the dialog is gone once the answer has arrived.
        assertEquals(3, ((JSONObject) first.success.get(0)).getInt("user_id"));
        assertTrue(second.success.isEmpty());
        assertFalse(loading.isShowing());

        assertThrows(NullPointerException.class,
                () -> new EEzZRequestService(home).load(new WebserviceRequest() {}, false, new Answers()));
    }

    @Test
    public void repeatWithCacheIsAnsweredFromTheCache() {
        Activity home = launch().get();
        Answers first = new Answers();
        new EEzZRequestService(home).load(login("cache-uuid").enableCache(true), false, first);
        waitUntil(() -> !first.success.isEmpty());

        Answers repeat = new Answers();
        new EEzZRequestService(home).load(login("cache-uuid").enableCache(true), false, repeat);
        // The cached repeat answers synchronously with the very same object, so no wait is needed.
        assertSame(first.success.get(0), repeat.success.get(0));

        Answers uncached = new Answers();
        new EEzZRequestService(home).load(login("cache-uuid"), false, uncached);
        waitUntil(() -> !uncached.success.isEmpty());
        // Without enableCache the same login goes to the backend again and gives a new object.
        assertFalse(first.success.get(0) == uncached.success.get(0));
    }

    @Test
    public void offlineLoadWaitsForTheNetworkThenRuns() throws Exception {
        Activity home = launch().get();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, load shows the connection-failed warning instead of sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answers answers = new Answers();
        new EEzZRequestService(home).load(login("seed-uuid-0001"), true, answers);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.connection_failed_title), shadowOf(warning).getTitle().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored before OK is pressed, so the rerun load reaches the backend.
        press(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> !answers.success.isEmpty());
        assertEquals(3, ((JSONObject) answers.success.get(0)).getInt("user_id"));

        // The network drops again: the warning shows again, and the load runs once it is back.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answers again = new Answers();
        new EEzZRequestService(home).load(login("seed-uuid-0001"), true, again);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new warning dialog is shown, not the earlier one reused.
        assertTrue(second != warning && second.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        press(second.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> !again.success.isEmpty());
    }
}
