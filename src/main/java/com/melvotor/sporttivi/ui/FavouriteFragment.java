/*
 * Shows saved favourite channels and plays one on tap. The list lives in a static Vector loaded
 * from fav.json in the app cache directory and written back after each add or remove. Methods that
 * read it call loadFavourites lazily when it is still null. setup must run first, because loading
 * needs the activity. ChannelAdapter and SourceFragment call isFavourite, addFavourite and
 * removeFavourite to keep the heart icons in sync.
 */
package com.melvotor.sporttivi.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvotor.sporttivi.MainActivity;
import com.melvotor.sporttivi.R;
import com.melvotor.sporttivi.ScheduleConfig;
import com.melvotor.sporttivi.StreamLauncher;

import java.util.ArrayList;
import java.util.Vector;

public class FavouriteFragment extends Fragment {

    static MainActivity activity;

    static ListView favList;

    /**
     * Shared by every instance; the list rows are built from it in the same order, so a row
     * position indexes it directly.
     */
    static Vector<ChannelItem> favourites;

    String name;

    public FavouriteFragment() {
    }

    public void setup(String name, MainActivity activity) {
        this.name = name;
        this.activity = activity;
    }

    /**
     * Returns true whenever an activity is set, whatever loadChannels yields for the file.
     */
    public boolean loadFavourites() {
        boolean loaded = false;
        if (null != activity) {
            String path = activity.getCacheDir().getAbsolutePath() + "/fav.json";
            favourites = ScheduleConfig.loadChannels(path);
            loaded = true;
        }
        return loaded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFavourites();
    }

    /**
     * Rebuilds the adapter from scratch so rows and their positions always follow the current
     * Vector order.
     */
    public void refreshList() {
        if (null != favourites || loadFavourites()) {
            favList.setAdapter(null);
            ChannelAdapter mAdapter = new ChannelAdapter(activity, R.layout.new_row_element, new ArrayList<ChannelItem>(), this, true);
            for (int i = 0; i < favourites.size(); i++) {
                mAdapter.add(favourites.get(i));
            }
            favList.setAdapter(mAdapter);
        }
    }

    public boolean isFavourite(String channelKey) {
        boolean isFavourite = false;

        if (null != favourites || loadFavourites()) {
            for (int i = 0; i < favourites.size(); i++) {
                if (channelKey.equals(favourites.get(i).key)) {
                    isFavourite = true;
                    break;
                }
            }
        }
        return isFavourite;
    }

    /**
     * Expects the favourites to be loaded already, since this method does not load them. Only the
     * first entry with the key is removed, and the file is rewritten only when something was
     * removed.
     */
    public boolean removeFavourite(String channelKey) {
        boolean removed = false;

        for (int i = 0; i < favourites.size(); i++) {
            if (channelKey.equals(favourites.get(i).key)) {
                favourites.remove(i);
                String path = activity.getCacheDir().getAbsolutePath() + "/fav.json";
                ScheduleConfig.saveChannels(favourites, path);
                removed = true;
                break;
            }
        }

        return removed;
    }

    /**
     * Does not check for duplicates; ChannelAdapter calls isFavourite before adding.
     */
    public void addFavourite(ChannelItem chItem) {
        if (null != favourites || loadFavourites()) {
            favourites.add(chItem);
            String path = activity.getCacheDir().getAbsolutePath() + "/fav.json";
            ScheduleConfig.saveChannels(favourites, path);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favourite_fragment, container, false);
        favList = (ListView) view.findViewById(R.id.fav_list);
        refreshList();

        favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the Vector because refreshList adds the entries in
                // order.
                String key = favourites.get(position).key;
                String link = activity.dataModel.getChannelInfo2(true, key);
                StreamLauncher.openStream(link, favourites.get(position).title, activity);
            }
        });

        return view;
    }
}
