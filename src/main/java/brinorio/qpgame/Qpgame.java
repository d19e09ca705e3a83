/*
 * Main game activity: it loads the native "game" library when the class loads and gives the engine
 * a LuaGLSurfaceView to draw on.
 */
package brinorio.qpgame;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Qpgame extends Cocos2dxActivity{
	static {
        System.loadLibrary("game");
    }
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
 
 	public LuaGLSurfaceView onCreateView() {
        LuaGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
        // Asks for an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
    
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
    	return new LuaGLSurfaceView(this);
    }
}
