/*
 * Decides how to open a tapped entry from its path and starts an external app with an ACTION_VIEW
 * intent. Paths with the configured stream prefix, or http links ending in .acelive, pass the
 * allowPlay and install-age checks in ScheduleConfig and may trigger an ad. Other http links go to
 * a video player as an HLS playlist. Anything else is treated as a group and appended to
 * MainActivity.currentGroup.
 */
package com.melvotor.sporttivi;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StreamLauncher {
    /**
     * True when the system reports television UI mode; used to pick the TV store link.
     */
    public static boolean isTvDevice(final MainActivity activity) {
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Returns true for every stream and http path, even if nothing launched, and false only in the
     * group case.
     */
    public static boolean openStream(String path, String streamName, final MainActivity activity) {
        boolean isStream = path.startsWith(activity.dataModel.getStrConfig("STREAM_PREFIX"))
                || (path.startsWith("http") && path.endsWith(".acelive"));
        boolean isHttp = path.startsWith("http");
        // Runs before the path is examined, so while change_ads is on, every call switches the
        // banner ad source, including group taps.
        if(ScheduleConfig.changeAds) {
            ScheduleConfig.useStartApp = !ScheduleConfig.useStartApp;
            activity.showBannerAd(ScheduleConfig.useStartApp);
        }
        if (isStream) {
            Date date = Calendar.getInstance().getTime();
            // Both sides of the subtraction are treated as seconds. An install 3600 seconds ago
            // with min_offset 7200 gives 3600 > 7200 false, which shows the not-active dialog.
            long timestamp = date.getTime() / 1000L;
            long timeOffset = timestamp - activity.getInstallTimestamp();
            boolean timeLimit = (timeOffset > ScheduleConfig.minOffset);
            // With allowPlay false the tap is consumed without any message.
            if(!ScheduleConfig.allowPlay) {
                return true;
            } else if(!timeLimit) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                String minOff = String.format("%d", ScheduleConfig.minOffset);
                // Shows the configured NOT_ACTIVE text with the current and required offsets; OK
                // only closes the dialog.
                new AlertDialog.Builder(activity).setMessage(activity.dataModel.getStrConfig("NOT_ACTIVE") + "\nOffset = " + String.format("%d", timeOffset) + "\nmin_offset = " + minOff + "\n")
                        .setPositiveButton("OK", dialogClickListener).show();
                return true;
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                    // Counted only after startActivity returns, so a launch that throws does not
                    // advance toward the next ad.
                    ScheduleConfig.playCount++;
                    if((ScheduleConfig.playCount % ScheduleConfig.adsInterval == 0) && ScheduleConfig.showAds) {
                        if(ScheduleConfig.useStartApp) {
                            StartAppAd.showAd(activity);
                        } else {
                            activity.showInterstitial();
                        }
                    }
                    String msg = "Starting " + streamName;
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Any exception from the launch block opens a chooser offering a store link
                    // for the stream engine, picked by device type.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Install Acestream Engine before you can play it!")
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });

                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
                    // Parallel to adapter: links entry i holds the URL for row i, so both must be
                    // filled together.
                    final ArrayList<String> links = new ArrayList<>();
                    adapter.add("Get from Play Store");
                    if(StreamLauncher.isTvDevice(activity)) {
                        links.add(ScheduleConfig.playStoreLinkTv);
                    } else {
                        links.add(ScheduleConfig.playStoreLink);
                    }
                    builder.setAdapter(adapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the tapped row index, used to look up the matching
                                    // link.
                                    String url = links.get(which);
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    } catch (Exception e) {
                                        System.out.print("err cmnr");
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        };
                                        // Reached when even the store link cannot be opened by any
                                        // app.
                                        new AlertDialog.Builder(activity).setMessage("Your device has no PlayStore app or any Browser!")
                                                .setPositiveButton("OK", dialogClickListener).show();
                                    }
                                }
                            });
                    builder.show();
                }
            }
            return true;
        }
        else if (isHttp) {
            try {
                Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                // Typing the URI as an HLS playlist lets any installed player that accepts that
                // MIME type handle it.
                playerIntent.setDataAndType(Uri.parse(path), "application/vnd.apple.mpegurl");
                activity.startActivity(playerIntent);
                String msg = "Starting " + streamName;
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // On failure, Install tries the market: scheme first and falls back to the web
                // store URL; if both fail, nothing more happens.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                                    } catch (ActivityNotFoundException ignored) {
                                    }
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Please install MxPlayer or another Video player from GooglePlay to play this content!").
                        setPositiveButton("Install MxPlayer", dialogClickListener).setNegativeButton("Cancel", dialogClickListener).show();
            }
            return true;
        }
        else {
            String msg = "Group " + streamName;
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            // Not a playable link, so the path is appended to the group trail: trail A with path B
            // becomes A#B, and false is returned.
            MainActivity.currentGroup += "#" + path;
            return false;
        }
    }
}
