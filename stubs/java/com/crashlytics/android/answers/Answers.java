// Stand-in for Crashlytics Answers (not served by a package registry): records every logged event in
// order; getEvents() reads (and may clear) them.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    private final List<AnswersEvent<?>> events = Collections.synchronizedList(new ArrayList<AnswersEvent<?>>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    public List<AnswersEvent<?>> getEvents() {
        return events;
    }

    public void logShare(ShareEvent event) {
        events.add(event);
    }

    public void logContentView(ContentViewEvent event) {
        events.add(event);
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }

    public void logInvite(InviteEvent event) {
        events.add(event);
    }
}
