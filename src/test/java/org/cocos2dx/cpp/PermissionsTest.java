/*
 * Drives AppActivity's permission callbacks under Robolectric and checks what the permissions
 * manager shows in response. Answering request 100000 shows a toast. Coming back from settings
 * (result 100002) while ACCESS_WIFI_STATE is still denied shows a settings dialog. Each test
 * starts a fresh activity and first consumes the request made at start, so later
 * getNextStartedActivityForResult calls see only what the test itself causes.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup runs create, start and resume, so onCreate has already registered the activity
        // with the manager.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        // The start-time permission request.
        shadow.getNextStartedActivityForResult();
    }

    /** Back from settings with ACCESS_WIFI_STATE still denied: returns the dialog that shows. */
    private AlertDialog settingsDialog() {
        activity.onActivityResult(100002, Activity.RESULT_CANCELED, null);
        // The dialog is taken from Robolectric's record of the latest one shown, so each call of
        // this helper returns the dialog that call opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("存储权限不可用", shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void permissionDialogAnswer() {
        // 99999 is not the manager's request code, and an empty answer to 100000 carries no
        // result, so neither call produces a toast.
        activity.onRequestPermissionsResult(99999, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(100000, new String[0], new int[0]);
        assertNull(ShadowToast.getLatestToast());

        activity.onRequestPermissionsResult(100000, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());

        AlertDialog dialog = settingsDialog();
        // With the rationale allowed, a denial of 100000 closes the open settings dialog instead
        // of leaving it on screen.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE[0], true);
        activity.onRequestPermissionsResult(100000, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backFromSettings() {
        AlertDialog dialog = settingsDialog();
        // The negative button only dismisses the dialog; idling the main looper runs any posted
        // work, and no settings screen is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadow.getNextStartedActivityForResult());

        // The positive button opens this package's app-details settings for result 100002, so the
        // return comes back through onActivityResult.
        settingsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(100002, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:org.cocos2dx.cpp", settings.intent.getDataString());

        dialog = settingsDialog();
        // Once ACCESS_WIFI_STATE is granted, the next return from settings closes the dialog
        // without building a new one, so the latest dialog is still the same object.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        activity.onActivityResult(100002, Activity.RESULT_OK, null);
        assertFalse(dialog.isShowing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
