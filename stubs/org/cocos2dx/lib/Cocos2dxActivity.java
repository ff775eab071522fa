package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity; the engine is not rebuilt here. A plain Activity
 * with no GL surface behind it, so a task for the GL thread runs at once on the caller's thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x instead queues the task onto its GL render thread.
        runnable.run();
    }
}
