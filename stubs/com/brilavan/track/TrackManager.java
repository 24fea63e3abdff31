package com.brilavan.track;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the analytics service: it records and logs each event.
 */
public class TrackManager {
    private static TrackManager instance;
    private final List<String> events = new ArrayList<>();

    public static synchronized TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }
        return instance;
    }

    public synchronized void event(String eventId, HashMap<String, String> params) {
        String entry = eventId + " " + params;
        events.add(entry);
        Log.i("TrackManager", entry);
    }

    /**
     * The recorded events, oldest first: each entry is the event id, a space and the params map.
     */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
