/*
 * Holds one channel row's data: id, title, favourite state, whether to hide its heart button, and
 * the group#id key used for favourites.
 */
package com.melvotor.sporttivi.ui;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    public boolean favourite = false;
    public String id = "";
    public String title = "";
    public String key = "";
    public boolean hidden = false;

    public ChannelItem(String id, String title, boolean favourite, boolean hidden) {
        this.id = id;
        this.title = title;
        this.favourite = favourite;
        this.hidden = hidden;
    }
}
