// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: a plain Activity that
// lets the project's own classes run. On a device the engine supplies the real one.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty here, while the engine's activity loads its native library and builds a GL view.
 */
public class Cocos2dxActivity extends Activity {
}
