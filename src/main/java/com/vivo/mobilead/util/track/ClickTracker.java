package com.vivo.mobilead.util.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Remembers the titles of the ads whose store pages were opened in this run.
 */
public class ClickTracker {

    private static final ClickTracker INSTANCE = new ClickTracker();

    private final List<String> titles = Collections.synchronizedList(new ArrayList<String>());

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void track(String title) {
        titles.add(title);
    }
}
