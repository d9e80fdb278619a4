package com.melvotor.sporttivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void serve() throws Exception {
        ListServer.root = new java.io.File("stubs/server");
        ListServer.start();
        MainActivity.currentGroup = null;
    }

    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.downloadTask.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void download() throws Exception {
        MainActivity activity = launch();
        assertTrue(MainActivity.statusText.getText().toString(), MainActivity.statusText.getText().toString().startsWith("Download completed in"));
        MainActivity.tabLayout.getChildAt(1).performClick();
        ListView list = activity.findViewById(R.id.EnterPays_atomPaysList);
        System.out.println(list.getAdapter().getCount());
    }
}
