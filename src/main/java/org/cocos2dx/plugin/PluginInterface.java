/*
 * Lifecycle contract a plugin implements so its host can drive it. onInit receives a string config
 * map, a listener and a debug flag. The other methods mirror Android activity callbacks such as
 * pause, resume, activity results and saved state.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public interface PluginInterface {

    boolean onInit(Map<String, String> cpInfo, PluginWrapper.PluginWrapperListener listener, boolean bDebug);

    void onDestroy();

    void onRestart();

    void onStart();

    void onStop();

    void onAppBackground();

    void onAppForeground();

    void onPause();

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Sets the same flag that onInit receives; PluginTest checks that pluginGoogleAnalytics keeps
     * it.
     */
    void setDebugMode(boolean debug);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onBackPressed();
}
