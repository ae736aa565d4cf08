/*
 * Reads pluginGoogleAnalytics's private mDebug field by reflection to check that both onInit and
 * setDebugMode store the debug flag.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    @Test
    public void onInitAndSetDebugModeKeepTheDebugFlag() throws Exception {
        // A null saved state is passed, as on a first launch.
        PluginInterface plugin = new pluginGoogleAnalytics(Robolectric.buildActivity(AppActivity.class).setup().get(), null);
        Field debug = pluginGoogleAnalytics.class.getDeclaredField("mDebug");
        debug.setAccessible(true);

        // With an empty config map and no listener, onInit returns false, yet the flag passed in
        // is still stored.
        assertFalse(plugin.onInit(new HashMap<>(), null, true));
        assertTrue(debug.getBoolean(plugin));
        plugin.setDebugMode(false);
        assertFalse(debug.getBoolean(plugin));
    }
}
