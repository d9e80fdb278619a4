/*
 * Lists the channels of the activity's current group from the data model and plays one on tap.
 * Each row reads field 0 as the link, 1 as the id and 2 as the name, all by index. The favourite
 * state is looked up under the key group#id. A channel whose link starts neither with the
 * configured stream prefix nor with "http" is marked hidden, which removes its heart button. setup
 * must run before use, because it stores the activity and its data model.
 */
package com.melvotor.sporttivi.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvotor.sporttivi.DataModelWrapper;
import com.melvotor.sporttivi.MainActivity;
import com.melvotor.sporttivi.R;
import com.melvotor.sporttivi.StreamLauncher;

import java.util.ArrayList;

public class SourceFragment extends Fragment {

    static MainActivity activity;

    public static ListView sourceList;
    static DataModelWrapper dataModel;

    String name;

    public SourceFragment() {
    }

    public void setup(String name, MainActivity activity) {
        this.name = name;
        this.activity = activity;
        dataModel = this.activity.dataModel;
    }

    /**
     * The count is read before the list-view check, so setup must already have run. Rows are added
     * in index order, so a row position equals the data model index.
     */
    public void loadChannels() {
        long count = this.dataModel.getSize(activity.currentGroup);
        if (null != sourceList) {
            sourceList.setAdapter(null);
            ChannelAdapter mAdapter = new ChannelAdapter(activity, R.layout.new_row_element, new ArrayList<ChannelItem>(), this, false);
            String channelNumbPattern = "%02d: %s";
            // The pattern widens to three digits once there are more than 300 channels.
            if (count > 300) {
                channelNumbPattern = "%03d: %s";
            }
            for (long i = 0; i < count; i++) {
                String id = dataModel.getChannelInfo(1, activity.currentGroup, i);
                String channelName = dataModel.getChannelInfo(2, activity.currentGroup, i);
                String link = dataModel.getChannelInfo(0, activity.currentGroup, i);
                boolean allowed = link.startsWith(dataModel.getStrConfig("STREAM_PREFIX")) || link.startsWith("http");

                String channelNumber = String.format(channelNumbPattern, i + 1, link);
                boolean favourite = false;
                if (null != activity.favouritesFragment) {
                    favourite = activity.favouritesFragment.isFavourite(activity.currentGroup + "#" + id);
                }

                // channels that cannot be played here get no favourite button
                ChannelItem channelItem = new ChannelItem(id, channelName, favourite, !allowed);
                mAdapter.add(channelItem);
            }
            sourceList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.source_fragment, container, false);
        sourceList = (ListView) view.findViewById(R.id.EnterPays_atomPaysList);
        loadChannels();

        sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is reused as the data model index, relying on the order
                // above.
                String channelName = activity.dataModel.getChannelInfo(2, activity.currentGroup, position);
                String link = activity.dataModel.getChannelInfo(0, activity.currentGroup, position);
                boolean res = StreamLauncher.openStream(link, channelName, activity);
                // When the stream does not open, the list is rebuilt from the data model.
                if (!res) {
                    loadChannels();
                }
            }
        });

        sourceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return view;
    }
}
