/*
 * Stand-in for the Cocos2d-x engine's activity (the engine lives in the native library "game").
 * It only shows the game view that onCreateView() gives, focused, so that keys reach it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView glSurfaceView = onCreateView();
        glSurfaceView.setFocusableInTouchMode(true);
        setContentView(glSurfaceView);
        glSurfaceView.requestFocus();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
