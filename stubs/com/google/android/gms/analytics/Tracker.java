// Stand-in in stubs/ for the analytics SDK's Tracker: keeps every sent hit in memory (nothing
// reaches a network); send may be called from any thread.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> sent =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker() {
    }

    public void send(Map<String, String> params) {
        sent.add(new HashMap<>(params));
    }

    /** Stand-in only: a copy of the hits sent so far, oldest first. */
    public List<Map<String, String>> getSentEvents() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
