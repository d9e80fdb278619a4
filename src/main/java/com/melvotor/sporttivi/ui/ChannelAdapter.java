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
 * One adapter serves both lists; the favourites flag decides which fragment type fr is cast to,
 * and the other field stays null.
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

    public ChannelAdapter(Context paramContext, int paramInt, List<ChannelItem> tvShows, Fragment fr, boolean favourites) {
        super(paramContext, paramInt, tvShows);
        this.layoutId = paramInt;
        this.context = paramContext;
        // The context must be a MainActivity, or this cast throws.
        this.activity = (MainActivity) paramContext;
        this.items = tvShows;
        if (!favourites) {
            this.sourceFragment = (SourceFragment) fr;
        }
        else {
            this.favouritesFragment = (FavouriteFragment) fr;
        }
    }

    @Override
    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        // A new row is inflated on every call; convertView is not reused.
        View localView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, paramViewGroup, false);
        final ChannelAdapter.ViewHolder localViewHolder = new ChannelAdapter.ViewHolder();
        localViewHolder.item = ((ChannelItem) this.items.get(paramInt));
        localViewHolder.removeButton = ((ImageButton) localView.findViewById(R.id.atomPay_removePay));
        localViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                final ChannelItem item = (ChannelItem) ChannelAdapter.this.items.get(paramInt);
                // In the favourites list the button removes the item and then refreshes both lists
                // so their heart states agree.
                if (favouritesFragment != null) {
                    activity.dataModel.getChannelInfo2(true, item.key);
                    if (activity.favouritesFragment.removeFavourite(item.key)) {
                        activity.favouritesFragment.refreshList();
                        activity.streamsFragment.loadChannels();
                    }
                }
                else if (sourceFragment != null) {
                    // Source items get their "group#id" key when clicked, because that is the form
                    // the favourites list stores and compares.
                    item.key = MainActivity.currentGroup + "#" + item.id;
                    if (!activity.favouritesFragment.isFavourite(item.key)) {
                        item.favourite = true;
                        activity.favouritesFragment.addFavourite(item);
                        activity.favouritesFragment.refreshList();
                        localViewHolder.removeButton.setImageResource(R.mipmap.heart);
                    } else {
                        item.favourite = false;
                        activity.favouritesFragment.removeFavourite(item.key);
                        activity.favouritesFragment.refreshList();
                        localViewHolder.removeButton.setImageResource(R.mipmap.heart_un);
                    }
                }
            }
        });
        if (localViewHolder.item.favourite) {
            localViewHolder.removeButton.setImageResource(R.mipmap.heart);
        }
        else {
            localViewHolder.removeButton.setImageResource(R.mipmap.heart_un);
        }
        localViewHolder.removeButton.setTag(localViewHolder.item);
        localViewHolder.titleView = ((TextView) localView.findViewById(R.id.textView2));
        localView.setTag(localViewHolder);
        bindView(paramInt, localViewHolder);
        return localView;
    }

    private void bindView(int paramInt, ViewHolder paramViewHolder) {
        // Rows are numbered from 1 with at least two digits. Example: position 4 gives "05:
        // title".
        paramViewHolder.titleView.setText(String.format("%02d: %s", new Object[] { Integer.valueOf(paramInt + 1), paramViewHolder.item.title }));
        // Hidden items keep their title but lose the favourite button.
        if (paramViewHolder.item.hidden) {
            paramViewHolder.removeButton.setVisibility(View.GONE);
        }
    }
}
