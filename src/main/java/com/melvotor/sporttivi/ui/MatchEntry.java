package com.melvotor.sporttivi.ui;

import org.json.JSONArray;

/**
 * One row of the match schedule. timestamp is the start in epoch milliseconds and
 * availableChannels holds [title, link, language] arrays.
 */
public class MatchEntry {
    public String day = "";
    public String time = "";
    public String sport = "";
    public String competition = "";
    public String event = "";
    public long timestamp = 0;
    /**
     * Stays null until a caller sets it. The constructor fills only the five text fields and
     * leaves timestamp at 0.
     */
    public JSONArray availableChannels;

    public MatchEntry(String day, String time, String sport, String competition, String event, String link) {
        this.day = day;
        this.time = time;
        this.sport = sport;
        this.competition = competition;
        this.event = event;
    }
}
