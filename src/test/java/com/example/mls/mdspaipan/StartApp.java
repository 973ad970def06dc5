/*
 * start() brings up the stub server, runs MainActivity through its lifecycle, waits for pending
 * work, then renders the decor view at a fixed 1080 by 2200 pixels and walks the same view tree
 * with printTexts.
 */
package com.example.mls.mdspaipan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.nio.file.Paths;

import server.StubServer;

/**
 * Starts the app on its host (Robolectric) with the server stand-in running: opens MainActivity,
 * writes a picture of its screen to target/main-screen.png and prints the texts it shows. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A BindException means port 18765 is already held, as by a server left from an earlier
        // run, and the test goes on with whatever holds it.
        try {
            StubServer.start(18765, Paths.get("stubs/data"));
        } catch (BindException alreadyRunning) {
            System.out.println("the server stand-in is already running");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is a real-time wait. The main looper then runs what it has queued, so results
        // posted from other threads in the meantime reach the drawing.
        Thread.sleep(1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size to the bitmap's, whatever the layout asks for, so the draw
        // fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false if the view or any ancestor is hidden. Parents print before their
        // children, and children print in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
