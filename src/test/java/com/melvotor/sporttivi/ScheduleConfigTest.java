/*
 * Checks ScheduleConfig's encryption, list loading and channel saving. setUp only builds
 * MainActivity without running its lifecycle, so no download starts. It then gives the activity a
 * fresh DataModelWrapper to read KEY and VECTOR from, and presets helpDoc so each test can tell
 * whether a load replaced it. load writes the given bytes to list.json in the cache folder and
 * runs loadSchedule on that file.
 */
package com.melvotor.sporttivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvotor.sporttivi.ui.ChannelItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleConfigTest {
    private MainActivity activity;
    private String key;
    private String vector;
    private File list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.dataModel = new DataModelWrapper();
        key = activity.dataModel.getStrConfig("KEY");
        vector = activity.dataModel.getStrConfig("VECTOR");
        list = new File(activity.getCacheDir(), "list.json");
        ScheduleConfig.helpDoc = "http://127.0.0.1:8000/earlier.txt";
    }

    private ArrayList<ScheduleSource> load(byte[] stored) throws Exception {
        try (FileOutputStream out = new FileOutputStream(list)) {
            out.write(stored);
        }
        return ScheduleConfig.loadSchedule(list.getPath(), activity);
    }

    @Test
    public void decryptReadsWhatEncryptMadeAndRefusesAnotherKey() {
        byte[] stored = ScheduleConfig.encrypt(key, vector, "[1, 2]");
        assertEquals("[1, 2]", ScheduleConfig.decrypt(key, vector, stored));
        // Another 16-character key yields null, not garbled text.
        assertNull(ScheduleConfig.decrypt("0123456789abcdef", vector, stored));
    }

    @Test
    public void listUnderAnotherKeyGivesNoSourcesAndKeepsSettings() throws Exception {
        String json = "{\"interval_ads\": \"3\", \"schedule\": \"\", \"schedule_footbal\": \"\", \"schedule_all\": \"\","
                + " \"help_doc\": \"http://127.0.0.1:8000/new.txt\", \"list\": []}";
        // A list that the settings' key cannot decrypt gives no sources and must leave helpDoc as
        // it was.
        assertTrue(load(ScheduleConfig.encrypt("0123456789abcdef", vector, json)).isEmpty());
        assertEquals("http://127.0.0.1:8000/earlier.txt", ScheduleConfig.helpDoc);
    }

    @Test
    public void listMissingARequiredKeyKeepsEarlierSettings() throws Exception {
        // This list lacks only interval_ads, and that alone must make the load give no sources and
        // keep the earlier helpDoc.
        String json = "{\"schedule\": \"\", \"schedule_footbal\": \"\", \"schedule_all\": \"\","
                + " \"help_doc\": \"http://127.0.0.1:8000/new.txt\", \"list\": []}";
        assertTrue(load(ScheduleConfig.encrypt(key, vector, json)).isEmpty());
        assertEquals("http://127.0.0.1:8000/earlier.txt", ScheduleConfig.helpDoc);
    }

    @Test
    public void sourcesTakeTheDefaultTabAndASavedFileName() throws Exception {
        String json = "{\"interval_ads\": \"3\", \"schedule\": \"\", \"schedule_footbal\": \"\", \"schedule_all\": \"\","
                + " \"help_doc\": \"\", \"list\": [{\"source\": \"http://127.0.0.1:8000/a/b.m3u\", \"postfix\": \"+\", \"type\": \"m3u\"},"
                + " {\"source\": \"http://127.0.0.1:8000/c.php\", \"tab\": \"T\", \"postfix\": \"\", \"type\": \"arena4viewerphp\"}]}";
        ArrayList<ScheduleSource> sources = load(ScheduleConfig.encrypt(key, vector, json));
        // A source without a tab falls under the default group. Its saved name is /own/ plus the
        // last segment of its URL, so .../a/b.m3u gives /own/b.m3u.
        assertEquals("/own/b.m3u", sources.get(0).name);
        assertEquals(activity.defaultGroup, sources.get(0).tab);
        assertEquals("T", sources.get(1).tab);
        // A good list replaces helpDoc, here with the list's empty value.
        assertEquals("", ScheduleConfig.helpDoc);
    }

    @Test
    public void savedChannelsLoadBack() {
        ChannelItem item = new ChannelItem("id 1", "Title 1", true, false);
        // key is set after construction. Saving and loading must keep id, title and key, and a
        // file that does not exist loads as an empty list.
        item.key = "Tab#id 1";
        Vector<ChannelItem> items = new Vector<>();
        items.add(item);
        ScheduleConfig.saveChannels(items, list.getPath());
        ChannelItem loaded = ScheduleConfig.loadChannels(list.getPath()).get(0);
        assertEquals("id 1", loaded.id);
        assertEquals("Title 1", loaded.title);
        assertEquals("Tab#id 1", loaded.key);
        assertTrue(ScheduleConfig.loadChannels(new File(list.getParent(), "missing.json").getPath()).isEmpty());
    }
}
