/*
 * Not an assertion test but the way to run the app here. It starts ListServer, launches the
 * activity named by the package's launch intent, waits for its download and prints the status
 * line. It then taps each of the four tabs and saves the drawn window as tab0.png to tab3.png.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.melvotor.sporttivi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start (not a test): serves stubs/server, launches the app, writes a PNG of each tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ListServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws if the launcher activity is not a MainActivity, and the download wait
        // below needs one.
        MainActivity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        activity.downloadTask.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(MainActivity.statusText.getText());
        for (int i = 0; i < 4; i++) {
            MainActivity.tabLayout.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screenshot.dir system property must name an existing folder.
            try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot.dir") + "/tab" + i + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
