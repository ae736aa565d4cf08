/*
 * Sends two game events through the static googleAnalyticsEvent after the activity has built the
 * plugin, then waits for each to be stored as an event hit.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.Hits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Test
    public void gameEventsAreSentAsEventHits() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        pluginGoogleAnalytics.googleAnalyticsEvent("level_end", "win", "{\"level\":3}");
        pluginGoogleAnalytics.googleAnalyticsEvent("shop", "buy", "{\"item\":\"sword\"}");

        // The three arguments become ec, ea and a URL-encoded el: {"level":3} turns into
        // %7B%22level%22%3A3%7D, with { as %7B, " as %22 and : as %3A.
        assertTrue(Hits.arrive(activity, "t=event", "ec=level_end", "ea=win", "el=%7B%22level%22%3A3%7D"));
        assertTrue(Hits.arrive(activity, "t=event", "ec=shop", "ea=buy", "el=%7B%22item%22%3A%22sword%22%7D"));
    }
}
