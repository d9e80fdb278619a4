/*
 * Builds the about screen: a button that opens the configured Facebook page, an unlock-code field
 * with its confirm button, a time-zone line and help text read from a cached file. Everything goes
 * through the static mainActivity, whose data model supplies the message and format strings and
 * which stores the install timestamp. updateUnlockVisibility shows the code field and button only
 * while play is allowed and the seconds since install do not exceed ScheduleConfig.minOffset. A
 * correct code stores 0 as the install timestamp and then re-runs that check. The views sit in
 * static fields, so the most recently created view is the one every handler touches.
 */
package com.melvotor.sporttivi.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvotor.sporttivi.MainActivity;
import com.melvotor.sporttivi.R;
import com.melvotor.sporttivi.ScheduleConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AboutFragment extends Fragment {

    /**
     * Must be set from outside before onCreateView runs, because the click handlers and the
     * visibility check read it with no null check.
     */
    public static MainActivity mainActivity;

    static Button activeButton;

    static EditText codeInput;

    static ImageButton fbButton;

    public static String fbUrl = "https://www.facebook.com/SamplePage";
    public static String fbPageName = "SamplePage";

    public static String getFacebookUrl(Context context) {
        String str = "fb://page/" + fbPageName;
        try {
            if (context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                str = "fb://facewebmodal/f?href=" + fbUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            str = fbUrl;
        }
        return str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the whole file in 1024-char chunks and appends only the numRead chars of each, so a
     * short final read adds no stale buffer contents.
     */
    private String readFile(String path) throws IOException {
        StringBuffer content = new StringBuffer();
        BufferedReader bis = new BufferedReader(new FileReader(path));
        char[] buffer = new char[1024];
        for (int numRead; (numRead = bis.read(buffer)) != -1; )
            content.append(String.valueOf(buffer, 0, numRead));
        bis.close();
        return content.toString();
    }

    /**
     * The age is derived from now in seconds minus the stored install timestamp. For example, with
     * minOffset 3600, a value of 4000 sets timeout and hides the unlock UI. Disallowed play hides
     * it as well, whatever the age.
     */
    private void updateUnlockVisibility() {
        boolean timeout;
        long secondsSinceInstall = (Calendar.getInstance().getTime().getTime() / 1000) - mainActivity.getInstallTimestamp();
        if (secondsSinceInstall > ScheduleConfig.minOffset) {
            timeout = true;
        } else {
            timeout = false;
        }
        if (!ScheduleConfig.allowPlay) {
            codeInput.setVisibility(View.GONE);
            activeButton.setVisibility(View.GONE);
        } else if (timeout) {
            codeInput.setVisibility(View.GONE);
            activeButton.setVisibility(View.GONE);
        } else {
            codeInput.setVisibility(View.VISIBLE);
            activeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);

        fbButton = (ImageButton) view.findViewById(R.id.imageButton);
        fbButton.setImageResource(R.drawable.ic_fb_btn);
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getFacebookUrl(mainActivity)));
                AboutFragment.this.startActivity(intent);
            }
        });

        activeButton = (Button) view.findViewById(R.id.btn_active);
        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                String msg;
                // The entered text must match unlockCode exactly. On a match, storing 0 and
                // re-checking visibility can hide the field and button straight away. Both
                // outcomes show their configured message in an OK dialog.
                if (codeInput.getText().toString().equals(ScheduleConfig.unlockCode)) {
                    mainActivity.saveInstallTimestamp(0);
                    msg = mainActivity.dataModel.getStrConfig("UNLK_OK");
                    updateUnlockVisibility();
                } else {
                    msg = mainActivity.dataModel.getStrConfig("UNLK_FAIL");
                }

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                };
                new AlertDialog.Builder(mainActivity).setMessage(msg).setPositiveButton("OK", onClickListener).show();
            }
        });

        codeInput = (EditText) view.findViewById(R.id.editText);
        updateUnlockVisibility();

        TextView tv2 = (TextView) view.findViewById(R.id.TEXT_VIEW1);
        // The quoted parentheses wrap the zone name, giving text such as "(CET)" that fills the
        // ZONE_FMT template.
        SimpleDateFormat sdf2 = new SimpleDateFormat("'('z')'");
        String format = sdf2.format(Calendar.getInstance().getTime());
        tv2.setText(String.format(mainActivity.dataModel.getStrConfig("ZONE_FMT"), format));

        // A missing or unreadable help file is ignored, and TEXT_VIEW keeps its layout text.
        String file = mainActivity.getCacheDir().getAbsolutePath() + "/own/help.txt";
        try {
            String message = readFile(file);
            TextView tv = (TextView) view.findViewById(R.id.TEXT_VIEW);
            tv.setText(message);
        }
        catch (FileNotFoundException err) {
        }
        catch (IOException err) {
        }
        return view;
    }
}
