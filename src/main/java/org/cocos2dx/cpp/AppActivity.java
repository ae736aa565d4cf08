/*
 * Runs the game inside the engine's activity and connects two helpers to it. At creation it
 * registers itself with the YLPermissionsManager singleton and builds a pluginGoogleAnalytics from
 * the saved state. After the platform handles permission answers and activity results, it forwards
 * both to that same singleton.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.pluginGoogleAnalytics;
import org.cocos2dx.utils.YLPermissionsManager;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the singleton that the two callbacks below forward to.
        YLPermissionsManager.getInstance().init(this);
        // The instance is not kept; StartTest shows that building it is enough to store a
        // screen-view hit naming this activity.
        new pluginGoogleAnalytics(this, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YLPermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLPermissionsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
