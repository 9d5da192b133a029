/*
 * Builds the about screen: a full-screen background and five tiled-sprite buttons. They go back to
 * the main menu, open two web links, compose a support e-mail or search the app store. Every
 * button uses the same touch pattern. On down it resets all buttons through
 * setAllButtonsTileIndexToZero, which also plays the click sound, and shows tile 1 as pressed. On
 * up it returns to tile 0 and acts. The activity must be set before onAddedToActivity runs,
 * because resources, the buffer manager and every intent launch come from it.
 */
package com.cydezo.bombermanvszombies.scenes;

import android.content.Intent;
import android.net.Uri;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AboutScene extends BomberBaseScene {
	@Override
	public void onAddedToActivity() {
		final BomberBaseActivity activity=getBomberBaseActivity();
		final Resources res=activity.getBomberResources();
		final VertexBufferObjectManager vMng=activity.getVertexBufferObjectManager();
		Sprite bg=new Sprite(0,0,res.aboutBackground,vMng);
		TiledSprite btnFacebook=new TiledSprite(2*174.08f,138,res.aboutFacebook,vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Returning true below consumes both the down and the up event, so the up reaches
				// this same button and triggers its action.
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					String url = "http://www.publisher.example/r.php?s=fb&n=28&p=31";
					// ACTION_VIEW lets the system pick whichever app handles the link. The sprite
					// has no context of its own, so the launch goes through the activity.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent);
				}
				return true;
			}
			
		};
		TiledSprite btnTwitter=new TiledSprite(563.2f,138,res.aboutTwitter,vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					String url = "http://www.publisher.example/r.php?s=tw&n=28&p=31";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent);
				}
				return true;
			}
		};
		TiledSprite btnBack=new TiledSprite(128,60,res.aboutBack,vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					// Leaving replaces the whole scene with a freshly built MainMenuScene; nothing
					// from this scene is reused.
					getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
				}
				return true;
			}
		};
		
		TiledSprite btnSupport=new TiledSprite(368.64f,300,res.aboutSupport,vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					String email="support@publisher.example";
					// The subject is the game title plus its version, and the body is left empty
					// for the user to write.
					String subject="Bomberman vs. Zombies " + " 1.0.8";
					String body="";
					// ACTION_SEND with type text/plain lets the system offer apps that send text.
					// EXTRA_EMAIL takes an array of recipients, hence the one-element array.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				    emailIntent.setType("text/plain"); 
				    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
				    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
				    getBomberBaseActivity().startActivity(emailIntent);
				}
				return true;
			}
		};
		TiledSprite btnGooglePlay=new TiledSprite(343.04f,444,res.aboutGooglePlay,vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
		    		final String url = "market://search?q=pub:\"Sample Publisher\"";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent);
				}
				return true;
			}
		};
		
		// The background is attached first, so it draws beneath the buttons attached after it.
		this.attachChild(bg);
		this.attachChild(btnBack);
		this.attachChild(btnTwitter);
		this.attachChild(btnFacebook);
		this.attachChild(btnSupport);
		this.attachChild(btnGooglePlay);
		
		// Only registered sprites receive onAreaTouched. The background is not registered, so
		// touches on it do nothing.
		this.registerTouchArea(btnBack);
		this.registerTouchArea(btnTwitter);
		this.registerTouchArea(btnFacebook);
		this.registerTouchArea(btnSupport);
		this.registerTouchArea(btnGooglePlay);
		
		
	}
	/**
	 * The back key is ignored here, so the back button is the only way out.
	 */
	@Override
	public void onBackPressed() {
	}
}
