/*
 * Background job that refreshes the channel sources. It downloads the list file named by native
 * config into the cache, then parses it with ScheduleConfig.loadSchedule. It then fetches each
 * optional schedule or help file whose URL is set, one after another. Next it starts one
 * StreamDownloader thread per playlist entry and waits for all of them, collecting their error
 * messages into status. showResult then runs on the UI thread and pushes the playlist into
 * MainActivity, refreshes the lists and shows either the elapsed time or the collected errors.
 * onCancelled flags every started downloader as stopped.
 */
package com.melvotor.sporttivi;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Takes String parameters (ignored), publishes Integer progress, and returns an unused String.
 */
class ListDownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * The same object as context, cast once so cache paths, config and UI callbacks can be
     * reached.
     */
    MainActivity activity;
    /**
     * Every per-stream downloader started in doInBackground, kept so onCancelled and the join loop
     * can reach them.
     */
    ArrayList<StreamDownloader> downloadThreads;
    /**
     * Set in doInBackground and handed to MainActivity.loadPlaylist in showResult.
     */
    ArrayList<ScheduleSource> playlist;

    long startTime;
    Context context;
    /**
     * Empty on success; otherwise the concatenated error messages shown in the status bar.
     */
    String status;

    public ListDownloadTask(Context context) {
        this.context = context;
        // The context must be a MainActivity, or construction fails with ClassCastException.
        this.activity = (MainActivity) context;
        this.downloadThreads = new ArrayList<StreamDownloader>();

        status = "";
    }

    /**
     * Every line, including the last, gets a trailing '\n'. An input of "12345" returns "12345\n",
     * and an empty stream returns "". The reader is closed only when reading finishes without an
     * exception.
     */
    public static String readStream(InputStream is) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        for (String line; (line = r.readLine()) != null; )
            total.append(line).append('\n');
        r.close();

        return total.toString();
    }

    private static boolean isInsideDir(File base, File target) {
        try {
            // The appended separator stops a sibling such as cache2 from passing as inside cache.
            // Canonical paths resolve ".." and symlinks first, so a name like "/../x" is rejected.
            // The base directory itself also fails the test, because its path lacks the trailing
            // separator.
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onCancelled() {
        // Runs on the UI thread after cancel(); it only sets each downloader's stopped flag and
        // does not join them.
        this.status =  "DownloadMyOwnList onCancelled";
        if (downloadThreads == null) return;
        for (int i = 0; i < downloadThreads.size(); i++) {
            downloadThreads.get(i).stopped = true;
        }
   }

    @Override
    protected void onProgressUpdate(Integer... result) {
        showProgress(result);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }


    protected void showProgress(Integer... result) {
        // The progress values are ignored; any update shows the same fixed text.
        MainActivity.statusText.setText("Downloading list...! ");
    }

    @Override
    protected String doInBackground(String... strings) {
        // showResult subtracts this to report the elapsed time.
        startTime = System.currentTimeMillis();

        publishProgress(1);
        // 1. Download list
        // 2. Download each stream

        // 1
        String listPath = activity.getCacheDir().getAbsolutePath() + activity.ownDir + activity.dataModel.getStrConfig("LISTNAME");
        File f = new File(listPath);
        // The old list is removed first so that the parse below cannot read a stale file if this
        // download fails.
        f.delete();

        // start() followed by join() makes each download synchronous on this background thread; an
        // interrupt only skips the wait.
        StreamDownloader listDownloader = new StreamDownloader(activity.dataModel.getStrConfig("TEMP"), listPath, activity);
        listDownloader.start();
        try {
            listDownloader.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }


        // The list downloader's message seeds status, and per-stream errors are appended to it
        // later.
        status = listDownloader.errorMessage;

        // The checks below read ScheduleConfig's static fields after this call.
        playlist = ScheduleConfig.loadSchedule(listPath, activity);
        //Schedule download
        if (!ScheduleConfig.schedule.equals("")) {
            // Each optional file is fetched only when its URL is non-empty, one at a time, into
            // the same own subfolder of the cache.
            String saveTo = context.getCacheDir().getAbsolutePath() + activity.ownDir + "/sc.json";
            StreamDownloader schedule = new StreamDownloader(ScheduleConfig.schedule, saveTo, activity);
            schedule.start();
            try {
                schedule.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        //Schedule football download
        if (!ScheduleConfig.scheduleFootball.equals("")) {
            String saveTo = context.getCacheDir().getAbsolutePath() + activity.ownDir + "/sc_fb.json";
            StreamDownloader scheduleFootball = new StreamDownloader(ScheduleConfig.scheduleFootball,
                    saveTo,
                    activity);
            scheduleFootball.start();
            try {
                scheduleFootball.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        //Schedule full download
        if (!ScheduleConfig.scheduleAll.equals("")) {
            String saveTo = context.getCacheDir().getAbsolutePath() + activity.ownDir + "/sc_all.json";
            StreamDownloader scheduleFull = new StreamDownloader(ScheduleConfig.scheduleAll,
                    saveTo,
                    activity);
            scheduleFull.start();
            try {
                scheduleFull.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        //Help document download
        if (!ScheduleConfig.helpDoc.equals("")) {
            String saveTo = context.getCacheDir().getAbsolutePath() + activity.ownDir + "/help.txt";
            StreamDownloader helpdoc = new StreamDownloader(ScheduleConfig.helpDoc, saveTo, activity);
            helpdoc.start();
            try {
                helpdoc.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // 2
        for (int i = 0; i < playlist.size() && !isCancelled(); i++) {

            String url = playlist.get(i).url;
            // The name is appended directly to the cache path, so an entry needs a leading
            // separator to land inside the cache folder.
            String saved_name = context.getCacheDir().getAbsolutePath() + playlist.get(i).name;
            // Entries whose path resolves outside the cache directory are skipped and never
            // downloaded.
            if (!isInsideDir(context.getCacheDir(), new File(saved_name))) {
                continue;
            }
            StreamDownloader downloader = new StreamDownloader (url, saved_name, activity);
            downloader.start();
            try {
                // Starts are spaced 150 ms apart. An interrupt re-sets the thread's interrupt flag
                // instead of being lost.
                Thread.sleep(150);
            } catch(InterruptedException ie) {
                Thread.currentThread().interrupt();
            }

            // Registered after start, so a cancel during the loop stops only the downloaders
            // already in the list.
            downloadThreads.add(downloader);
        }

        try {
            for (int i = 0; i < downloadThreads.size() && !isCancelled(); i++) {
                // Waits for every stream; cancelling or the first interrupt stops waiting on the
                // rest.
                downloadThreads.get(i).join();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        // Messages of four characters or fewer count as no error. Longer ones are appended to
        // status with no separator.
        for (int i = 0; i < downloadThreads.size(); i++) {
            String error = downloadThreads.get(i).errorMessage;
            if (error.length() > 4) {
                status += error;
            }
        }

        // The return value is ignored by showResult.
        return "";
    }

    /**
     * Runs on the UI thread after doInBackground. The playlist must be loaded into the native
     * model before refreshChannelList and loadChannels read from it.
     */
    protected void showResult(String result) {
        activity.showBannerAd(ScheduleConfig.useStartApp);
        if (!ScheduleConfig.updateLink.equals("") && !ScheduleConfig.updateMsg.equals("")) {
            activity.showUpdateDialog(ScheduleConfig.versionCode, ScheduleConfig.updateMsg, ScheduleConfig.updateLink);
        }
        activity.loadPlaylist(playlist);
        activity.refreshChannelList();
        if (activity.streamsFragment != null) {
            activity.streamsFragment.loadChannels();
        }

        long size = activity.dataModel.getSize("");
        // With no errors, 2345 ms elapsed shows as "Download completed in 2.345 (s)". Otherwise
        // the collected error text replaces that message.
        if (size >= 0) {
            String text = "";
            if (status == null || status.isEmpty()) {
                text = String.format("Download completed in %.3f (s)",
                        (System.currentTimeMillis() - startTime) / 1000.0);
                MainActivity.statusText.setText(text);
            } else {
                text = status;
                MainActivity.statusText.setText(text);
            }
        }
    }

}
