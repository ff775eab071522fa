package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's script bridge. There is no script engine behind it: it logs
 * the script it is given.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        // Cocos2d-x's evalString is native and evaluates the script in its JavaScript engine.
        Log.v("Cocos2dxJavascriptJavaBridge", script);
    }
}
