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

/**
 * Adapter for the match schedule; the context must be a MainActivity because of the cast in the
 * constructor.
 */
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

    public ScheduleAdapter(Context paramContext, int paramInt, List<MatchEntry> tvShows) {
        super(paramContext, paramInt, tvShows);
        this.layoutId = paramInt;
        this.context = paramContext;
        this.items = tvShows;
        this.activity = (MainActivity) paramContext;
    }

    @Override
    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Inflates a fresh row on every call and shows the match's day, time, sport, competition
        // and event.
        View localView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, paramViewGroup, false);
        final ScheduleAdapter.ViewHolder localViewHolder = new ScheduleAdapter.ViewHolder();
        localViewHolder.match = ((MatchEntry) this.items.get(paramInt));

        localViewHolder.dayView = (TextView) localView.findViewById(R.id.sc_day);
        localViewHolder.timeView = (TextView) localView.findViewById(R.id.sc_time);
        localViewHolder.sportView = (TextView) localView.findViewById(R.id.sc_sport);
        localViewHolder.competitionView = (TextView) localView.findViewById(R.id.sc_completion);
        localViewHolder.eventView = (TextView) localView.findViewById(R.id.sc_event);
        localView.setTag(localViewHolder);
        bindView(paramInt, localViewHolder);
        return localView;
    }

    private void bindView(int paramInt, ViewHolder paramViewHolder) {
        paramViewHolder.dayView.setText(paramViewHolder.match.day);
        paramViewHolder.timeView.setText(paramViewHolder.match.time);
        paramViewHolder.sportView.setText(paramViewHolder.match.sport);
        paramViewHolder.competitionView.setText(paramViewHolder.match.competition);
        paramViewHolder.eventView.setText(paramViewHolder.match.event);
    }
}
