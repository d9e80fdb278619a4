/*
 * Orders match entries by ascending start timestamp; Long.compare avoids the overflow that
 * subtracting two longs could cause.
 */
package com.melvotor.sporttivi.ui;

import java.util.Comparator;

class StartTimeComparator implements Comparator<MatchEntry> {

    @Override
    public int compare(MatchEntry e1, MatchEntry e2) {
        return compareStart(e1, e2);
    }

    public int compareStart(MatchEntry e1, MatchEntry e2){
        return Long.compare(e1.timestamp, e2.timestamp);
    }
}
