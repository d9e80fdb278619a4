/*
 * Calls DataModelWrapper as the app does. One test parses a temporary M3U under a '#'-separated
 * tab path, reads the tree back by path, and clears the model before and after. The other test
 * looks up settings names.
 */
package com.melvotor.sporttivi;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** native-lib's data model, called as the app calls it. */
public class DataModelWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playlistGroupsNestUnderTheTabPath() throws Exception {
        // The lines end in both \n and \r\n, and the middle entry has no group-title, so it lands
        // directly under Top#Sub.
        Files.writeString(new File(folder.getRoot(), "p.m3u").toPath(), "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"G\",One\nhttp://h/1.m3u8\n"
                + "#EXTINF:-1,Two\r\nacestream://2\r\n"
                + "#EXTINF:-1 group-title=\"G\",Three\nhttp://h/3.m3u8\n");
        DataModelWrapper model = new DataModelWrapper();
        model.setTempFoler(folder.getRoot().getPath());
        model.clear();
        model.parse_file("/p.m3u", " X", "Top#Sub");
        model.parse_file("/missing.m3u", " X", "Top");

        assertEquals(1, model.getSize("Top"));
        // From these calls, the first argument picks a field and the last picks a row. A row past
        // the end, such as row 2 of the two-row Top#Sub#G, gives "".
        assertEquals("Sub", model.getChannelInfo(0, "Top", 0));
        assertEquals(2, model.getSize("Top#Sub"));
        assertEquals("G", model.getChannelInfo(1, "Top#Sub", 0));
        assertEquals("Two X", model.getChannelInfo(2, "Top#Sub", 1));
        assertEquals("acestream://2", model.getChannelInfo(0, "Top#Sub", 1));
        assertEquals(2, model.getSize("Top#Sub#G"));
        assertEquals("", model.getChannelInfo(2, "Top#Sub#G", 2));
        assertEquals(3, model.getSize(""));
        assertEquals(0, model.getSize("Other"));

        // getChannelInfo2 takes the full path ending in the suffixed title. Three lives under G,
        // so the same title one level up finds nothing.
        assertEquals("http://h/3.m3u8", model.getChannelInfo2(true, "Top#Sub#G#Three X"));
        assertEquals("", model.getChannelInfo2(true, "Top#Sub#Three X"));

        model.clear();
        assertEquals(0, model.getSize(""));
        assertEquals(0, model.getSize("Top#Sub"));
    }

    @Test
    public void settingsTableAnswersKnownNamesOnly() {
        DataModelWrapper model = new DataModelWrapper();
        assertEquals(16, model.getStrConfig("KEY").length());
        assertEquals(16, model.getStrConfig("VECTOR").length());
        assertEquals("/list.json", model.getStrConfig("LISTNAME"));
        assertEquals(true, model.getStrConfig("TEMP").endsWith(model.getStrConfig("LISTNAME")));
        assertEquals("", model.getStrConfig("NO_SUCH_NAME"));
    }
}
