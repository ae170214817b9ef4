// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: not the engine. The engine (its GL view,
// native library and script runtime) is not rebuilt here, so this is a plain Activity base.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
