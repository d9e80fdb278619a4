/*
 * Drives the whole app in Robolectric against ListServer. Before each test, launch repoints the
 * server at stubs/server, resets the static current group, creates and resumes MainActivity, and
 * waits for its first download. Tests then tap tabs, rows and buttons, and check lists, started
 * intents, toasts and dialogs. Several values are statics on MainActivity, ScheduleConfig and
 * LiveFootballFragment, so they outlive one activity and one test.
 */
package com.melvotor.sporttivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotor.sporttivi.ui.LiveFootballFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What the app does, started from MainActivity with stubs/server served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // One test repoints root at a missing folder, which would otherwise make every later
        // download in this JVM answer 404.
        ListServer.root = new File("stubs/server");
        ListServer.start();
        // currentGroup is static, so a group opened by an earlier test would otherwise still be
        // current in the new activity.
        MainActivity.currentGroup = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitDownload();
    }

    private void awaitDownload() throws Exception {
        // Blocks up to 30 seconds on the task's background work. It then idles the paused main
        // looper so the task's queued result is applied to the screen.
        activity.downloadTask.get(30, TimeUnit.SECONDS);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps tab index, runs any posted work, then looks up viewId in the activity.
     */
    private View tab(int index, int viewId) {
        MainActivity.tabLayout.getChildAt(index).performClick();
        idle();
        return activity.findViewById(viewId);
    }

    /**
     * Builds the row anew from the adapter with no recycled view, so it shows the adapter's
     * current state rather than an earlier drawing.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Pops the next intent the activity started, or gives null if there is none; each call
     * consumes one.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startShowsTabsStoresInstallTimeAndCachedList() throws Exception {
        for (int i = 0; i < 4; i++) {
            assertEquals(new String[] {"Live", "Streams", "Favorites", "Help !"}[i],
                    ((TextView) MainActivity.tabLayout.getChildAt(i)).getText().toString());
        }
        // The first tab starts selected, and the install stamp file holds installTimestamp in
        // decimal.
        assertTrue(MainActivity.tabLayout.getChildAt(0).isSelected());
        File stamp = new File(activity.getFilesDir(), "app_install_timestamp");
        assertEquals(Long.toString(MainActivity.installTimestamp), new String(Files.readAllBytes(stamp.toPath())));

        // A second start shows the cached list while its own download is still held back.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        MainActivity.currentGroup = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(6, activity.dataModel.getSize(MainActivity.currentGroup));
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void downloadFillsStreamsAndReportsErrors() throws Exception {
        assertTrue(MainActivity.statusText.getText().toString().startsWith("Download completed in"));
        ListView streams = (ListView) tab(1, R.id.EnterPays_atomPaysList);
        assertEquals(List.of("01: News 24 HD", "02: Sport", "03: Movies", "04: Music Live HD",
                "05: Arena Sport 1 (arena)", "06: Arena Sport 2 (arena)"), rows(streams, R.id.textView2));
        // Row 1 is the Sport group, and its favourite button is hidden.
        assertEquals(View.GONE, row(streams, 1).findViewById(R.id.atomPay_removePay).getVisibility());
        // .json files are stored encrypted with the settings' key.
        byte[] stored = Files.readAllBytes(new File(activity.getCacheDir(), "own/list.json").toPath());
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/list.json").toPath())),
                ScheduleConfig.decrypt(activity.dataModel.getStrConfig("KEY"), activity.dataModel.getStrConfig("VECTOR"), stored));

        // With the server pointed at a missing folder, the download started by btnDL gets a 404.
        // The status line shows this as the code and its reason.
        ListServer.root = new File("target/no-such-folder");
        activity.findViewById(R.id.btnDL).performClick();
        awaitDownload();
        assertEquals("404 Not Found", MainActivity.statusText.getText().toString());
    }

    @Test
    public void groupsOpenAndBackGoesUpThenAsksToExit() {
        ListView streams = (ListView) tab(1, R.id.EnterPays_atomPaysList);
        // Position 1 is the Sport group. Tapping it appends #Sport to the current path and lists
        // that group's two channels, numbered again from 01.
        streams.performItemClick(null, 1, 1);
        assertEquals(activity.defaultGroup + "#Sport", MainActivity.currentGroup);
        assertEquals(List.of("01: Sport One HD", "02: Sport Two HD"), rows(streams, R.id.textView2));

        // btnBack goes up one level, back to the default group's six rows. A back press at that
        // top level asks before finishing.
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(activity.defaultGroup, MainActivity.currentGroup);
        assertEquals(6, streams.getAdapter().getCount());

        activity.onBackPressed();
        assertEquals("Exit app ?", latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playOpensHttpInPlayerAndLockHoldsStreams() {
        ListView streams = (ListView) tab(1, R.id.EnterPays_atomPaysList);
        // Row 0 holds an http link, so it is opened with ACTION_VIEW typed as an HLS playlist, and
        // a toast names the channel.
        streams.performItemClick(null, 0, 0);
        Intent play = started();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("application/vnd.apple.mpegurl", play.getType());
        assertEquals("http://127.0.0.1:8000/live/news24.m3u8", play.getDataString());
        assertEquals("Starting News 24 HD", ShadowToast.getTextOfLatestToast());

        // The stand-in's list answers allow_play "false": a stream link starts nothing, silently.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        streams.performItemClick(null, 3, 3);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(started());

        // With playing allowed, the same row now shows a dialog beginning with the NOT_ACTIVE
        // setting and still starts nothing.
        ScheduleConfig.allowPlay = true;
        streams.performItemClick(null, 3, 3);
        assertTrue(latestDialogMessage().startsWith(activity.dataModel.getStrConfig("NOT_ACTIVE")));
        assertNull(started());

        // checkActivities(true) makes startActivity throw when no activity matches the intent. The
        // app answers that with the install-MxPlayer dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        streams.performItemClick(null, 0, 0);
        assertTrue(latestDialogMessage().startsWith("Please install MxPlayer"));
    }

    private static int heart(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.atomPay_removePay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouritesAddOpenAndRemove() throws Exception {
        ListView streams = (ListView) tab(1, R.id.EnterPays_atomPaysList);
        // Un-favouriting on Streams keeps the row's empty heart when the row is drawn again.
        row(streams, 0).findViewById(R.id.atomPay_removePay).performClick();
        assertEquals(R.mipmap.heart, heart(row(streams, 0)));
        row(streams, 0).findViewById(R.id.atomPay_removePay).performClick();
        assertEquals(R.mipmap.heart_un, heart(row(streams, 0)));
        // A third tap makes the channel a favourite. fav.json stores its path as the group path,
        // then '#', then the title.
        row(streams, 0).findViewById(R.id.atomPay_removePay).performClick();
        File favFile = new File(activity.getCacheDir(), "fav.json");
        assertEquals("Torrent-tv.ru#News 24 HD", new JSONArray(new String(Files.readAllBytes(favFile.toPath()))).getJSONObject(0).getString("path"));

        // The favourites tab lists the saved channel numbered from 01, and tapping it plays the
        // same link as on Streams.
        ListView favourites = (ListView) tab(2, R.id.fav_list);
        assertEquals(List.of("01: News 24 HD"), rows(favourites, R.id.textView2));
        favourites.performItemClick(null, 0, 0);
        assertEquals("http://127.0.0.1:8000/live/news24.m3u8", started().getDataString());

        // Removing the channel on Favorites empties the list and rewrites fav.json as an empty
        // JSON array.
        row(favourites, 0).findViewById(R.id.atomPay_removePay).performClick();
        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals("[]", new String(Files.readAllBytes(favFile.toPath())));
    }

    @Test
    public void liveListsComingMatchesInStartOrderAndPlaysAChannel() {
        // Live is the first tab, so its list is on screen at launch, and its rows are expected in
        // start order.
        ListView live = activity.findViewById(R.id.live_football_list);
        assertEquals(List.of("Smith - Jones", "Reds - Blues", "Lions - Tigers", "Marathon"), rows(live, R.id.sc_event));
        assertEquals(List.of("Tennis", "Football", "Basketball", "Athletics"), rows(live, R.id.sc_sport));

        // Tapping a match opens a dialog listing its channels as the title with the language in
        // parentheses. Choosing one plays that channel's link.
        live.performItemClick(null, 1, 1);
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = channels.getListView().getAdapter();
        assertEquals("Sport Two (EN)", items.getItem(0));
        assertEquals("Arena Sport 1 (ES)", items.getItem(1));
        channels.getListView().performItemClick(null, 0, 0);
        assertEquals("http://127.0.0.1:8000/live/sport2.m3u8", started().getDataString());
    }

    @Test
    public void liveDropsAMatchWithFewerThanTwoTeams() throws Exception {
        // Replaces the fetched schedule with one match naming a single team and reloads it, so the
        // match list should end up empty.
        LiveFootballFragment.matchesJson = new JSONArray("[{\"date_value\": \"4103297100000\", \"compettion\": \"C\","
                + " \"team\": [\"Solo\"], \"sport\": \"S\", \"available_channels\": []}]");
        activity.liveFragment.loadMatches();
        assertEquals(0, LiveFootballFragment.matches.size());
    }

    @Test
    public void helpShowsTextZoneAndRefusesAWrongCode() {
        TextView help = (TextView) tab(3, R.id.TEXT_VIEW);
        assertTrue(help.getText().toString().startsWith("Streams: tap a group"));
        // The second help line is ZONE_FMT filled with the device's current time-zone abbreviation
        // in parentheses.
        assertEquals(String.format(activity.dataModel.getStrConfig("ZONE_FMT"), new java.text.SimpleDateFormat("'('z')'").format(new java.util.Date())),
                ((TextView) activity.findViewById(R.id.TEXT_VIEW1)).getText().toString());
        // Under the stand-in's allow_play "false" the unlock field and button are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.editText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_active).getVisibility());

        // Leaving Help detaches its page, so it builds its view again with playing allowed.
        tab(0, R.id.live_football_list);
        ScheduleConfig.allowPlay = true;
        tab(3, R.id.TEXT_VIEW);
        EditText code = activity.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, code.getVisibility());
        // A wrong code shows the UNLK_FAIL message and leaves the code field showing for another
        // try.
        code.setText("1234");
        activity.findViewById(R.id.btn_active).performClick();
        assertEquals(activity.dataModel.getStrConfig("UNLK_FAIL"), latestDialogMessage());
        assertEquals(View.VISIBLE, code.getVisibility());

        activity.findViewById(R.id.imageButton).performClick();
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void updateDialogOpensTheUpdateLink() {
        // Launch leaves the update question as the latest dialog, and its positive button opens
        // the update page on the list's server.
        assertEquals("A new version is out. Update now?", latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1:8000/update.html", started().getDataString());
    }

    @Test
    public void bannerFollowsIsStartappAndFlipsOnPlay() {
        // At launch the AdView is shown and the other banner is hidden. Playing a channel hides
        // the AdView while keeping its space, and shows the other banner.
        View adView = activity.findViewById(R.id.adView);
        View banner = activity.findViewById(R.id.startAppBanner);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        ((ListView) tab(1, R.id.EnterPays_atomPaysList)).performItemClick(null, 0, 0);
        assertEquals(View.INVISIBLE, adView.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void optionsMenuHasSettings() {
        // The menu is inflated into a RoboMenu. Choosing Settings is reported as handled and does
        // not finish the activity.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        android.view.MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(settings));
        assertFalse(activity.isFinishing());
    }
}
