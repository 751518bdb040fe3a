/*
 * Runs the app the way the launcher starts it against the local backend, then prints a summary
 * rather than asserting anything. The summary holds the visible text of the home screen, the token
 * and user id from login, and the sizes of the lists that start-up stored. It also prints the
 * activity that start-up opened next and saves a PNG of the whole window.
 */
package com.alvanor.designcase.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in, then the app as the launcher starts it; prints the
 * home screen's visible text and what the start-up requests stored, and saves target/home.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in on " + backend.url());
        // launch() returns only after every start-up list is non-null, so the size calls below
        // cannot hit a null list.
        MainActivity home = launch().get();
        View root = home.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Home screen:" + text);
        System.out.println("token = " + app().getToken() + ", user id = " + app().getUserID());
        System.out.println("config: " + app().getConfigModelList().size() + " keys, version " + app().getVersion());
        System.out.println("banks: " + app().getBankAccountModelList().size()
                + ", transfer fees: " + app().getTransferModelList().size()
                + ", v2 products: " + app().getProductV2().getDevice_type().getResult().size()
                + ", v1 products: " + app().getProductModelList().size());
        // The collection intent is captured by launch() from the started-activity queue.
        System.out.println("then opens: " + collection.getComponent().getClassName());
        // After setup the decor view has been laid out; under w360dp-h640dp at xhdpi (2x) that is
        // 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first, in child order, so texts print top-down as the tree holds them. A view that is
     * not VISIBLE is skipped together with its whole subtree, and empty TextViews add nothing.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
