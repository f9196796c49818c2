package com.elvolix.hbxgj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way Android does, under Robolectric: `mvn -B test -Dtest=Start`.
 * Prints the url that the web view loaded and saves a picture of the window as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty rounds of idle and 50 ms sleep give background work about a second to post its
        // results.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        System.out.println("web view loaded: " + web(activity).getLastLoadedUrl());
        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode is needed for draw() to produce real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window picture: target/start.png");
    }
}
