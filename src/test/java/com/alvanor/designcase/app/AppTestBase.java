package com.alvanor.designcase.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvanor.designcase.app.corerequest.DesignCaseHttpClient;
import com.alvanor.designcase.app.orders.SharedPrefHelper;
import com.alvanor.designcase.backend.BackendServer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.squareup.picasso.PicassoProvider;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each test runs the app against a fresh backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    /** The collection, which the start-up login opens (taken off the started queue by launch(), with the rest). */
    protected Intent collection;
    private final List<ResponseHandlerInterface> handlers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Picasso's memory cache is a seventh of the memory class: a device's 256 MB holds the design
        // screen's print-template case and mask, Robolectric's 16 MB neither.
        ((ShadowActivityManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)))
                .setMemoryClass(256);
        // A device creates the app's providers and a new process at start; Robolectric neither.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alvanor.designcase.app.com.squareup.picasso");
        Field prefs = SharedPrefHelper.class.getDeclaredField("sPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        backend = BackendServer.start(0);
        System.setProperty("designcase.server", backend.url());
        // loopj 1.4.4 holds a response handler only weakly once its request has run (mended upstream
        // in 1.4.5); Robolectric collects garbage often enough to lose answers, so the test keeps them.
        // It also runs every request in one shared HttpContext, where the JVM's httpclient 4.5 (Android
        // brings its own) reads the connection of whichever request ran last: each request gets its own.
        Field client = DesignCaseHttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(DesignCaseHttpClient.getInstance(), new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
                                                String contentType, ResponseHandlerInterface handler, Context androidContext) {
                handlers.add(handler);
                return super.sendRequest(client, new BasicHttpContext(context), request, contentType, handler, androidContext);
            }
        });
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected DesignCaseApplication app() {
        return (DesignCaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: background HTTP answers arrive as posted messages. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does and waits for the start-up requests to be stored. */
    protected ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        waitUntil(() -> app().getProductV2() != null && app().getConfigModelList() != null
                && app().getBankAccountModelList() != null && app().getTransferModelList() != null
                && app().getProductModelList() != null);
        collection = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities(); // the start's permission request
        shadowOf(controller.get()).getNextStartedActivityForResult();
        return controller;
    }
}
