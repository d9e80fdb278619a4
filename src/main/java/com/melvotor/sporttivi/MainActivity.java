/*
 * Main screen of the app. onCreate builds the native data model, reads or creates the install
 * timestamp, sets up the StartApp and AdMob banners and the interstitial, and builds the four
 * tabs. On the first creation in the process it loads the cached list and starts a
 * ListDownloadTask. That task later calls back showBannerAd, showUpdateDialog, loadPlaylist and
 * refreshChannelList on the UI thread. Static fields such as currentGroup, statusText and
 * channelList are shared with that task and outlive a single activity instance. currentGroup is a
 * '#'-separated path that the back button walks up one level at a time.
 */
package com.melvotor.sporttivi;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvotor.sporttivi.ui.SourceFragment;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the most recent task; starting another replaces the reference without cancelling the
     * earlier one.
     */
    ListDownloadTask downloadTask;
    /**
     * Assigned in onCreate before the tabs are built, because the fragments and dialog listeners
     * use it.
     */
    MainActivity activity;
    String m3uLink;

    static boolean firstRun = true;
    /**
     * Reset to an empty list by downloadList.
     */
    static ArrayList<ScheduleSource> playlistItems;
    static ListView channelList;
    static Button  downloadButton;

    /**
     * Subfolder under the cache directory for the list and schedule files; the leading slash
     * matters because paths are built by string concatenation.
     */
    static String  ownDir = "/own";
    /**
     * Static and null until downloadList sets it, which is how onCreate tells a first creation
     * from a later one.
     */
    public static String currentGroup;
    public String defaultGroup = "Torrent-tv.ru";
    /**
     * Static so ListDownloadTask can write progress and results into it.
     */
    static TextView      statusText;

    public DataModelWrapper dataModel;
    /**
     * Seconds since the epoch, as returned by getInstallTimestamp.
     */
    public static long installTimestamp;

    static TabLayout tabLayout;
    static ViewPager viewPager;

    public com.melvotor.sporttivi.ui.FavouriteFragment favouritesFragment;
    public SourceFragment streamsFragment;
    public com.melvotor.sporttivi.ui.LiveFootballFragment liveFragment;
    public com.melvotor.sporttivi.ui.AboutFragment helpFragment;

    static AdRequest interstitialRequest = null;
    public AdView adView;
    public Banner startAppBanner;
    public InterstitialAd interstitialAd;

    /**
     * Resets the playlist and group, then makes sure the own folder exists before the task writes
     * into it. mkdir creates only that last folder, which is enough because the cache directory
     * already exists. The thread-pool executor lets the task run alongside other AsyncTasks
     * instead of queuing behind them.
     */
    public void downloadList() {
        playlistItems = new ArrayList<ScheduleSource>();
        currentGroup = defaultGroup;

        new File (getCacheDir().getAbsolutePath() + ownDir).mkdir();
        downloadTask = new ListDownloadTask(this);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private int getVersionCode() {
        // Stays -1 when the package lookup fails, so showUpdateDialog then treats any positive
        // remote version as newer.
        int v = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            v = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] b = new byte[1024];
        int readBytes = -1;
        while ((readBytes = input.read(b)) != -1)
        {
            output.write(b,0,readBytes);
        }
    }

    /**
     * First moves a timestamp file left in the cache directory into the files directory, then
     * reads it from there. Content "12345\n" yields 12345. Non-numeric content yields 0, and an
     * empty file also yields 0 because charAt(-1) throws and the generic catch handles it. A
     * missing file is created holding the current time in seconds.
     */
    public long getInstallTimestamp() {
        long installTime = 0;
        String pathOld = this.getCacheDir().getAbsolutePath() + "/app_install_timestamp";
        String pathNew = this.getFilesDir().getAbsolutePath() + "/app_install_timestamp";
        File f = new File(pathOld);
        if (f.exists()) {
            try {
                InputStream inputStream = new FileInputStream(f);
                // A child path that starts with '/' is still resolved under the given parent, so
                // this names the same file as pathNew.
                File destFile = new File(this.getFilesDir().getAbsolutePath(), "/app_install_timestamp");
                OutputStream outputStream = new FileOutputStream(destFile);

                copyStream(inputStream, outputStream);
                // The old file is deleted only after the copy succeeds; on IOException it stays
                // and the move is retried on the next call.
                f.delete();
            } catch (IOException e) {
            }
        }

        try {
            FileInputStream fis = new FileInputStream (pathNew);
            String strLine = ListDownloadTask.readStream(fis);
            if (strLine.charAt (strLine.length() - 1) == '\n') {
                strLine = strLine.substring(0, strLine.length() - 1);
            }
            try {
                installTime = Long.parseLong(strLine);
            } catch (NumberFormatException nfe) {
                installTime = 0;
            }
        } catch (IOException e) {
            Date currentTime = Calendar.getInstance().getTime();
            // Milliseconds divided by 1000 gives whole seconds, matching what the read branch
            // parses.
            installTime = currentTime.getTime() / 1000;
            String tmp = Long.toString(installTime);
            try {
                FileOutputStream fos = new FileOutputStream(pathNew);
                fos.write(tmp.getBytes());
                fos.close();
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            }
        } catch (Exception e) {
            installTime = 0;
        }

        return installTime;
    }

    /**
     * Overwrites the timestamp file; returns false if it could not be opened or written.
     */
    public boolean saveInstallTimestamp(long timestamp) {
        boolean result = false;
        String pathNew = this.getFilesDir().getAbsolutePath() + "/app_install_timestamp";
        String tmp = Long.toString(timestamp);
        try {
            FileOutputStream fos = new FileOutputStream(pathNew);
            fos.write(tmp.getBytes());
            fos.close();
            result = true;
        } catch (FileNotFoundException ex) {
            result = false;
        } catch (IOException ex) {
            result = false;
        }
        return result;
    }

    public void showUpdateDialog(int vc, String msg, final String linkOrPackage) {
        int cur_version = getVersionCode();
        // The dialog appears only when the installed version code is lower than vc.
        if (cur_version < vc) {
            // Anything starting with "http" (which includes "https") is opened as a URL. Any other
            // value is treated as a package id.
            final Boolean goPlay = !linkOrPackage.startsWith("http");


            // A dialog is not shown while the activity is finishing.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                if (goPlay) {
                                    try {
                                        // Tries the store's market: URI first and falls back to
                                        // the web details page when no app handles it; if neither
                                        // can be opened, nothing happens.
                                        activity.startActivity(new Intent (Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + linkOrPackage)));
                                    } catch (ActivityNotFoundException anfe) {
                                        try {
                                            activity.startActivity(new Intent (Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + linkOrPackage)));
                                        } catch (ActivityNotFoundException ignored) {
                                        }
                                    }
                                }
                                else {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkOrPackage)));
                                    } catch (ActivityNotFoundException ignored) {
                                    }
                                }

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                builder.setMessage(msg).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        }
    }

    /**
     * Rebuilds the list from the native model for currentGroup, numbering rows from 1. With 42
     * channels row 0 reads "01: …". Above 300 channels the padding widens to three digits, so 301
     * channels start at "001: …"; numbers of four digits or more print unpadded.
     */
    public void refreshChannelList() {
        long size = dataModel.getSize(currentGroup);
        // The old adapter is detached before the new one is built.
        channelList.setAdapter(null);

        ArrayList<String> stationname = new ArrayList<String>();
        String stationformat = "%02d: %s";
        if (size > 300) {
            stationformat = "%03d: %s";
        }
        for (long i = 0; i < size; i += 1) {
            long tmp = i + 1;
            String stationinfo = String.format(stationformat, tmp, dataModel.getChannelInfo(2, currentGroup, i));
            stationname.add(stationinfo);
        }
        ArrayAdapter adapter = null;

        adapter = new ArrayAdapter <String> (activity,
                    R.layout.mytextview,
                    R.id.row_text_old,
                    stationname);

        channelList.setAdapter(adapter);
    }

    /**
     * Clears the native model and, when a full schedule URL is configured, decrypts the cached
     * sc_all.json into the live fragment's matches. It then parses each source by its type. Any
     * failure in the schedule step is caught and discarded, so the playlist parsing below still
     * runs.
     */
    public void loadPlaylist(ArrayList<ScheduleSource> items) {
        dataModel.clear ();

        if (!ScheduleConfig.scheduleAll.equals("")) {
            try {
                String key = dataModel.getStrConfig("KEY");
                String vector = dataModel.getStrConfig("VECTOR");
                File path = new File(this.getCacheDir().getAbsolutePath() + this.ownDir + "/sc_all.json");
                // The buffer is sized from the file length on disk; a missing file gives length 0
                // and then fails to open.
                byte[] jbytes = new byte[(int)path.length()];
                try (FileInputStream json = new FileInputStream(path)) {
                    json.read(jbytes);
                }
                // Key and vector come from the native config, and the decrypted text must be a
                // JSON array for the parse below.
                String decodedstr = ScheduleConfig.decrypt(key, vector, jbytes);

                JSONArray sc_matches = new JSONArray(decodedstr);
                // An empty array leaves the live fragment's earlier matches in place.
                if (sc_matches.length() > 0) {
                    liveFragment.matchesJson = sc_matches;
                    liveFragment.loadMatches();
                }
            } catch (java.io.FileNotFoundException ex) {
                String err = "";
                String ex_msg = ex.getMessage();
                if (ex_msg != null) {
                    err += ex_msg;
                }
            } catch (Exception ex) {
                String err = "";
                String ex_msg = ex.getMessage();
                if (ex_msg != null) {
                    err += ex_msg;
                }
            }
        }

        // Only "m3u" and "arena4viewerphp" entries reach the parser; entries of any other type are
        // skipped.
        for (int i = 0; i < items.size(); i++) {
            ScheduleSource item = items.get(i);
            if (item.type.equals("m3u")) {
                dataModel.parse_file (item.name, item.postfix, item.tab);
            }
            else if (item.type.equals("arena4viewerphp")) {
                dataModel.parse_arena_file (item.name, item.postfix, item.tab);
            }
        }

    }

    /**
     * Tabs appear in the order they are added: Live, Streams, Favorites, Help. The fragments are
     * stored in fields so loadPlaylist and onBackPressed can reach them, and they need activity to
     * be set already.
     */
    private void initTabs(ViewPager view_pager) {
        FragmentManager fm = this.getSupportFragmentManager();
        final TabPagerAdapter adapter = new TabPagerAdapter(fm);

        liveFragment = new com.melvotor.sporttivi.ui.LiveFootballFragment();
        liveFragment.setActivity(activity);
        adapter.addFragment(liveFragment, "Live");

        streamsFragment = new SourceFragment();
        streamsFragment.setup("Streams", activity);
        adapter.addFragment(streamsFragment, "Streams");

        favouritesFragment = new com.melvotor.sporttivi.ui.FavouriteFragment();
        favouritesFragment.setup("Favourites", activity);
        adapter.addFragment(favouritesFragment, "Favorites");

        helpFragment = new com.melvotor.sporttivi.ui.AboutFragment();
        helpFragment.mainActivity = this;
        adapter.addFragment(helpFragment, "Help !");

        view_pager.setAdapter(adapter);
    }

    /**
     * Exactly one banner is visible at a time. The AdMob view is made INVISIBLE rather than GONE,
     * so it keeps its layout space.
     */
    public void showBannerAd(boolean showStartApp) {
        if (showStartApp) {
            adView.setVisibility(View.INVISIBLE);
            startAppBanner.showBanner();
        }
        else {
            startAppBanner.hideBanner();
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the ad only when one has loaded; the onAdClosed listener set in onCreate requests the
     * next one.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * The views are looked up by id, so this must run after setContentView.
     */
    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initTabs(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because the ad SDK keys and the file names below are read from its native
        // config.
        dataModel = new DataModelWrapper ();
        MainActivity.installTimestamp = this.getInstallTimestamp();

        StartAppAd.disableSplash();
        StartAppSDK.init(this, dataModel.getStrConfig("STARTAPP"), false);
        setContentView(R.layout.activity_main);

        startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        // Starts hidden; showBannerAd decides which banner is shown once the schedule config is
        // known.
        startAppBanner.hideBanner();
        String ADMOB_APP_BANNER = this.dataModel.getStrConfig("ADMOB_APP_BANNER");
        AdView admobAdView = new AdView(this);
        admobAdView.setAdSize(AdSize.g);
        admobAdView.setAdUnitId(ADMOB_APP_BANNER);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        String ADMOB_APP_Interstitial = this.dataModel.getStrConfig("ADMOB_APP_Interstitial");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ADMOB_APP_Interstitial);
        interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        // Reloads after every close so the next showInterstitial call has an ad ready.
        interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        String tmpath = getCacheDir().getAbsolutePath();
        // Gives the native layer the cache directory before any list is parsed.
        this.dataModel.setTempFoler(tmpath);
        activity = this;
        this.m3uLink = this.dataModel.getStrConfig("LINK_M3U");
        channelList = (ListView) findViewById(R.id.list);
        channelList.setVisibility(View.GONE);

        downloadButton = (Button) findViewById(R.id.btnDL);
        statusText = (TextView) findViewById(R.id.textView);
        this.setupViewPager();

        // Because currentGroup is static, a recreated activity, as after a rotation, skips the
        // reload and only rebuilds the list from the model already loaded.
        if (currentGroup == null) {
            // Loads the list saved by the previous run so channels can show while the new download
            // runs in the background.
            ArrayList<ScheduleSource> priorityList = ScheduleConfig.loadSchedule(
                    this.getCacheDir().getAbsolutePath() + this.ownDir
                            + this.dataModel.getStrConfig("LISTNAME"),
                    activity);

            this.loadPlaylist(priorityList);
            this.showBannerAd(ScheduleConfig.useStartApp);
            this.downloadList();

            // The download has only just been started, so this checks what the cached list
            // produced. If that was nothing, the model is loaded from playlistItems, which
            // downloadList has just reset to an empty list.
            long size = this.dataModel.getSize("");
            if (size <= 0) {
                this.loadPlaylist(playlistItems);
            }

            this.refreshChannelList();
        } else {
            this.refreshChannelList();
        }
    }

    @Override
    public void onBackPressed() {
        // Splitting "A#B#C" gives [A, B, C]. A single segment, including an empty group, asks to
        // exit; otherwise the last segment is dropped.
        List<String> stack = Arrays.asList(currentGroup.split("#"));
        if (stack.size() <= 1) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Runs the default back handling, then finish() closes the activity.
                            MainActivity.super.onBackPressed();
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder (activity);
            builder.setMessage("Exit app ?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        } else {
            currentGroup = "";
            for (int i = 0; i < stack.size() - 1; i++) {
                // For [A, B, C] this builds "A#B#"; the check below strips the trailing '#' to
                // give "A#B".
                currentGroup += stack.get(i) + "#";
            }
            if (currentGroup.charAt(currentGroup.length() - 1) == '#') {
                currentGroup = currentGroup.substring(0, currentGroup.length() - 1);
            }
            // The streams tab and the channel list are both reloaded so they show the parent
            // group.
            if (streamsFragment != null) {
                streamsFragment.loadChannels();
            }
            refreshChannelList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Button handler that starts a new download. Unlike downloadList, it keeps the current
     * playlist and group and does not create the own folder.
     */
    public void downloadOnClick(View v) {
        downloadTask = new ListDownloadTask(this);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * The on-screen back control behaves exactly like the system back key.
     */
    public void backToGroup(View v) {
        onBackPressed();
    }

}
