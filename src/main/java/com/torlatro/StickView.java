/*
 * Creates the OpenGL surface for the game, configures the shared cocos2d director on it and starts
 * the first scene, MainView.
 */
package com.torlatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.torlatro.Common.GameUtil;
import com.torlatro.Views.MainView.MainView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class StickView extends CCGLSurfaceView{
	public StickView(Context context,AttributeSet attrs) {
		super (context);
		//attach this director with OpenGL view
		CCDirector.sharedDirector().attachInView(this);		 
		//hide FPS
		CCDirector.sharedDirector().setDisplayFPS(false);
		//set animation interval
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		// Set before runWithScene so textures loaded by the first scene use 32-bit ARGB.
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);
        new GameUtil();
        //portrait screen: switch to landscape
        if(GameUtil.g_ScreenWidth < GameUtil.g_ScreenHeight)
        {
              CCDirector.sharedDirector().setDeviceOrientation(2);
        }
        // Started last, after the director is attached and configured.
        CCDirector.sharedDirector().runWithScene(
                MainView.scene());
   }
}
