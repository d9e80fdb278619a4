/*
 * Renders schedule rows: each getView inflates the row layout, fills a new holder with the day,
 * time, sport, competition and event views, and copies the matching MatchEntry fields into them.
 * The context must be a MainActivity.
 */
package com.melvotor.sporttivi.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvotor.sporttivi.MainActivity;
import com.melvotor.sporttivi.R;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<MatchEntry> {

    private int layoutId;
    private Context context;
    private MainActivity activity;

    public static class ViewHolder {
        MatchEntry match;
        TextView dayView;
        TextView timeView;
        TextView sportView;
        TextView competitionView;
        TextView eventView;
    }

    private List<MatchEntry> items;

    public ScheduleAdapter(Context context, int layoutId, List<MatchEntry> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
        this.activity = (MainActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated on every call, so each row gets its own holder.
        View view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
        final ScheduleAdapter.ViewHolder holder = new ScheduleAdapter.ViewHolder();
        holder.match = this.items.get(position);

        holder.dayView = (TextView) view.findViewById(R.id.sc_day);
        holder.timeView = (TextView) view.findViewById(R.id.sc_time);
        holder.sportView = (TextView) view.findViewById(R.id.sc_sport);
        holder.competitionView = (TextView) view.findViewById(R.id.sc_completion);
        holder.eventView = (TextView) view.findViewById(R.id.sc_event);
        view.setTag(holder);
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, ViewHolder holder) {
        holder.dayView.setText(holder.match.day);
        holder.timeView.setText(holder.match.time);
        holder.sportView.setText(holder.match.sport);
        holder.competitionView.setText(holder.match.competition);
        holder.eventView.setText(holder.match.event);
    }
}
