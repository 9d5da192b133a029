/*
 * Base for the game's screens, drawn as a HUD layer. The activity is injected through
 * setBomberBaseActivity. Then onAddedToActivity builds the content and onBackPressed handles the
 * back key; both are empty hooks here. setAllButtonsTileIndexToZero is the shared reset that
 * button handlers call on press.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class BomberBaseScene extends HUD implements Scene.IOnSceneTouchListener{
	public Scene mBack;
	public void setAllButtonsTileIndexToZero(){
		getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BUTTON_CLICK);
		// Only direct children are scanned. Two-tile sprites go back to tile 0. Four-tile sprites
		// go to tile 0 with sound on and tile 2 with sound off. Other tile counts are left alone.
		for(int i=0;i<this.getChildCount();i++){
			if(this.getChild(i) instanceof TiledSprite){
				TiledSprite spr=(TiledSprite) this.getChild(i);
				if(spr.getTileCount()==2)
					spr.setCurrentTileIndex(0);
				else
					if(spr.getTileCount()==4){
						if(SoundMaster.isSound())
							spr.setCurrentTileIndex(0);
						else
							spr.setCurrentTileIndex(2);
					}

			}
		}
	}
	protected BomberBaseActivity mActivity;
	/**
	 * mBack must be assigned before this is called.
	 */
	protected void addBack(){
		this.attachChild(mBack);
	}
	public BomberBaseScene(){
		super();
		// The handler below returns false, so scene-level touches are reported as not handled.
		this.setOnSceneTouchListener(this);
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);
	}
	public BomberBaseActivity getBomberBaseActivity(){
		// Returns null until setBomberBaseActivity has been called.
		return mActivity;
	}
	public  void setBomberBaseActivity(final BomberBaseActivity pValue){
		mActivity=pValue;
	}
	
	public void onBackPressed(){
		
	}
	
	public void onAddedToActivity(){}
}
