/*
 * Backs both channel lists with the same row: a numbered title and a heart button. In the
 * favourites list the button removes the channel, then refreshes the favourites list and reloads
 * the streams list so its hearts match. In the source list it toggles the channel in favourites
 * under the key group#id, which SourceFragment uses for its own lookups. Each call to getView
 * inflates a fresh row and a new holder.
 */
package com.melvotor.sporttivi.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvotor.sporttivi.MainActivity;
import com.melvotor.sporttivi.R;

import java.util.List;

/**
 * One adapter serves both lists; the favourites flag decides which fragment type the fragment is cast
 * to, and the other field stays null.
 */
public class ChannelAdapter extends ArrayAdapter<ChannelItem> {

    private int layoutId;
    private Context context;
    private MainActivity activity;

    private FavouriteFragment favouritesFragment;
    private SourceFragment sourceFragment;

    public static class ViewHolder {
        ChannelItem item;
        TextView titleView;
        ImageButton removeButton;
    }

    private List<ChannelItem> items;

    /**
     * The context must be a MainActivity, otherwise the cast throws. The fragment must match the
     * flag; for example, passing a SourceFragment with favourites true throws ClassCastException.
     */
    public ChannelAdapter(Context context, int layoutId, List<ChannelItem> items, Fragment fragment, boolean favourites) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.activity = (MainActivity) context;
        this.items = items;
        if (!favourites) {
            this.sourceFragment = (SourceFragment) fragment;
        }
        else {
            this.favouritesFragment = (FavouriteFragment) fragment;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
        final ChannelAdapter.ViewHolder holder = new ChannelAdapter.ViewHolder();
        holder.item = this.items.get(position);
        holder.removeButton = ((ImageButton) view.findViewById(R.id.atomPay_removePay));
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time by the captured position, so it refers to the
                // adapter's list as it stands then.
                final ChannelItem item = ChannelAdapter.this.items.get(position);
                if (favouritesFragment != null) {
                    activity.dataModel.getChannelInfo2(true, item.key);
                    if (activity.favouritesFragment.removeFavourite(item.key)) {
                        activity.favouritesFragment.refreshList();
                        activity.streamsFragment.loadChannels();
                    }
                }
                else if (sourceFragment != null) {
                    // The key is rebuilt from the current group and the id before the lookup, so
                    // toggling works even on items created with an empty key.
                    item.key = MainActivity.currentGroup + "#" + item.id;
                    if (!activity.favouritesFragment.isFavourite(item.key)) {
                        item.favourite = true;
                        activity.favouritesFragment.addFavourite(item);
                        activity.favouritesFragment.refreshList();
                        // The icon is swapped on this row directly, because only the favourites
                        // list is rebuilt here, not this one.
                        holder.removeButton.setImageResource(R.mipmap.heart);
                    } else {
                        item.favourite = false;
                        activity.favouritesFragment.removeFavourite(item.key);
                        activity.favouritesFragment.refreshList();
                        holder.removeButton.setImageResource(R.mipmap.heart_un);
                    }
                }
            }
        });
        if (holder.item.favourite) {
            holder.removeButton.setImageResource(R.mipmap.heart);
        }
        else {
            holder.removeButton.setImageResource(R.mipmap.heart_un);
        }
        holder.removeButton.setTag(holder.item);
        holder.titleView = ((TextView) view.findViewById(R.id.textView2));
        view.setTag(holder);
        bindView(position, holder);
        return view;
    }

    /**
     * Numbers rows from 1 with two digits, so position 0 with title "A" shows "01: A". Hidden
     * items lose the heart button entirely.
     */
    private void bindView(int position, ViewHolder holder) {
        holder.titleView.setText(String.format("%02d: %s", position + 1, holder.item.title));
        if (holder.item.hidden) {
            holder.removeButton.setVisibility(View.GONE);
        }
    }
}
