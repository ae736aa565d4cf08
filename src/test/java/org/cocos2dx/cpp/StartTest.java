/*
 * Checks what starting AppActivity does. The manager asks for permissions with request code
 * 100000. READ_PHONE_STATE stays denied until the shadow application grants it. The analytics
 * plugin stores a screen-view hit named after the activity class.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import android.Manifest;

import org.cocos2dx.utils.YLPermissionsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRequestsPermissionsAndRecordsScreenView() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Activity.requestPermissions starts the system permission activity for a result, so the
        // start-time request appears here as that intent.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(100000, request.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());

        // checkSelfPermission follows the current grant state: the same call flips to true once
        // the grant is made.
        assertFalse(YLPermissionsManager.getInstance().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(YLPermissionsManager.getInstance().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));

        // cd carries the screen name; the hit is written on a worker thread, so Hits polls for it.
        assertTrue(Hits.arrive(activity, "t=screenview", "cd=org.cocos2dx.cpp.AppActivity"));
    }
}
