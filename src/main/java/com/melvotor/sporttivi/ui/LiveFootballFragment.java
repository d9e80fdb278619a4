/*
 * Turns the static matchesJson array into a schedule list sorted by start time, and on tap offers
 * a dialog of the match's channels to stream. Each JSON entry supplies a millisecond start time, a
 * competition, a sport, a two-item team array and an available_channels array of [title, link,
 * language] arrays. Matches that started more than three hours ago, and entries with missing
 * fields, are skipped. The static matches list is the one the tap handler indexes, so it must stay
 * in the adapter's order. Setting mainActivity and matchesJson before loadMatches runs is
 * required.
 */
package com.melvotor.sporttivi.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvotor.sporttivi.MainActivity;
import com.melvotor.sporttivi.R;
import com.melvotor.sporttivi.StreamLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFootballFragment extends Fragment {

    public static MainActivity mainActivity;

    static ListView list;

    public static ArrayList<MatchEntry> matches;

    public static JSONArray matchesJson;

    /**
     * Does nothing until the list view exists. With no JSON, the list is cleared and matches is
     * emptied.
     */
    public void loadMatches() {
        if (null != list) {
            list.setAdapter(null);
            ScheduleAdapter mAdapter = new ScheduleAdapter(mainActivity, R.layout.sc_row_element, new ArrayList<MatchEntry>());
            matches = new ArrayList<>();
            if (null != matchesJson) {
                for (int i = 0; i < matchesJson.length(); i++) {
                    String day, time, sport, competition, event;
                    long timestamp;
                    JSONArray channels;
                    try {
                        JSONObject match = matchesJson.getJSONObject(i);
                        // The value is treated as epoch milliseconds, since it is passed straight
                        // to Date.
                        timestamp = Long.parseLong(match.getString("date_value"));
                        competition = match.getString("compettion");
                        JSONArray teams = match.getJSONArray("team");
                        sport = match.getString("sport");
                        channels = match.getJSONArray("available_channels");
                        Date d = new Date(timestamp);
                        Date currentDate = Calendar.getInstance().getTime();
                        double diff = (currentDate.getTime() - d.getTime());
                        // For example, a start 4.5 hours ago gives a difference of 4.5 and is
                        // skipped. A future start gives a negative difference and is kept.
                        double diffHours = diff / (60 * 60 * 1000);
                        // skip matches that started more than three hours ago
                        if (diffHours > 3) {
                            continue;
                        }

                        // The day and time patterns come from the data model's config, so their
                        // look depends on that data.
                        SimpleDateFormat sdf2 = new SimpleDateFormat(mainActivity.dataModel.getStrConfig("fm_day"));
                        day = sdf2.format(d);

                        SimpleDateFormat sdf = new SimpleDateFormat(mainActivity.dataModel.getStrConfig("fm_time"));
                        time = sdf.format(d);

                        try {
                            String team1 = teams.get(0).toString();
                            String team2 = teams.get(1).toString();
                            event = team1 + " - " + team2;
                            // A second team of a single space marks an event with one name, shown
                            // alone. An array with fewer than two teams throws and the entry is
                            // skipped.
                            if (team2.equals(" ")) {
                                event = team1;
                            }

                        }
                        catch (JSONException err) {
                            continue;
                        }

                    }
                    catch (JSONException err) {
                        continue;
                    }

                    MatchEntry entry = new MatchEntry(day, time, sport, competition, event, "");
                    entry.timestamp = timestamp;
                    entry.availableChannels = channels;
                    matches.add(entry);

                }
                // The sort happens before the adapter is filled, so adapter positions and matches
                // indices agree.
                Collections.sort(matches, new StartTimeComparator());
                for (int i = 0; i < matches.size(); i++) {
                    mAdapter.add(matches.get(i));
                }
                list.setAdapter(mAdapter);
            }
        }
    }

    public void setActivity(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_football_fragment, container, false);
        list = (ListView) view.findViewById(R.id.live_football_list);
        loadMatches();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MatchEntry selectedItem = matches.get(position);
                int channelsNumber = selectedItem.availableChannels.length();

                // Skips the dialog when the activity is finishing, since the activity is its
                // context.
                if (!mainActivity.isFinishing()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    if (null != selectedItem.availableChannels && selectedItem.availableChannels.length() > 0) {
                        builder.setTitle(selectedItem.event + ":");
                    }
                    else {
                        builder.setTitle(selectedItem.event + "No channel avaiable !");
                    }

                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.select_dialog_singlechoice);
                    final ArrayList<String> links = new ArrayList<>();
                    for (int i = 0; i < channelsNumber; i++) {
                        try {
                            JSONArray tData = selectedItem.availableChannels.getJSONArray(i);
                            String channelTitle = tData.get(0).toString();
                            String channelLink = tData.get(1).toString();
                            String channelLanguage = tData.get(2).toString();
                            // Labels and links are added together, only after all three fields
                            // have been read. A malformed channel therefore drops out of both
                            // lists and the indices stay aligned.
                            adapter.add(channelTitle + " (" + channelLanguage + ")");
                            links.add(channelLink);
                        }
                        catch (JSONException err) {

                        }
                    }

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = adapter.getItem(which);
                            // The dialog's index selects from links, which matches the adapter
                            // order built above.
                            String link = links.get(which);
                            StreamLauncher.openStream(link, strName, mainActivity);
                        }
                    });
                    builder.show();
                }
            }
        });

        return view;
    }
}
