/*
 * Share screen with three share buttons and a back button over a background. Two buttons open a
 * fixed web link through an ACTION_VIEW intent. The third hands a prepared subject and message to
 * any app that handles ACTION_SEND with plain text. Every button uses the same press and release
 * pattern as the other menus, and the only way out is the back button, which replaces this scene
 * with a new main menu.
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

public class ShareScene extends BomberBaseScene {

	/*--------------------------- PUBLIC METHODS ------------------------*/
	
	@Override
	public void onAddedToActivity() {
		final BomberBaseActivity av = getBomberBaseActivity();
		final Resources res = av.getBomberResources();
		final VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		
		Sprite bg = new Sprite(0, 0, res.shareBackground, vMng);
		// The three share buttons share y = 240 and are spaced 9.6 * 32 = 307.2 apart, at x =
		// 102.4, 409.6 and 716.8.
		TiledSprite btnFacebook = new TiledSprite(32 * 3.2f, 240, res.shareFacebook, vMng) {	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
					String url = "http://www.games-maker.example/r.php?s=fbapps&n=28&p=31";
					// Uri.parse turns the string into a URI, and ACTION_VIEW lets Android choose
					// an app able to open it.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent);
		        }
				return true;	
			}
		};
		
		TiledSprite btnMail = new TiledSprite(32 * 12.8f, 240, res.shareMail, vMng) {		
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	// The recipient list holds one empty string, so the user enters the address in
		        	// the chosen app.
		        	String email = "";
		            String subject = "Bomberman vs. Zombies";
		            String body = "Bomberman vs. Zombies is one of the funniest games.\nIt worth to be downloaded and played over and over again.\nFind it on Google Play:https://play.google.com/store/apps/developer?id=Sample+Games+Studio"; 

		            Intent emailIntent = new Intent(Intent.ACTION_SEND);
		            // The text/plain type with EXTRA_SUBJECT and EXTRA_TEXT fills in the subject
		            // and body in whichever app the user picks.
		            emailIntent.setType("text/plain");
		            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		            getBomberBaseActivity().startActivity(emailIntent);
		        }
				return true;	
			}
		};
				
		TiledSprite btnTwitter = new TiledSprite(32 * 22.4f, 240, res.shareTwitter, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	String url = "http://www.games-maker.example/r.php?s=twapps&n=28&p=31";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent); 
		        }
				return true;	
			}
		};
		
		// Back is the only way out because onBackPressed is empty; it builds a fresh MainMenuScene
		// rather than reusing an earlier one.
		TiledSprite btnBack = new TiledSprite(32 * 4, 60, res.shareBack, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
		        }
				return true;	
			}
		};
		
		// The background is attached first so it draws under the buttons; only the buttons
		// registered below receive onAreaTouched.
		attachChild(bg);
		attachChild(btnBack);
		attachChild(btnTwitter);
		attachChild(btnMail);
		attachChild(btnFacebook);
		
		registerTouchArea(btnBack);
		registerTouchArea(btnTwitter);
		registerTouchArea(btnMail);
		registerTouchArea(btnFacebook);
	}  

	@Override
	public void onBackPressed() {
	}
}
